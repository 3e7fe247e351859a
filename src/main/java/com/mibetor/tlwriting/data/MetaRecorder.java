/*
 * Groups edits into undo steps. startNewRecord opens a step that holds a text span (start, end,
 * count) and an empty worker list, and workers join the open step through record. undo or redo
 * replays every worker in the top step and moves that step onto the other stack. Each worker keeps
 * its own state snapshots, so a step only lists which workers to replay. lockRecord is a shared
 * flag that workers read to skip recording while they restore state.
 */
package com.mibetor.tlwriting.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MetaRecorder {
    Stack<Recorder> undoStack;
    Stack<Recorder> redoStack;

    boolean lockRecord;

    public MetaRecorder() {
        undoStack = new Stack<>();
        redoStack = new Stack<>();
    }

    /**
     * Overwrites the span stored with the newest step; with an empty undo stack, peek throws
     * EmptyStackException.
     */
    public void changeUndoRecord(int start, int end, int count) {
        undoStack.peek().start = start;
        undoStack.peek().end = end;
        undoStack.peek().count = count;
    }

    public boolean isLockRecord() {
        return lockRecord;
    }

    /**
     * Returns true only the first time a worker joins the top step and false for a duplicate,
     * which lets TextMetaWorker.record take one snapshot per worker per step. Needs an open step.
     */
    public boolean record(MetaWorker worker) {
        if (undoStack.peek().list.contains(worker))
            return false;
        undoStack.peek().list.add(worker);
        return true;
    }

    /**
     * Works like undo in reverse: it writes the step's start, end and count into span[0], span[1]
     * and span[2], so span needs a length of at least 3. With no step to redo, worker and span
     * come back unchanged.
     */
    public MetaWorker redo(MetaWorker worker, List<MetaWorker> oldList, int[] span, MetaWorker[] linkedWorkers) {
        if (redoStack.isEmpty())
            return worker;
        span[0] = redoStack.peek().start;
        span[1] = redoStack.peek().end;
        span[2] = redoStack.peek().count;

        for (int i = 0; i < redoStack.peek().list.size(); i++) {
            MetaWorker w = redoStack.peek().list.get(i);
            w.redo();

            // If several workers in the step are root, the last one in the list is returned.
            if (w.isRoot)
                worker = w;
            w.updateSpan();
        }
        oldList.addAll(redoStack.peek().list);
        // Moving the step back onto the undo stack lets the next undo reverse this redo.
        undoStack.push(redoStack.pop());
        return worker;
    }

    public void setLockRecord(boolean lockRecord) {
        Log.e("MetaRecorder", "setLockRecord ----> " + lockRecord + "-------------->" + Thread.currentThread().getId());
        this.lockRecord = lockRecord;
    }

    public void startNewRecord(int start, int end) {
        startNewRecord(start, end, end);
    }

    /**
     * A new step makes every redo step invalid, so each popped step's workers also drop their own
     * redo snapshots and stay in line with the recorder's stacks.
     */
    public void startNewRecord(int start, int end, int count) {
        Recorder recorder = new Recorder();
        recorder.start = start;
        recorder.end = end;
        recorder.count = count;
        undoStack.push(recorder);

        while (!redoStack.isEmpty()) {
            List<MetaWorker> list = redoStack.pop().list;
            for (int i = 0; i < list.size(); i++)
                list.get(i).clearRedoStack();
        }
    }

    public MetaWorker undo(MetaWorker worker, List<MetaWorker> oldList, int[] span, MetaWorker[] linkedWorkers) {
        if (undoStack.isEmpty())
            return worker;
        // The caller reads the step's span from span[0..2] and gets every replayed worker appended
        // to oldList.
        span[0] = undoStack.peek().start;
        span[1] = undoStack.peek().end;
        span[2] = undoStack.peek().count;
        for (int i = 0; i < undoStack.peek().list.size(); i++) {
            MetaWorker w = undoStack.peek().list.get(i);
            w.undo();
            if (w.isRoot)
                worker = w;
            Log.e("metaRecorder", w.isRoot + "-------------->" + w.getContent());
            w.updateSpan();
        }
        oldList.addAll(undoStack.peek().list);
        // The undone step moves to the redo stack, so redo replays the same worker list.
        redoStack.push(undoStack.pop());
        return worker;
    }

    class Recorder {
        int start;
        int end;
        int count;
        List<MetaWorker> list;

        Recorder() {
            list = new ArrayList<>();
        }
    }

}
