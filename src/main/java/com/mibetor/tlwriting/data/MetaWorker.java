/*
 * Base for one piece of document content that tracks its own history. Setters call record before
 * they change state, and subclasses push a snapshot copy onto undoStack so that undo and redo can
 * copy snapshots back into this worker. Workers form a chain through pre and next, and isRoot
 * marks the one that a MetaRecorder replay hands back. objectToJson writes only fields with a
 * plain @Expose; history, recorder, context, span and links are marked not to serialize, so they
 * are left out.
 */
package com.mibetor.tlwriting.data;

import android.app.Activity;
import android.content.Context;
import android.text.style.CharacterStyle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.Stack;

public abstract class MetaWorker {
    /**
     * Name of the mType field, which is the JSON key under which objectToJson writes the type tag
     * that subclasses set.
     */
    public static final String MetaType = "mType";
    @Expose
    protected String mType;
    @Expose
    protected String content = "";
    @Expose
    protected int lenght = -1;
    @Expose
    boolean isRoot;

    @Expose(serialize = false, deserialize = false)
    Stack<MetaWorker> undoStack;
    @Expose(serialize = false, deserialize = false)
    Stack<MetaWorker> redoStack;
    @Expose(serialize = false, deserialize = false)
    protected MetaRecorder recorder;
    @Expose(serialize = false, deserialize = false)
    protected Context context;
    @Expose(serialize = false, deserialize = false)
    protected CharacterStyle span;

    @Expose(serialize = false, deserialize = false)
    private MetaWorker pre;
    @Expose(serialize = false, deserialize = false)
    private MetaWorker next;

    /**
     * This form leaves recorder and context null, and TextMetaWorker.record does nothing while
     * recorder is null.
     */
    public MetaWorker() {
        undoStack = new Stack<>();
        redoStack = new Stack<>();
    }

    public MetaWorker(MetaRecorder recorder, Context context) {
        this.recorder = recorder;
        this.context = context;
        undoStack = new Stack<>();
        redoStack = new Stack<>();
    }

    public abstract void copyTo(MetaWorker to, boolean copyPointer);

    public abstract CharacterStyle createSpan();

    public abstract void redo();

    public abstract void undo();

    public abstract void record();

    public abstract void clearRedoStack();

    public void updateSpan() {

    }

    public String getContent() {
        return content;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Content of the newest undo snapshot, or an empty string when there is no snapshot.
     */
    public String getContent_BeforeRedo() {
        if (undoStack.isEmpty())
            return "";
        return undoStack.peek().getContent();
    }

    /**
     * Content of the newest redo snapshot, or an empty string when there is no snapshot.
     */
    public String getContent_BeforeUndo() {
        if (redoStack.isEmpty())
            return "";
        return redoStack.peek().getContent();
    }

    public MetaWorker getNext() {
        return next;
    }

    public MetaWorker getPre() {
        return pre;
    }

    public MetaRecorder getRecorder() {
        return recorder;
    }

    /**
     * Returns the cached span, or asks the subclass to build one when none exists yet.
     */
    public CharacterStyle getSpan(Activity activity) {
        if (span == null)
            return createSpan();
        else {
            return span;
        }
    }

    /**
     * Derived from the current content, not from the stored lenght field.
     */
    public int getLenght() {
        return getContent().length();
    }

    public String getmType() {
        return mType;
    }

    /**
     * -1 means no span has been created yet.
     */
    public int getSpanHashCode() {
        if (span != null)
            return span.hashCode();
        return -1;
    }

    /**
     * With no snapshot, content counts as unchanged only when it is empty, so a missing snapshot
     * acts like empty text.
     */
    public boolean isContentSame_BeforeRedo() {
        if (undoStack.isEmpty())
            return content.isEmpty();
        return undoStack.peek().content.equals(content);
    }

    public boolean isContentSame_BeforeUndo() {
        if (redoStack.isEmpty())
            return content.isEmpty();
        return redoStack.peek().content.equals(content);
    }

    public boolean isRoot() {
        return isRoot;
    }

    public <T extends MetaWorker> MetaWorker jsonToObject(String json, Class<T> classType) {
        Gson gson = new Gson();
        return gson.fromJson(json, classType);
    }

    public String objectToJson() {
        // The Expose filter leaves out history, context, span and the pre/next links.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(this);
    }

    public MetaWorker peekRedoStack() {
        if (redoStack.isEmpty())
            return null;
        return redoStack.peek();
    }

    public MetaWorker peekUndoStack() {
        if (undoStack.isEmpty())
            return null;
        return undoStack.peek();
    }

    /**
     * Records only when the text actually differs, so setting the same string adds no snapshot.
     * content must not be null, or equals throws. lenght is updated in both cases.
     */
    public void setContent(String content) {
        if (!content.equals(this.content)) {
            record();
        }
        this.content = content;
        lenght = content.length();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setNext(MetaWorker next) {
        // Unlike setContent, a link change always calls record, even when the link is unchanged.
        record();
        this.next = next;
    }

    public void setPre(MetaWorker pre) {
        record();

        this.pre = pre;
    }

    public void setRecorder(MetaRecorder recorder) {
        this.recorder = recorder;
    }

    public void setRoot(boolean root) {
        isRoot = root;
    }
}
