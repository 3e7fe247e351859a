/*
 * Keeps a mixed text-and-image article as a doubly linked chain of meta workers that starts at the
 * inherited head, and edits that chain together with the editor text. Adding an image writes its
 * URI into the text as a space-padded token, collects the selected workers, and splices an image
 * worker in their place. A text worker is added in front of or behind the image when it would
 * otherwise sit at either end of the chain. Pasted text holding paths of stored PNG files is split
 * into plain runs and image inserts under one undo record. Saving serializes the chain on the
 * executor and stores a version, then passes image URIs to the repository and rewrites any tokens
 * it changes.
 */
package com.mibetor.tlwriting.writing;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;

import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.data.ArticleVersionEntity;
import com.mibetor.tlwriting.data.ImageFileEntity;
import com.mibetor.tlwriting.data.ImageMetaWorker;
import com.mibetor.tlwriting.data.MetaWorker;
import com.mibetor.tlwriting.data.TextMetaWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MixWritingPresenter extends BaseWritingPresenter {

    public MixWritingPresenter(ArticleRepository repository, BookRepository bookRepository, Executor executor, DriveSyncHelper driveSyncHelper, AppDatabase db) {
        super(repository, bookRepository, executor, driveSyncHelper, db);
    }


    @Override
    public void addImage(Uri uri) {
        // Runs the base behaviour before this method touches the text or the chain.
        super.addImage(uri);
        WritingView editor = view.getWritingView();
        int startSelection = editor.getSelectionStart();
        int endSelection = editor.getSelectionEnd();
        // The URI is padded with one space on each side, so a 20-character URI gives a
        // 22-character token; this length sets the undo range, the span end and the caret position
        // below.
        String sb = String.format(" %s ",
                uri.toString());

        File f = new File(uri.getPath());
        // A URI whose path is not an existing file is only written as text, with no record, worker
        // or span, so the token stays plain text.
        if (!f.exists()) {
            Editable edit = editor.getEditableText();
            if (startSelection == endSelection) {
                edit.insert(startSelection, sb);
            } else {
                edit.replace(startSelection, endSelection, sb);
            }
            return;
        }

        // During a paste, onContentChanged has already opened the record, so only a direct call
        // starts one. Change events are ignored so the edit below is not processed a second time.
        if (!recordSuppressed) {
            view.setIgnoreChanges(true);
            recorder.startNewRecord(startSelection, endSelection, startSelection + sb.length());
        }

        // Collected before the token is written in, and the size of the list picks one of the
        // three splice cases below.
        List<MetaWorker> sectionWorkers = splitSelectedWorkers(true);
        Editable edit = editor.getEditableText();
        if (startSelection == endSelection) {
            edit.insert(startSelection, sb);
        } else {
            edit.replace(startSelection, endSelection, sb);
        }

        // The worker's content is the token itself, and its width is the editor's measured width
        // at insert time.
        ImageMetaWorker workerImage = new ImageMetaWorker(recorder, ((Activity) view));
        recorder.record(workerImage);
        workerImage.setContent(sb);
        workerImage.setImageUri(uri.toString());
        workerImage.setImageWidth(editor.getMeasuredWidth());

        // With several workers, the image replaces the whole run from the first to the last,
        // taking the last one's successor and the first one's predecessor.
        if (sectionWorkers.size() > 1) {
            if (sectionWorkers.get(sectionWorkers.size() - 1) != null) {
                if (sectionWorkers.get(sectionWorkers.size() - 1).getNext() != null)
                    sectionWorkers.get(sectionWorkers.size() - 1).getNext().setPre(workerImage);
                workerImage.setNext(sectionWorkers.get(sectionWorkers.size() - 1).getNext());
            }

            if (sectionWorkers.get(0).getPre() != null) {
                sectionWorkers.get(0).getPre().setNext(workerImage);
                workerImage.setPre(sectionWorkers.get(0).getPre());
            } else {
                sectionWorkers.get(0).setNext(null);
                MetaWorker h = new TextMetaWorker(recorder, ((Activity) view));
                recorder.record(h);

                h.setNext(workerImage);

                head.setRoot(false);
                head = h;
                head.setRoot(true);

                workerImage.setPre(head);
            }

            // The replaced workers are fully unlinked, so none still points back into the chain.
            for (int n = 0; n < sectionWorkers.size(); n++) {
                if (sectionWorkers.get(n) != null) {
                    sectionWorkers.get(n).setNext(null);
                    sectionWorkers.get(n).setPre(null);
                }
            }

        } else if (sectionWorkers.size() == 1) {
            // With one worker, a caret insert puts the image just before it, and a range replace
            // puts the image in its place.
            MetaWorker sectionWorker = sectionWorkers.get(0);
            if (startSelection == endSelection) {
                if (sectionWorker.getPre() != null) {
                    sectionWorkers.get(0).getPre().setNext(workerImage);
                    workerImage.setPre(sectionWorkers.get(0).getPre());
                } else {
                    // The worker was the head, so a new text worker is made root and the chain
                    // still starts with text.
                    MetaWorker h = new TextMetaWorker(recorder, ((Activity) view));
                    recorder.record(h);

                    h.setNext(workerImage);
                    head.setRoot(false);
                    head = h;
                    head.setRoot(true);

                    workerImage.setPre(head);
                }
                workerImage.setNext(sectionWorkers.get(0));
                sectionWorkers.get(0).setPre(workerImage);
            } else {
                // The image takes over the worker's successor and predecessor, and the worker is
                // detached.
                workerImage.setNext(sectionWorker.getNext());
                if (sectionWorkers.get(0).getNext() != null) {
                    sectionWorkers.get(0).getNext().setPre(workerImage);
                }
                sectionWorkers.get(0).setNext(null);
                if (sectionWorkers.get(0).getPre() != null) {
                    sectionWorkers.get(0).getPre().setNext(workerImage);
                    workerImage.setPre(sectionWorkers.get(0).getPre());
                    sectionWorkers.get(0).setPre(null);
                    sectionWorkers.get(0).setNext(null);
                } else {
                    MetaWorker h = new TextMetaWorker(recorder, ((Activity) view));
                    recorder.record(h);

                    h.setNext(workerImage);

                    head.setRoot(false);
                    head = h;
                    head.setRoot(true);
                    workerImage.setPre(head);
                }
            }
        } else {
            // With no worker collected, the image is appended after the last worker in the chain.
            MetaWorker h = head;
            while (h.getNext() != null) {
                h = h.getNext();
            }
            workerImage.setPre(h);
            h.setNext(workerImage);
        }
        int start = startSelection;
        int end = endSelection;
        // The Handler is bound to the calling thread's looper, so the span built on the executor
        // is set back on that thread with change events ignored.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                view.setIgnoreChanges(true);
                SpannableStringBuilder span = (SpannableStringBuilder) view.getWritingView().getText();
                Object imageSpan = workerImage.getSpan(((Activity) view));
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the token out of the
                // image span.
                span.setSpan(imageSpan, start, (start + sb.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // During a paste onContentChanged turns change events back on itself, so they are
                // left off here.
                if (!recordSuppressed)
                    view.setIgnoreChanges(false);
            }
        };

        executor.execute(() -> {
            workerImage.createSpan();
            handler.sendEmptyMessage(100);
        });

        // An image at the end of the chain gets a trailing text worker, so the chain does not end
        // on an image.
        if (workerImage.getNext() == null) {
            MetaWorker h = new TextMetaWorker(recorder, ((Activity) view));
            recorder.record(h);

            h.setPre(workerImage);
            workerImage.setNext(h);
        }

        for (MetaWorker w = head; w != null; w = w.getNext()) {

        }

        if (!recordSuppressed) {
            view.setIgnoreChanges(false);
        }

        // The caret lands right after the token: with start 5 and a 22-character token it moves to
        // 27.
        editor.setSelection(startSelection + sb.length());
    }

    @Override
    public void doSave(Activity act) {
        Log.e("MixWritingPresenter", "saveArticle------------00---------->");
        // Nothing is written unless an edit has marked the presenter modified.
        if (!modified) return;
        Log.e("MixWritingPresenter", "saveArticle------------111---------->");
        executor.execute(() -> {
            String s = serializeWorkers();
            ArticleVersionEntity version;
            // An id above zero means the article is already stored, so a version is added and the
            // article updated. Otherwise the article is created first, with type 0, before its
            // first version.
            if (article.getId() > 0) {
                version = article.saveArticleContent(title, s);
                repository.saveVersion(version);
                repository.saveArticle(article);
            } else {
                article.setaType(0);
                repository.createArticle(article);
                version = article.saveArticleContent(title, s);
                repository.saveVersion(version);
            }

            // Runs after the version exists, because the image records are saved against it.
            saveImagesAndVersion(version);

            syncArticle(article);
        });
    }

    /**
     * Walks the chain from head, putting each image worker's URI and the worker itself at the same
     * index. A returned map key can then index straight into workers, so key 1 updates the second
     * image in chain order. Changed URLs become the workers' content, and the chain is serialized
     * again into the version, which is then updated.
     */
    void saveImagesAndVersion(ArticleVersionEntity v) {
        MetaWorker w = head;
        List<String> urls = new ArrayList();
        List<ImageMetaWorker> workers = new ArrayList();
        while (w != null) {
            if (w instanceof ImageMetaWorker) {
                ImageMetaWorker imW = ((ImageMetaWorker) w);
                urls.add(imW.getImageUri());
                workers.add(imW);
            }
            w = w.getNext();
        }

        List<ImageFileEntity> imageEntities = new ArrayList<>();

        Map<Integer, String> newUrls = repository.saveImageFiles(urls, v, imageEntities);
        // An empty map leaves the saved version as it was.
        if (!newUrls.isEmpty()) {
            for (Map.Entry<Integer, String> me : newUrls.entrySet()) {
                ImageMetaWorker im = workers.get(me.getKey());
                im.setContent(me.getValue());
            }

            GsonBuilder g = new GsonBuilder();
            g.excludeFieldsWithoutExposeAnnotation();

            String s = serializeWorkers();
            v.articleContent = s;

            repository.updateVersion(v);
        }

        // The image entities filled in by the repository are synced whether or not any URL
        // changed.
        ImageFileEntity[] imageFileEntitys = new ImageFileEntity[imageEntities.size()];
        imageFileEntitys = imageEntities.toArray(imageFileEntitys);
        syncImageFiles(imageFileEntitys);
    }


    @Override
    public void onContentChanged(String text, int start, int before, int count) {
        WritingView editor = view.getWritingView();

        // The inserted text runs count characters from start: with start 10 and count 30, sss is
        // text from 10 up to 40.
        int end = start + count;
        String sss = text.substring(start, end);
        // inserted text containing paths of stored images is turned into image blocks
        String findStr = String.format(" %s/[0-9]+\\.png ", ((Activity) view).getFilesDir());
        Pattern pattern = Pattern.compile(findStr);
        Matcher matcher = pattern.matcher(sss);
        if (matcher.find()) {
            view.setIgnoreChanges(true);

            // One record covers the whole paste, and recordSuppressed stops each nested addImage
            // from opening its own.
            recorder.startNewRecord(start, start + before, end);
            recordSuppressed = true;
            {
                String ssString = matcher.group();
                int group_start = matcher.start();
                int group_end = matcher.end();
                String insertBefore = sss.substring(0, group_start);
                int selectionStart = start + insertBefore.length();

                // The inserted range is cut back to the text before the first match, which is then
                // passed through this method again as an ordinary insert.
                editor.getText().replace(start, end, insertBefore);

                onContentChanged(editor.getText().toString(), start, before, insertBefore.length());
                editor.setSelection(selectionStart);
                // The caret is placed at the cut point so that addImage writes the token there.
                Uri uri = Uri.parse(ssString.trim());
                addImage(uri);

                // Parsing a path keeps its text, so addImage writes back the same padded string
                // that was matched, and offsets in sss map to editor offsets by adding start.
                editor.setSelection(start + group_end);

                while (matcher.find()) {
                    ssString = matcher.group();

                    int gStart = matcher.start();
                    int gEnd = matcher.end();

                    // Text between two matches is reinserted and processed like the leading part;
                    // adjacent matches skip this step.
                    if (group_end != gStart) {
                        String insertMiddle = sss.substring(group_end, gStart);
                        int insertMiddleStart = start + group_end;
                        editor.getText().insert(insertMiddleStart, insertMiddle);
                        onContentChanged(editor.getText().toString(), insertMiddleStart, 0, insertMiddle.length());

                        editor.setSelection(start + gStart);
                    }

                    group_end = gEnd;

                    uri = Uri.parse(ssString.trim());
                    addImage(uri);

                    editor.setSelection(start + group_end);

                }
                // Text after the last match is restored the same way, and the caret ends at start
                // plus the full inserted length.
                if (group_end < sss.length()) {
                    String insertAfter = sss.substring(group_end);
                    int insertAfterStart = start + group_end;
                    editor.getText().insert(insertAfterStart, insertAfter);
                    onContentChanged(editor.getText().toString(), insertAfterStart, 0, insertAfter.length());

                    editor.setSelection(start + sss.length());
                }
            }
            recordSuppressed = false;
            view.setIgnoreChanges(false);
        } else {
            // Inserts without a stored image path get the base handling.
            super.onContentChanged(text, start, before, count);
        }

    }

}
