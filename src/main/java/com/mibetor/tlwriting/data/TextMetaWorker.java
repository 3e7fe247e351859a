/*
 * Text implementation of MetaWorker: it keeps color, size, bold, italic, underline,
 * strike-through, background and link settings next to the content and turns them into a TextSpan.
 * Every setter calls record first, so the first change a worker sees in a recorder step pushes a
 * copy of its old state. undo and redo swap whole copies between the two stacks through copyTo.
 * copyTo runs under the recorder lock so that filling a copy never records itself. setSpan maps
 * the two default theme text colors to the page background when it draws.
 */
package com.mibetor.tlwriting.data;

import android.content.Context;
import android.graphics.Color;
import android.text.style.CharacterStyle;
import android.util.Log;

import com.google.gson.annotations.Expose;

import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.app.ThemeColors;
import com.mibetor.tlwriting.writing.WritingViewContract;

public class TextMetaWorker extends MetaWorker {

    @Expose
    protected int textColor = ThemeColors.accentColors[0];
    @Expose
    protected int textSize = 16;
    @Expose
    protected boolean underLine;
    @Expose
    protected boolean strikeThrough;
    @Expose
    protected boolean bold = false;

    @Expose
    protected int textBgColor;
    @Expose
    protected boolean italic;
    @Expose
    protected boolean isLink;
    @Expose
    protected String linkUri;

    public TextMetaWorker() {
        mType = "text";
    }

    public TextMetaWorker(MetaRecorder recorder, Context context) {
        super(recorder, context);

        mType = "text";
    }

    public void clearRedoStack() {
        redoStack.clear();
    }

    /**
     * copyPointer only decides whether the root flag is copied; pre and next are always copied.
     * The setters on to check to's own recorder, so the copy stays unrecorded only when both
     * workers share this recorder, which must not be null.
     */
    public void copyTo(MetaWorker to, boolean copyPointer) {
        TextMetaWorker tmWorker = (TextMetaWorker) to;
        //------------------锁定恢复历史--------------------------
        boolean isLock = recorder.isLockRecord();
        if (!isLock)
            recorder.setLockRecord(true);

        tmWorker.setContent(getContent());
        tmWorker.setTextSize(getTextSize());
        tmWorker.setTextColor(getTextColor());
        tmWorker.setTextBgColor(getTextBgColor());
        tmWorker.setBold(isBold());
        tmWorker.setStrikeThrough(isStrikeThrough());
        tmWorker.setUnderLine(isUnderLine());
        tmWorker.setLinkUri(getLinkUri());
        tmWorker.setLink(isLink());
        tmWorker.setItalic(isItalic());

        tmWorker.setNext(getNext());
        tmWorker.setPre(getPre());
        if (copyPointer) {
            tmWorker.setRoot(isRoot());
        }

        if (!isLock)
            recorder.setLockRecord(false);
    }

    /**
     * Each call builds a new TextSpan and replaces the cached one before styling it.
     */
    public CharacterStyle createSpan() {
        span = new TextSpan(context);
        setSpan();
        return span;
    }

    public String getLinkUri() {
        return linkUri;
    }

    public int getTextBgColor() {
        return textBgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isLink() {
        return isLink;
    }

    public boolean isStrikeThrough() {
        return strikeThrough;
    }

    public boolean isUnderLine() {
        return underLine;
    }

    @Override
    public void record() {
        if (recorder != null && !recorder.isLockRecord()) {
            // Example: in a fresh step, setBold(true) on a worker with bold false joins the step
            // and pushes a copy with bold false. A later setItalic in the same step is refused by
            // recorder.record, so one undo restores both.
            if (recorder.record(this)) {
                TextMetaWorker metaWorker = new TextMetaWorker(recorder, context);
                copyTo(metaWorker, true);

                undoStack.push(metaWorker);
            }
        }
    }

    @Override
    public void redo() {
        // The lock keeps the copies and the restoring setters below from being recorded as new
        // edits.
        recorder.setLockRecord(true);

        TextMetaWorker metaWorker = new TextMetaWorker(recorder, context);
        copyTo(metaWorker, true);
        // The current state goes onto undoStack so that a later undo can return to it.
        undoStack.push(metaWorker);

        if (!redoStack.isEmpty())
            ((TextMetaWorker) (redoStack.pop())).copyTo(this, true);

        recorder.setLockRecord(false);
    }

    public void setBold(boolean bold) {
        record();

        this.bold = bold;
    }

    public void setItalic(boolean italic) {
        record();

        this.italic = italic;
    }

    public void setLink(boolean link) {
        record();

        isLink = link;
    }

    public void setLinkUri(String linkUri) {
        record();

        this.linkUri = linkUri;
    }

    void setSpan() {
        TextSpan textSpan = (TextSpan) span;
        int textColor;
        // Default dark/light text colors follow the page background
        if (context.getColor(R.color.darkModeLightText) == this.textColor || this.textColor == context.getColor(R.color.lightModeDarkText)) {
            // Precondition: context must implement WritingViewContract, or the cast throws
            // ClassCastException.
            int bgColor = ((WritingViewContract) context).getPageColor();
            Log.e("TextMetaWorker", context.getColor(R.color.darkModeBg) + "------->" + bgColor);
            Log.e("TextMetaWorker", context.getColor(R.color.lightModeBg) + "------->" + this.textColor);
            // A page color of 0 is treated like the dark background. Example: a stored
            // darkModeLightText on a white page is drawn as lightModeDarkText, and on any other
            // page color the stored value is used unchanged.
            if (bgColor == context.getColor(R.color.darkModeBg) || bgColor == 0) {
                textColor = context.getColor(R.color.darkModeLightText);
            } else if (bgColor == Color.WHITE || bgColor == context.getColor(R.color.lightModeBg)) {
                textColor = context.getColor(R.color.lightModeDarkText);
            } else {
                textColor = this.textColor;
            }
        } else {
            textColor = this.textColor;
        }
        textSpan.setTextColor(textColor);
        textSpan.setTextSize(textSize);
        textSpan.setStrikeThrough(strikeThrough);
        textSpan.setBold(bold);
        textSpan.setUnderLine(underLine);
        textSpan.setItalic(italic);
    }

     public void setStrikeThrough(boolean strikeThrough) {
        record();

        this.strikeThrough = strikeThrough;
    }

    public void setTextBgColor(int textBgColor) {
        record();

        this.textBgColor = textBgColor;
    }

    public void setTextColor(int textColor) {
        record();

        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        record();

        this.textSize = textSize;
    }

    public void setUnderLine(boolean underLine) {
        record();

        this.underLine = underLine;
    }

    @Override
    public void undo() {
        recorder.setLockRecord(true);

        TextMetaWorker metaWorker = new TextMetaWorker(recorder, context);
        copyTo(metaWorker, true);
        // The current state goes onto redoStack so that redo can bring it back.
        redoStack.push(metaWorker);

        // Restores the previous snapshot into this worker. With none left, the worker is detached:
        // its links are cleared and its root flag is dropped.
        if (!undoStack.isEmpty())
            ((TextMetaWorker) (undoStack.pop())).copyTo(this, true);
        else {
            // These setters call record, but the lock held here keeps them from adding snapshots.
            setPre(null);
            setNext(null);
            setRoot(false);
        }
        recorder.setLockRecord(false);
    }

    @Override
    public void updateSpan() {
        // There is nothing to refresh until createSpan has run.
        if (span == null)
            return;
        TextSpan textSpan = (TextSpan) span;
        // Applies the current fields to the existing span, then asks the span to redraw.
        setSpan();
        textSpan.updateDraw();
    }
}
