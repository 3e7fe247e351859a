/*
 * Edits one article's rich text, kept as a doubly linked chain of MetaWorker segments starting at
 * head, where each text or image segment covers the next run of editor text and carries its own
 * span. Style commands split the chain at the selection with splitSelectedWorkers, change the
 * selected text segments and hand the chain to view.applyWorker. Raw edits arrive in
 * onContentChanged, which finds the segment at the change offset and grows, splits, merges or
 * unlinks segments to match. The shared MetaRecorder opens a record before each change and drives
 * undo and redo, while setLockRecord and view.setIgnoreChanges bracket the presenter's own
 * rewrites. Loading runs loadArticle, then showVersion, which deserializes on the executor and
 * merges into the view through a Handler; subclasses do the saving in doSave, and attachView must
 * run before any method that touches view.
 */
package com.mibetor.tlwriting.writing;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.EditText;

import com.google.gson.GsonBuilder;

import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.app.ResultData;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.data.ArticleVersionEntity;
import com.mibetor.tlwriting.data.BookEntity;
import com.mibetor.tlwriting.data.ImageFileEntity;
import com.mibetor.tlwriting.data.ImageMetaWorker;
import com.mibetor.tlwriting.data.MetaRecorder;
import com.mibetor.tlwriting.data.MetaWorker;
import com.mibetor.tlwriting.data.TextMetaWorker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class BaseWritingPresenter implements WritingPresenterContract {

    /**
     * Shared with every TextMetaWorker built here and with the deserializer. Segments created here
     * are registered with it through recorder.record, and startNewRecord opens the records that
     * undo and redo later replay.
     */
    protected MetaRecorder recorder = new MetaRecorder();
    ArticleRepository repository;
    BookRepository bookRepository;
    Executor executor;
    DriveSyncHelper syncManager;
    String title;
    WritingViewContract view;
    ArticleEntity article;
    /**
     * First segment of the chain. Offsets are found by summing getLenght() along getNext(), so the
     * chain must keep the same order and lengths as the editor text. Whenever head is replaced,
     * the old head loses its root flag and the new one gets it.
     */
    MetaWorker head;
    /**
     * Passed to the deserializer in showVersion and emptied at each loadArticle, so nothing cached
     * carries over between articles.
     */
    HashMap<Integer,MetaWorker> workerCache = new HashMap<>();
    /**
     * Also overwritten by setEditable. Every edit path here sets modified only while this is true,
     * so a read-only version never triggers the quit prompt.
     */
    boolean newArticle;
    /**
     * Set by onContentChanged when a deletion empties a text segment and unlinks it. The next
     * onSelectionChanged reads it once to keep that style for the caret, then clears it.
     */
    MetaWorker removedWorker = null;
    /**
     * When true, onContentChanged neither opens a recorder record nor sets and clears the view's
     * ignore flag.
     */
    boolean recordSuppressed = false;
    /**
     * Detached segment with empty content that holds a style chosen at a collapsed caret. The next
     * insertion in onContentChanged gives it the typed text and splices it into the chain.
     * onSelectionChanged drops it on every caret move.
     */
    TextMetaWorker selectionWorker;
    // The version the user is viewing but hasn't confirmed as the new current version yet
    long pendingVersionId;
    /**
     * Read by canQuit and cleared by saveArticle, whether or not anything was saved.
     */
    boolean modified = false;

    /**
     * view is still null when this runs, so the starting head gets a null Activity. showVersion
     * later replaces head with the deserialized chain.
     */
    public BaseWritingPresenter(ArticleRepository repository, BookRepository bookRepository, Executor executor, DriveSyncHelper driveSyncHelper, AppDatabase database) {
        head = new TextMetaWorker(recorder,(Activity) view);
        this.repository = repository;
        this.bookRepository = bookRepository;
        this.executor = executor;
        syncManager = driveSyncHelper;
    }

    /**
     * Shared pattern of the style methods. With an empty editor the style goes on head, so the
     * first typed text inherits it. With a collapsed caret that prepareSelection resolves, it goes
     * on selectionWorker. Otherwise the selection is split into whole segments and each text
     * segment is recoloured. The empty-editor branch does not return, so it also reaches the split
     * below, which yields an empty list at offset 0.
     */
    @Override
    public void setTextColor(int color) {
        if(newArticle)
            modified = true;

        WritingView text = view.getWritingView();
        int start = text.getSelectionStart();
        int end = text.getSelectionEnd();

        if(text.getText().length()==0){
            recorder.setLockRecord(true);
            ((TextMetaWorker)head).setTextColor(color);
            head.updateSpan();
            view.showWorkerStyle(head);
            recorder.setLockRecord(false);
        }
        else if(prepareSelection() && selectionWorker !=null){

            // Locked so changing the pending caret style is not recorded. The style reaches the
            // text only when typing inserts selectionWorker.
            recorder.setLockRecord(true);
            selectionWorker.setTextColor(color);
            recorder.setLockRecord(false);
            view.showWorkerStyle(selectionWorker);

            return;
        }

        // Kept raised until the selection is restored, so the split and the span rebuild run while
        // the view ignores changes.
        view.setIgnoreChanges(true);

        // Opened before the split, so the segments the split creates with recorder.record belong
        // to this same record.
        recorder.startNewRecord(start,end);

        // With force false, a collapsed selection yields an empty list and a range yields the
        // segments that now exactly cover it.
        List<MetaWorker> workers = splitSelectedWorkers(false);

        for(int i = 0;i<workers.size();i++){
            if(workers.get(i) instanceof TextMetaWorker){
                ((TextMetaWorker)workers.get(i)).setTextColor(color);
                workers.get(i).updateSpan();
            }
        }

        // Spans are rebuilt unless the result is a single empty segment. An empty list, as for the
        // empty editor, still triggers applyWorker, and the chain it returns becomes head.
        if(workers.size()!=1 || workers.size()==1 && !workers.get(0).getContent().isEmpty())
            head = view.applyWorker(head);

        // Restores the selection captured at entry once the spans are rebuilt.
        view.getWritingView().setSelection(start, end);
        view.setIgnoreChanges(false);
    }

    /**
     * The Handlers posted by showVersion check for this null and drop results that arrive after
     * detaching.
     */
    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Resets the cache, resolves the article and its book, and fills the book list, page colour,
     * date and editability before the content is loaded asynchronously.
     */
    @Override
    public void loadArticle(long articleId) {
        workerCache.clear();
        int selectIndex = 0;
        // An id of 0 starts a new article whose book comes from the activity's BOOK_ID extra,
        // defaulting to 1. Any other id is loaded from the repository.
        if(articleId!=0){
            article = repository.getArticleEntityById(articleId);
        }else {
            article = new ArticleEntity();
            article.setBookId(((Activity) view).getIntent().getLongExtra("BOOK_ID", 1));
            newArticle = true;
        }
        // Finds the spinner position of the article's book. With no match it stays 0, and with
        // repeated ids the last match wins.
        for (int i = 0; i < bookRepository.getBooks().size(); i++) {
            BookEntity book = bookRepository.getBooks().get(i);
            if(article.getBookId()==book.getId())
                selectIndex = i;
        }
        ArticleVersionEntity versionEntity = article.getCurrentVersion();

        view.showBooks(bookRepository.getBooks(), selectIndex);

        view.setPageColor(article.getColor());

        // Editing starts enabled only when articleId is not positive, as for a new article. Saved
        // articles open read-only.
        view.setWritingEnabled(!(articleId > 0));
        updateDateText();
        // Title and alignment are set at once, while the chain arrives later through the Handler
        // in showVersion.
        showVersion(versionEntity);
    }

    /**
     * showVersion(long) stores the shown id as pending. Zeroing it afterwards makes useVersion do
     * nothing while the current version is on screen.
     */
    @Override
    public void showCurrentVersion() {
        showVersion(article.getCurVersionId());
        pendingVersionId = 0;
    }

    /**
     * Same three-way flow as setTextColor, except that the two caret cases flip the existing flag
     * instead of setting a value.
     */
    @Override
    public void toggleStrikeThrough() {
        if(newArticle)
            modified = true;

        WritingView text = view.getWritingView();
        int start = text.getSelectionStart();
        int end = text.getSelectionEnd();

        if(text.getText().length()==0){
            recorder.setLockRecord(true);
            ((TextMetaWorker)head).setStrikeThrough(!((TextMetaWorker)head).isStrikeThrough());
            head.updateSpan();
            recorder.setLockRecord(false);
            view.showWorkerStyle(head);

        }
        else if(prepareSelection() && selectionWorker !=null){

            recorder.setLockRecord(true);
            selectionWorker.setStrikeThrough(!selectionWorker.isStrikeThrough());
            recorder.setLockRecord(false);
            view.showWorkerStyle(selectionWorker);

            return;
        }
        view.setIgnoreChanges(true);

        recorder.startNewRecord(start,end);

        List<MetaWorker> workers = splitSelectedWorkers(false);

        // The new state is the inverse of the first text segment's flag, applied to all, so a
        // mixed selection becomes uniform. For example, a struck segment followed by a plain one
        // leaves both plain. With no text segment the state stays false.
        boolean isStrikeThrough = false;
        if(workers.size()>0){
            for(int i = 0;i<workers.size();i++){
                if(workers.get(i) instanceof TextMetaWorker){
                    isStrikeThrough = !((TextMetaWorker)workers.get(i)).isStrikeThrough();
                    break;
                }
            }

        }
        for(int i = 0;i<workers.size();i++){
            if(workers.get(i) instanceof TextMetaWorker){
                ((TextMetaWorker)workers.get(i)).setStrikeThrough(isStrikeThrough);
                workers.get(i).updateSpan();
            }
        }

        if(workers.size()!=1 || workers.size()==1 && !workers.get(0).getContent().isEmpty())
            head = view.applyWorker(head);

        view.getWritingView().setSelection(start, end);
        view.setIgnoreChanges(false);
    }

    @Override
    public void useVersion() {
        // A positive id set by showVersion(long) marks the version to promote. Zero or less
        // returns without saving.
        long versionId = pendingVersionId;
        if(versionId<=0)
            return;
        article.setCurVersionId(versionId);
        // Saved locally first, then the remote copy is updated on the executor.
        repository.saveArticle(article);
        view.showCurrentVersionMenu();
        executor.execute(() -> syncArticle(article));
    }

    @Override
    public void addImage(Uri image) {
        if(newArticle)
            modified = true;
    }

    /**
     * Stores the background colour, then walks the chain with a running offset, calling updateSpan
     * on each text segment and setting its span over its own range. Image segments get no new span
     * but still advance the offset. For example, text 5, image 1, text 3 gives spans over 0 to 5
     * and 6 to 9.
     */
    @Override
    public void setPageColor(int color) {
        if(newArticle)
            modified = true;

        article.setBackGroundColor(color);
        MetaWorker worker = head;
        int start = 0;
        while (worker!=null){
            if(worker instanceof TextMetaWorker){
                worker.updateSpan();
                view.getWritingView().getText().setSpan(worker.getSpan((Activity) view),start,start+worker.getLenght(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = start+worker.getLenght();
            worker = worker.getNext();
        }
    }

    /**
     * Same flow as toggleStrikeThrough for the italic flag. The first text segment in the
     * selection decides the new state for all of them.
     */
    @Override
    public void toggleItalic() {
        if(newArticle)
            modified = true;

        WritingView text = view.getWritingView();
        int start = text.getSelectionStart();
        int end = text.getSelectionEnd();

        if(text.getText().length()==0){
            recorder.setLockRecord(true);
            ((TextMetaWorker)head).setItalic(!((TextMetaWorker)head).isItalic());
            head.updateSpan();
            recorder.setLockRecord(false);
            view.showWorkerStyle(head);


        }else if(prepareSelection() && selectionWorker !=null){

            recorder.setLockRecord(true);
            selectionWorker.setItalic(!selectionWorker.isItalic());
            recorder.setLockRecord(false);
            view.showWorkerStyle(selectionWorker);

            return;
        }
        view.setIgnoreChanges(true);

        recorder.startNewRecord(start,end);

        List<MetaWorker> workers = splitSelectedWorkers(false);

        boolean isItalic = false;
        if(workers.size()>0){
            for(int i = 0;i<workers.size();i++){
                if(workers.get(i) instanceof TextMetaWorker){
                    isItalic = !((TextMetaWorker)workers.get(i)).isItalic();
                    break;
                }
            }

        }

        for(int i = 0;i<workers.size();i++){
            if(workers.get(i) instanceof TextMetaWorker){
                ((TextMetaWorker)workers.get(i)).setItalic(isItalic);
                workers.get(i).updateSpan();
            }
        }

        if(workers.size()!=1 || workers.size()==1 && !workers.get(0).getContent().isEmpty())
            head = view.applyWorker(head);


        view.getWritingView().setSelection(start, end);
        view.setIgnoreChanges(false);
    }

    /**
     * Returns false and asks the view for the save-or-quit dialog while unsaved changes exist.
     */
    @Override
    public boolean canQuit() {
        if(modified){
            view.showSaveQuitDialog();
            return false;
        }
        return true;
    }

    /**
     * Removes the article locally and remotely, then removes from the remote side each image file
     * the repository lists for the article id.
     */
    @Override
    public void deleteArticle() {
        repository.deleteArticle(article);
        syncManager.deleteArticle(article);

        List<ImageFileEntity> list = repository.getArticleImageList(article.getId());
        for (int i = 0; i < list.size(); i++) {
            syncManager.deleteImage(list.get(i));
        }
    }

    /**
     * Switches the editor to read-only through setEditable(false), which also clears newArticle,
     * so later edits do not set modified.
     */
    @Override
    public void showVersion(long versionId) {
        view.setIgnoreChanges(true);
        ArticleVersionEntity versionEntity = article.getVersionEntity(versionId);
        showVersion(versionEntity);
        view.setTitleText(versionEntity.title);
        setEditable(false);

        // The menu offered depends on whether the shown version is the article's current one.
        if(versionId==article.getCurVersionId())
            view.showCurrentVersionMenu();
        else
            view.showOtherVersionMenu();

        // Kept so useVersion can promote the version now on screen.
        pendingVersionId = versionId;

        view.setIgnoreChanges(false);
    }

    /**
     * Returns the segments under the selection without splitting them. Segments with no content
     * are skipped without moving pos. A segment is taken when the whole selection lies within it
     * or when it starts strictly inside the selection, and the walk stops once the selection end
     * is reached. A caret on a boundary picks the segment ending there: with abc then de, caret 3
     * returns abc and caret 4 returns de.
     */
    List<MetaWorker> getSelectedWorkers(boolean force){
        List<MetaWorker> result = new ArrayList<>();

        EditText text = view.getWritingView();
        int start = text.getSelectionStart();
        int end = text.getSelectionEnd();

        // A caret at offset 0 resolves to a text head even when force is false.
        if(start==0 && end==0 && head instanceof TextMetaWorker) {
            result.add((TextMetaWorker) head);
            return result;
        }
        // Without force, a collapsed caret counts as no selection and returns nothing.
        if(!force && start==end)
            return result;

        MetaWorker worker = head;
        int pos = 0;
        while (worker!=null){
            int len = worker.getLenght();
            if(worker.getContent()!=null && worker.getContent().length()!=0){
                if(start>=pos && end<=pos+len || start<pos && end>pos)
                    result.add(worker);
                pos = pos+len;
                if(end<=pos) {
                    return result;
                }
            }
            worker = worker.getNext();
        }
        return result;
    }

    String serializeWorkers(){
        MetaWorker worker = head;
        List<MetaWorker> workers = new ArrayList<>();
        while (worker!=null){
            workers.add(worker);
            worker = worker.getNext();
        }

        GsonBuilder rps = new GsonBuilder();
        rps.excludeFieldsWithoutExposeAnnotation();
        return rps.create().toJson(workers);
    }

    /**
     * Returns false for a range, so callers fall through to splitting. For a caret it keeps an
     * existing selectionWorker, or else builds one from the single segment under the caret. A text
     * segment's style is copied under the record lock with the content emptied, while an image
     * leaves the new worker with default style. With zero or several segments selectionWorker
     * stays null, yet true is returned, so the callers' null check sends them on to the split
     * path.
     */
    public boolean prepareSelection(){
        EditText text = view.getWritingView();
        int start = text.getSelectionStart();
        int end = text.getSelectionEnd();

        if(start!=end)
            return false;

        if(selectionWorker!=null)
            return true;

        List<MetaWorker> workers = getSelectedWorkers(true);

        if(workers.size()==1) {
            selectionWorker = new TextMetaWorker(recorder,(Activity) view);
            if(workers.get(0) instanceof TextMetaWorker) {
                recorder.setLockRecord(true);
                workers.get(0).copyTo(selectionWorker, false);
                selectionWorker.setContent("");
                recorder.setLockRecord(false);
            }
        }
        return true;

    }

    /**
     * Implemented by subclasses. saveArticle calls it only when the editor text is not empty.
     */
    public abstract void doSave(Activity activity);

    /**
     * Deserializes the version's content into a new chain on the executor, then signals a Handler
     * created on the calling thread, whose Looper runs the merge into the view. Title, alignment
     * and the title field are set at once, before the content arrives.
     */
    void showVersion(ArticleVersionEntity versionEntity){

        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The view can be detached while deserializing runs, and the result is then
                // dropped.
                if (view == null)
                    return;
                recorder.setLockRecord(true);

                view.setIgnoreChanges(true);
                Log.e("WritingPresenter","showContent--------->"+Thread.currentThread().getId());

                // Hands the new chain to the view under the record lock and the ignore flag. The
                // chain the view returns becomes head.
                head = view.mergeWorker(head,true);
                recorder.setLockRecord(false);
                view.setIgnoreChanges(false);

                ((WritingActivity)view).spinnerReady = true;


                // Scans the merged chain for images not yet loaded. Each one is downloaded on the
                // executor, but only while the sync helper is authorized.
                MetaWorker worker = head;

                while (worker!=null){
                    if(worker instanceof ImageMetaWorker){
                        ImageMetaWorker imageMetaWorker = (ImageMetaWorker)worker;
                        Log.e("isLoadFinish","======>"+((ImageMetaWorker) worker).loadFinish);
                        if(!((ImageMetaWorker) worker).loadFinish && syncManager.isAuthorized()){
                            Uri uri = Uri.parse(((ImageMetaWorker) worker).getImageUri());
                            // When the download reports back, this second Handler rebuilds the
                            // image's span and merges the chain into the view again.
                            Handler handler1 = new Handler(){
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (view == null)
                                        return;
                                    imageMetaWorker.createSpan();
                                    recorder.setLockRecord(true);

                                    view.setIgnoreChanges(true);
                                    head = view.mergeWorker(head,true);
                                    recorder.setLockRecord(false);
                                    view.setIgnoreChanges(false);
                                }
                            };
                            executor.execute(() -> {
                                syncManager.downloadImage(uri.getPath(), result -> {
                                    handler1.sendMessage(new Message());
                                    return true;
                                });
                            });
                        }
                    }
                    worker = worker.getNext();
                }

            }
        };
        // head is replaced on the executor thread, and the Handler reads it only after the message
        // that follows the assignment.
        executor.execute(() -> {
            recorder.setLockRecord(true);
            head = MetaBuilderFactory.createBuilder().deserialize((Activity) view,versionEntity.articleContent,workerCache,recorder);
            recorder.setLockRecord(false);
            handler.sendEmptyMessage(101);
        });
        view.setTitleText(versionEntity.title);

        view.setAlignment(article.getAlignType());

        title = versionEntity.title;
    }





    /**
     * Any caret move drops the pending caret style. If a deletion has just emptied a text segment,
     * its style is kept: a non-root one becomes selectionWorker, so typing continues in the
     * deleted text's style, and otherwise head's style is shown. In every other case the toolbar
     * shows the single text segment under the selection, or a default style when an image or zero
     * or several segments lie under it.
     */
    @Override
    public void onSelectionChanged(int start, int end) {
        selectionWorker = null;
        if(removedWorker!=null && removedWorker instanceof TextMetaWorker){
            if(!removedWorker.isRoot()) {
                selectionWorker = (TextMetaWorker) removedWorker;
                view.showWorkerStyle(selectionWorker);
            }else{
                view.showWorkerStyle(head);
            }
            removedWorker = null;
            return;
        }

        List<MetaWorker> workers = getSelectedWorkers(true);

        if(workers.size()==1 && workers.get(0) instanceof TextMetaWorker)
                view.showWorkerStyle(workers.get(0));
        else{
            view.showWorkerStyle(new TextMetaWorker(recorder,(Activity) view));
        }

    }

    /**
     * For a saved article, a creation year other than the current one uses time_format and the
     * same year uses date_format. An unsaved article shows the current time in date_format.
     */
    void updateDateText(){
        CharSequence timeText;
        if(article.getId()>0){
            Calendar now = Calendar.getInstance();
            Calendar createTime = Calendar.getInstance();
            createTime.setTimeInMillis(article.getCreateTime());
            if(now.get(Calendar.YEAR)!=createTime.get(Calendar.YEAR)){
                timeText = DateFormat.format(view.getString(R.string.time_format),createTime.getTime());
            }else{
                timeText = DateFormat.format(view.getString(R.string.date_format), article.getCreateTime());
            }
        }else{
            timeText = DateFormat.format(view.getString(R.string.date_format), System.currentTimeMillis());
        }
        view.setTimeText(timeText.toString());
    }

    /**
     * Empty text is not saved: a toast is shown and modified is cleared, so canQuit stops
     * blocking.
     */
    @Override
    public boolean saveArticle(Activity activity) {
        Log.e("onSaveArticle","---------------------->");
        if(view.getWritingView().getText().toString().isEmpty()) {
            view.showToast(view.getString(R.string.no_save_tips));
            modified = false;
            return false;
        }
        doSave(activity);
        modified  =false;
        return true;
    }

    /**
     * Splits segments at the selection edges so that whole segments cover the selected range, and
     * returns those segments in order. New pieces are linked in place and registered with
     * recorder.record. For example, one segment hello with selection 2 to 4 becomes he, ll, o and
     * returns ll. With hello then xyz and selection 2 to 6, the chain becomes he, llo, x, yz, and
     * llo and x are returned.
     */
    List<MetaWorker> splitSelectedWorkers(boolean force){
        List<MetaWorker> result = new ArrayList<>();

        EditText text = view.getWritingView();
        int start = text.getSelectionStart();
        int end = text.getSelectionEnd();

        // With a caret at offset 0, only a forced call returns anything, and that is head unsplit.
        if(start==0 && end==0){
            if(force)
                result.add(head);
            return result;
        }
        if(start==end && !force)
            return result;

        MetaWorker worker = head;
        // For an empty chain a fresh root head is created, but worker stays null, so the loop is
        // skipped and the result is empty.
        if(worker==null) {
            head = new TextMetaWorker(recorder,(Activity) view);
            head.setRoot(true);
        }
        int pos = 0;
        while (worker!=null){
            int len = worker.getLenght();
            // Content-less segments only advance pos. Once pos reaches end, a forced caret call
            // returns the following segment, and other calls return what has been collected.
            if(worker.getContent()==null || worker.getContent().length()==0){
                pos = pos + worker.getLenght();
                worker = worker.getNext();
                if(pos<end)
                    continue;
                else if(worker!=null && start==end && force)
                    result.add(worker);
                return result;
            }
            //是否分割first
            MetaWorker first = null;
            String firstContent = worker.getContent();
            // A forced caret exactly at a segment's start returns that segment unsplit.
            if(force && start==end && start==pos){
                result.add(worker);
                return result;
            }else if(start>pos && start<worker.getLenght()+pos){
                if(!result.contains(worker))
                    result.add(worker);

                // Only the first matched segment can need a front split. The text before the
                // selection moves into a new segment inserted before it, which becomes head when
                // the original had no predecessor.
                if(result.size()==1 && worker.getLenght()-1>0){
                    first = new TextMetaWorker(recorder,(Activity) view);
                    recorder.record(first);
                    worker.copyTo(first,false);
                    String content = worker.getContent().substring(0,start-pos);
                    first.setContent(content);
                    //处理链表连接
                    first.setNext(worker);
                    first.setPre(worker.getPre());
                    worker.setPre(first);
                    if(first.getPre()==null){
                        head.setRoot(false);
                        head = first;
                        first.setRoot(true);
                    }else{
                        first.getPre().setNext(first);
                    }
                    // What the original keeps if no end split follows in this segment.
                    firstContent = worker.getContent().substring(start-pos);
                }
            }
            //是否分割second

            MetaWorker second = null;
            // The selection ends inside this segment. end is made relative to it, the tail after
            // end goes into a new segment linked after it, and the original keeps only the
            // selected part. This is the last selected segment, so the method returns here.
            if(end<worker.getLenght()+pos && end>pos){
                end = end - pos;
                if(!result.contains(worker))
                    result.add(worker);
                if(end>0){
                    String secondContent = worker.getContent().substring(end);
                    second = new TextMetaWorker(recorder,(Activity) view);
                    recorder.record(second);
                    worker.copyTo(second,false);
                    second.setContent(secondContent);
                    second.setPre(worker);
                    second.setNext(worker.getNext());

                    if(second.getNext()!=null)
                        second.getNext().setPre(second);

                    if(first!=null)
                        firstContent = worker.getContent().substring(start-pos,end);
                    else
                        firstContent = worker.getContent().substring(0,end);

                    worker.setNext(second);
                    if(firstContent!=null && !firstContent.equals(worker.getContent())) {
                        worker.setContent(firstContent);
                    }
                }
                return result;


            }else if(start<=pos && end>worker.getLenght()+pos-1){
                result.add(worker);
            }
            // Applies the front-split trim when no end split happened in this segment.
            if(firstContent!=null && !firstContent.equals(worker.getContent())) {
                worker.setContent(firstContent);
            }

            // len was read before any split, so pos advances by the original segment's full
            // length.
            pos = pos + len;
            worker = worker.getNext();
        }
        return result;
    }

    /**
     * Only a real change to the title marks a new article modified. The stored title is updated in
     * every case.
     */
    @Override
    public void onTitleChanged(String title) {
        if(!title.equals(this.title)){
            Log.e("onTitleChanged","----------------->");
            if(newArticle)
                modified = true;

        }
        this.title = title;
    }


    /**
     * Nothing is synced until the sync helper is authorized.
     */
    void syncArticle(ArticleEntity articleEntity){
        if(!syncManager.isAuthorized())
            return;

        try {
            // An article already in the helper's articleFiles map is updated in place, and any
            // other is queued for upload. Failures are logged and not rethrown.
            if(syncManager.articleFiles.containsKey(articleEntity.getId())){
                syncManager.updateArticle(article);
            }else {
                syncManager.queueArticleUpload(article);
            }
        }catch (Exception e){
            Log.e("WritingPresenter","syncArticle------->"+e.toString());
        }
    }

    /**
     * Queues each image in order. An exception stops the remaining uploads and is only logged.
     */
    void syncImageFiles(ImageFileEntity... imageFileEntities){
        if(!syncManager.isAuthorized())
            return;

        try {
            for (int i = 0; i < imageFileEntities.length; i++) {
                syncManager.queueImageUpload(imageFileEntities[i]);
            }
        }catch (Exception e){
            Log.e("MixWritingPresenter","saveImageFile ---> "+e.toString());
            e.printStackTrace();
        }

    }



    /**
     * Called after the editor text changes, with content being the full new text and the change
     * given as start, before removed characters and count inserted ones. Finds the segment holding
     * start and the offset index within it, absorbs following segments when the deletion runs past
     * it, and writes the new text into the right segment. It also splices in a pending caret style
     * and handles image removal, then finally drops empty segments near the change.
     */
    @Override
    public void onContentChanged(String content,int start, int before, int count) {
        if(newArticle)
            modified = true;

        // The record is opened with the start of the change, its old end start+before and its new
        // end start+count.
        if(!recordSuppressed) {
            view.setIgnoreChanges(true);
            recorder.startNewRecord(start,start+before,start+count);
        }

        Log.e("onContentChanged", "----------------->start : " + start+"   before: "+before+"    count: "+count);

        WritingView textView = view.getWritingView();
        SpannableStringBuilder span = (SpannableStringBuilder) textView.getText();

        //获取输入框定位的MetaWorker
        MetaWorker target = head;
        int pos;
        //当前定位
        int index;
        // Locates target by summing lengths until pos passes start. An insertion accepts a segment
        // ending exactly at start, so typing at a segment's end extends it. A deletion needs pos
        // beyond start, so the first deleted character lies inside target. index becomes the
        // offset of start within target.
        if(start!=0 || before!=0){
            pos = 0;
            while (true){
                if(target!=null){
                    Log.e("WritingPresenter","onContentChanged ----current---> "+target.getContent());
                    pos = pos + target.getLenght();
                    if(before==0 && pos>=start || before>0 && pos>start){
                        if(target instanceof TextMetaWorker || before>0){
                            index = target.getLenght()-(pos-start);
                            break;
                        }
                        // An insertion landing on a non-text segment moves on to the following
                        // text segment, or to a new recorded one linked after it, so the typed
                        // text goes into a text segment.
                        if(before == 0){
                            if(target.getNext() instanceof TextMetaWorker)
                                target = target.getNext();
                            else{
                                MetaWorker next = new TextMetaWorker(recorder,(Activity) view);
                                recorder.record(next);
                                next.setPre(target);
                                next.setNext(target.getNext());
                                target.setNext(next);
                                if(next.getNext()!=null)
                                    next.getNext().setPre(next);
                                target = next;
                            }
                        }
                    }else{
                        // start lies beyond the segments walked so far, so the walk goes on.
                        if(target.getNext()!=null){
                            target = target.getNext();
                            continue;
                        }
                        // At the last segment: a text one takes the change at its end, and
                        // otherwise an empty text segment is appended after it and the walk
                        // continues there.
                        if(target instanceof TextMetaWorker){
                            index = target.getLenght();
                            break;
                        }
                        MetaWorker next = new TextMetaWorker(recorder,(Activity) view);
                        next.setPre(target);
                        target.setNext(next);
                        target = next;
                    }
                }
                // Reached only when target is null.
                index = 0;
                break;
            }
        }else{
            //特殊处理删除设置粗体后的当前输入位置问题
            if(!(target instanceof TextMetaWorker) && count>0 ) {
                Log.e("onContentChanged", "----------------->root change");
                // A change at offset 0 with nothing removed. Inserting before a non-text head
                // prepends a new root text segment to hold the text. Otherwise a text head, or the
                // segment after an empty head, takes the insertion.
                MetaWorker root = new TextMetaWorker(recorder,(Activity) view);
                root.setNext(head);
                head.setPre(root);
                head.setRoot(false);
                head = root;
                root.setRoot(true);
                target = head;

            }
            else if(head instanceof TextMetaWorker && count>0)
                target = head;
            else if(head.getLenght()==0 && head.getNext()!=null )
                target = head.getNext();
            pos = 0;
            index = 0;
        }

        //获取pre 包括当前 metaWorker 区间
        MetaWorker pre = target;
        // pre is where the final cleanup starts: the segment before target when one exists.
        if(target.getPre()!=null){
            pre = target.getPre();
        }
        //合并同一区间的meta
        List<MetaWorker> holders = new ArrayList<>();
        // The deletion runs past target's end, so following segments are concatenated into target
        // and unlinked while the deletion reaches them. The loop ends at the segment where the
        // check at its top sees the deletion end, possibly moving that segment's leading part into
        // target. For example, with abc, de, fg and 2 characters deleted at 2, target becomes
        // abcde and later abe, while fg is untouched.
        if(pos<start+before && target.getNext()!=null){
            MetaWorker validHolder = target.getNext();
            int lastPos = target.getLenght()-index+validHolder.getLenght();
            while (validHolder != null ) {
                if(before<lastPos-index){
                    int extraSize = validHolder.getLenght()-(lastPos-before);
                    if(extraSize>0){
                        String extraContent = validHolder.getContent().substring(0,extraSize);
                        String validTmpHolderContent = target.getContent();
                        validTmpHolderContent = validTmpHolderContent + extraContent;
                        target.setContent(validTmpHolderContent);
                        validHolder.setContent(validHolder.getContent().substring(extraSize));
                    }
                    break;
                }
                holders.add(validHolder);
                String validTmpHolderContent = target.getContent();
                validTmpHolderContent = validTmpHolderContent + validHolder.getContent();
                target.setContent(validTmpHolderContent);
                target.setNext(validHolder.getNext());
                if(validHolder.getNext()!=null)
                    validHolder.getNext().setPre(target);

                if (before == lastPos)
                    break;
                validHolder = validHolder.getNext();
                if (validHolder != null) {
                    lastPos = lastPos+ validHolder.getLenght();
                }
            }
        }

        // Absorbed image segments lose their span in the editor, and every absorbed segment is
        // unlinked at both ends.
        for (int i = 0; i < holders.size(); i++) {
            if(holders.get(i) instanceof ImageMetaWorker){
                span.removeSpan(holders.get(i).getSpan((Activity)null));
            }
            holders.get(i).setPre(null);
            holders.get(i).setNext(null);
        }
        // A pending caret style takes the inserted text. It is linked after target when the caret
        // was at target's end, and before target when at its start, becoming head if target was
        // root. Inside target, it goes between a new prefix segment and target's remainder. It
        // then gets its own span over the inserted characters.
        if(selectionWorker!=null && before==0){
            String selectedContent = content.substring(start,start+count);
            selectionWorker.setContent(selectedContent);
            if(index == target.getLenght()){
                selectionWorker.setPre(target);
                selectionWorker.setNext(target.getNext());
                target.setNext(selectionWorker);
                if(selectionWorker.getNext()!=null){
                    selectionWorker.getNext().setPre(selectionWorker);
                }
            }else if(index == 0){
                selectionWorker.setNext(target);
                selectionWorker.setPre(target.getPre());
                target.setPre(selectionWorker);
                if(target.isRoot()){
                    head.setRoot(false);
                    head = selectionWorker;
                    selectionWorker.setRoot(true);
                }else
                    selectionWorker.getPre().setNext(selectionWorker);
            }else {
                // Splits target at index: the recorded newHolder takes the prefix with target's
                // style, target keeps the suffix, and selectionWorker goes between them.
                String preContent = target.getContent().substring(0,index);
                String newContent = target.getContent().substring(index,target.getLenght());
                MetaWorker newHolder = new TextMetaWorker(recorder,(Activity) view);
                recorder.record(newHolder);

                target.setContent(newContent);
                target.copyTo(newHolder,false);
                newHolder.setContent(preContent);

                newHolder.setPre(target.getPre());
                newHolder.setNext(selectionWorker);
                selectionWorker.setPre(newHolder);
                selectionWorker.setNext(target);
                target.setPre(selectionWorker);
                if(target.isRoot()){
                    head.setRoot(false);
                    head = newHolder;
                    newHolder.setRoot(true);
                }else{
                    newHolder.getPre().setNext(newHolder);
                }


            }

            span.setSpan(selectionWorker.createSpan(),start,start+count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        else if(target instanceof TextMetaWorker){
            // With more than one segment in the chain, target's new content is the editor text
            // from target's start through the inserted characters, followed by its old text after
            // the deleted part. For example, target hello at 0 with X typed at 2 gives heX plus
            // llo, which is heXllo.
            if(head.getNext()!=null){
                StringBuilder builder = new StringBuilder();
                int spanStart = start - index;
                builder.append(content.substring(spanStart, start + count));
                if(index + before<target.getLenght())
                    builder.append(target.getContent().substring(index + before));
                target.setContent(builder.toString());
                int end = spanStart + target.getLenght();
                // A target left empty loses its span and is unlinked; it is kept in removedWorker,
                // and the resulting head is marked root. A range lying outside the editor text is
                // left alone.
                if(spanStart==end || spanStart>= span.length() || end >span.length()){
                    if(spanStart==end){
                        span.removeSpan(target.getSpan((Activity) view));
                        removedWorker = target;
                        if(target.getPre()!=null)
                            target.getPre().setNext(target.getNext());
                        else
                            head = target.getNext();
                        if(target.getNext()!=null)
                            target.getNext().setPre(target.getPre());
                        target.setPre(null);
                        target.setNext(null);
                        target.setRoot(false);
                        head.setRoot(true);
                    }

                }else {
                    // Only insertions reset target's span over its new range.
                    if(count>0)
                        span.setSpan(target.getSpan((Activity) view), spanStart, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                }
            }
            else{

                /**
                 * 初始情况的输入
                 */
                int oldSize = target.getLenght();
                // In a single-segment chain, target simply takes the whole editor text. The span
                // is reset only when the text grew, clipped to the text length.
                target.setContent(content);
                int spanStart = start-index;
                if(oldSize<target.getLenght()){
                    int spanEnd = spanStart+target.getLenght();
                    if(spanEnd>span.length())
                        spanEnd = span.length();
                    span.setSpan(target.getSpan((Activity) view),spanStart,spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        //图片删除处理

        else if(target instanceof ImageMetaWorker){
            // A deletion into an image unlinks it, and when it was root, the next segment or a
            // fresh text segment becomes head. If fewer characters were deleted than the image's
            // length, its remaining characters are deleted from the editor and the open record is
            // updated through changeUndoRecord.
            if(count==0 && before>0){
                MetaWorker tmpHead = head;
                if(!target.isRoot()){
                    target.getPre().setNext(target.getNext());
                }else {
                    tmpHead = target.getNext();
                    if (tmpHead == null)
                        tmpHead = new TextMetaWorker(recorder,(Activity) view);
                }
                if(target.getNext()!=null){
                    target.getNext().setPre(target.getPre());
                }
                start = start - index;
                int end = start+target.getLenght()-1;
                if(before<target.getLenght()){
                    span.delete(start,end);
                    recorder.changeUndoRecord(start,end+before,start);

                }
                head.setRoot(false);
                head = tmpHead;
                tmpHead.setRoot(true);
            }else if(count>0 && before>0) {
                MetaWorker nPre = target.getPre();
                if (nPre == null) {
                    nPre = new TextMetaWorker(recorder,(Activity) view);
                    target.setRoot(false);
                    head = nPre;
                    head.setRoot(true);
                }
                int nStart = start-nPre.getLenght();
                String nContent = nPre.getContent();
                nContent = nContent + span.subSequence(start, start + count);
                nPre.setContent(nContent);
                int nEnd = nPre.getLenght()+nStart;

                span.setSpan(target.getSpan((Activity) view),nStart,nEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                nPre.setNext(target.getNext());
                if (target.getNext() != null)
                    target.getNext().setPre(nPre);

                target.setPre(null);
                target.setNext(null);
            }
            // The image span is removed in both image cases.
            span.removeSpan(target.getSpan(null));
        }
        // Cleanup checks pre, target and the segment after target, or only two segments when
        // target has no predecessor. Any empty one with a text neighbour is unlinked, and head
        // moves on if it was root. Empty segments flanked only by images stay.
        int cHolderCount = pre==target?2:3;

        MetaWorker nextHolder;
        for (int k = 0;k<cHolderCount && pre!=null;k++){
            nextHolder = pre.getNext();
            if(pre!=null && pre.getLenght()<=0 && (pre.getPre() instanceof TextMetaWorker || pre.getNext() instanceof TextMetaWorker)){
                MetaWorker tmpHead = head;
                if(pre.getPre()!=null)
                    pre.getPre().setNext(pre.getNext());
                else{
                    tmpHead = pre.getNext();
                }
                if(pre.getNext()!=null)
                    pre.getNext().setPre(pre.getPre());
                pre.setPre(null);
                pre.setNext(null);
                if(pre.isRoot()){
                    head.setRoot(false);
                    head = tmpHead;
                    tmpHead.setRoot(true);
                }
            }
            pre = nextHolder;
        }

        if(!recordSuppressed)
            view.setIgnoreChanges(false);

        // Places the caret after the inserted text.
        textView.setSelection(start+count);

        // With the editor empty, there is no deleted style left to reuse.
        if(textView.getText().length()==0){
            removedWorker = null;
        }
    }

    /**
     * Applies or removes a link on the split selection: the first text segment's flag is inverted
     * and set, together with url, on every text segment.
     */
    @Override
    public void setLink(String url) {
        view.setIgnoreChanges(true);

        List<MetaWorker> workers = splitSelectedWorkers(false);

        boolean isLink = false;
        if(workers.size()>0){
            for(int i = 0;i<workers.size();i++){
                if(workers.get(i) instanceof TextMetaWorker){
                    isLink = !((TextMetaWorker)workers.get(i)).isLink();
                    break;
                }
            }

        }
        for(int i = 0;i<workers.size();i++){
            if(workers.get(i) instanceof TextMetaWorker){
                TextMetaWorker tmp = ((TextMetaWorker)workers.get(i));
                tmp.setLink(isLink);
                tmp.setLinkUri(url);
                tmp.updateSpan();
            }
        }

        if(workers.size()!=1 || workers.size()==1 && !workers.get(0).getContent().isEmpty())
            head = view.applyWorker(head);

        view.setIgnoreChanges(false);
    }

    /**
     * Same flow as toggleStrikeThrough for the bold flag.
     */
    @Override
    public void toggleBold() {
        if(newArticle)
            modified = true;

        WritingView editText = view.getWritingView();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();

        if(editText.getText().length()==0){
            recorder.setLockRecord(true);
            ((TextMetaWorker)head).setBold(!((TextMetaWorker)head).isBold());
            head.updateSpan();
            recorder.setLockRecord(false);
            view.showWorkerStyle(head);

        }else if(prepareSelection() && selectionWorker !=null){

            recorder.setLockRecord(true);
            selectionWorker.setBold(!selectionWorker.isBold());
            recorder.setLockRecord(false);
            view.showWorkerStyle(selectionWorker);

            return;
        }
        view.setIgnoreChanges(true);

        recorder.startNewRecord(start,end);

        List<MetaWorker> workers = splitSelectedWorkers(false);

        boolean isBold = false;
        if(workers.size()>0){
            for(int i = 0;i<workers.size();i++){
                if(workers.get(i) instanceof TextMetaWorker){
                    isBold = !((TextMetaWorker)workers.get(i)).isBold();
                    break;
                }
            }

        }

        for(int i = 0;i<workers.size();i++){
            if(workers.get(i) instanceof TextMetaWorker){
                ((TextMetaWorker)workers.get(i)).setBold(isBold);
                workers.get(i).updateSpan();
            }
        }

        // Unlike the other style methods, an empty result skips applyWorker here: it runs only for
        // several segments or for one non-empty segment.
        if(workers.size()>1 || workers.size()==1 && !workers.get(0).getContent().isEmpty())
            head = view.applyWorker(head);


        view.getWritingView().setSelection(start, end);
        view.setIgnoreChanges(false);
    }

    /**
     * Editability also sets newArticle, so only editable content marks the article modified.
     */
    @Override
    public void setEditable(boolean isEditable) {
        view.setWritingEnabled(isEditable);
        this.newArticle = isEditable;
    }

    /**
     * Works on the segments under the selection without splitting them. If the first text segment
     * has no link, the view is asked for link input. Otherwise links are cleared from each listed
     * text segment as a whole, including parts outside the selection.
     */
    @Override
    public void toggleLink() {
        List<MetaWorker> workers = getSelectedWorkers(false);
        EditText editText = view.getWritingView();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();

        boolean isLink = false;
        if(workers.size()>0){
            for(int i = 0;i<workers.size();i++){
                if(workers.get(i) instanceof TextMetaWorker){
                    isLink = !((TextMetaWorker)workers.get(i)).isLink();
                    break;
                }
            }

        }

        if(isLink)
            view.showLinkInput();
        else{
            view.setIgnoreChanges(true);
            recorder.startNewRecord(start,end);

            for(int i = 0;i<workers.size();i++){
                if(workers.get(i) instanceof TextMetaWorker) {
                    ((TextMetaWorker) workers.get(i)).setLink(false);
                    ((TextMetaWorker) workers.get(i)).setLinkUri(null);
                    workers.get(i).updateSpan();
                }
            }

            if(workers.size()!=1 || workers.size()==1 && !workers.get(0).getContent().isEmpty())
                head = view.applyWorker(head);

            view.setIgnoreChanges(false);
        }
    }

    @Override
    public void setAlignment(int i) {
        article.setAlignType(i);
        if(newArticle)
            modified = true;
    }

    /**
     * Same flow as toggleStrikeThrough for the underline flag.
     */
    @Override
    public void toggleUnderLine() {
        if(newArticle)
            modified = true;

        WritingView text = view.getWritingView();
        int start = text.getSelectionStart();
        int end = text.getSelectionEnd();

        if(text.getText().length()==0){
            recorder.setLockRecord(true);
            ((TextMetaWorker)head).setUnderLine(!((TextMetaWorker)head).isUnderLine());
            head.updateSpan();
            recorder.setLockRecord(false);
            view.showWorkerStyle(head);

        }else if(prepareSelection() && selectionWorker !=null){

            recorder.setLockRecord(true);
            selectionWorker.setUnderLine(!selectionWorker.isUnderLine());
            recorder.setLockRecord(false);
            view.showWorkerStyle(selectionWorker);

            return;
        }
        view.setIgnoreChanges(true);

        recorder.startNewRecord(start,end);

        List<MetaWorker> workers = splitSelectedWorkers(false);

        boolean isUnderLine = false;
        if(workers.size()>0){
            for(int i = 0;i<workers.size();i++){
                if(workers.get(i) instanceof TextMetaWorker){
                    isUnderLine = !((TextMetaWorker)workers.get(i)).isUnderLine();
                    break;
                }
            }

        }
        for(int i = 0;i<workers.size();i++){
            if(workers.get(i) instanceof TextMetaWorker){
                ((TextMetaWorker)workers.get(i)).setUnderLine(isUnderLine);
                workers.get(i).updateSpan();
            }
        }

        if(workers.size()!=1 || workers.size()==1 && !workers.get(0).getContent().isEmpty())
            head = view.applyWorker(head);


        view.getWritingView().setSelection(start, end);
        view.setIgnoreChanges(false);
    }

    /**
     * Same three-way flow as setTextColor, but with a size in pixels.
     */
    @Override
    public void setTextSize(int px) {
        WritingView text = view.getWritingView();
        int start = text.getSelectionStart();
        int end = text.getSelectionEnd();

        if(text.getText().length()==0){
            recorder.setLockRecord(true);
            ((TextMetaWorker)head).setTextSize(px);
            head.updateSpan();
            recorder.setLockRecord(false);
            view.showWorkerStyle(head);

        }else if(prepareSelection() && selectionWorker !=null){

            recorder.setLockRecord(true);
            selectionWorker.setTextSize(px);
            recorder.setLockRecord(false);
            view.showWorkerStyle(selectionWorker);

            return;
        }
        view.setIgnoreChanges(true);

        // Set only after the early branches, so size changes on an empty editor or at a collapsed
        // caret leave modified unchanged.
        if(newArticle)
            modified = true;

        recorder.startNewRecord(start,end);

        List<MetaWorker> workers = splitSelectedWorkers(false);

        for(int i = 0;i<workers.size();i++){
            if(workers.get(i) instanceof TextMetaWorker){
                ((TextMetaWorker)workers.get(i)).setTextSize(px);
                workers.get(i).updateSpan();
            }
        }

        if(workers.size()!=1 || workers.size()==1 && !workers.get(0).getContent().isEmpty())
            head = view.applyWorker(head);

        // A new text size changes line heights, so the view is redrawn and laid out again.
        view.getWritingView().invalidate();
        view.getWritingView().requestLayout();

        view.getWritingView().setSelection(start, end);
        view.setIgnoreChanges(false);
    }

    /**
     * Passes head to recorder.redo, which returns the new head and fills result with touched
     * segments, range with offsets and preHolders. range[0] to range[1] is the editor span to
     * replace, and range[2] is the caret afterwards. The text from range[0] to range[2] is rebuilt
     * from the restored chain and written into the editor. Spans are then reset from the segment
     * before the first touched one through the one holding the caret.
     */
    @Override
    public void undo(){
        int selection = view.getWritingView().getSelectionEnd();
        view.setIgnoreChanges(true);
        recorder.setLockRecord(true);
        List<MetaWorker> result = new ArrayList<>();
        //0 start 1end
        int[] range = new int[3];
        MetaWorker[] preHolders = new MetaWorker[3];
        //改变head
        head =recorder.redo(head,result,range,preHolders);

        // An empty result means nothing was restored, so the locks are released and nothing else
        // changes.
        if(result.isEmpty()){
            view.setIgnoreChanges(false);
            recorder.setLockRecord(false);
            return;
        }
        selection = range[2];
        //重新计算区间的长度，重塑区间
        StringBuilder content = new StringBuilder();
        MetaWorker end = head;
        MetaWorker worker = head;
        int lastStart = 0;
        int lastEnd = 0;
        MetaWorker startWorker = null;
        MetaWorker endWorker = null;
        // Collects the restored text. The segment containing range[0] gives its part up to the
        // caret or its own end, whole segments follow, and the segment containing the caret gives
        // its prefix. For example, ab, cde with range[0] 1 and the caret at 4 gives b plus cd,
        // which is bcd.
        while (worker != null) {
            if(range[0]>=lastEnd && range[0]<lastEnd+worker.getLenght()){
                startWorker = worker;
                lastStart = lastEnd;
                content.append(worker.getContent().substring(range[0]-lastEnd,(selection>=lastEnd+worker.getLenght())?worker.getLenght():selection-lastEnd));
            }
            if(selection>=lastEnd && selection<lastEnd+worker.getLenght()){
                if(startWorker!=worker)
                    content.append(worker.getContent().substring(0,selection-lastEnd));

                endWorker = worker;
                break;
            }
            if(startWorker!=null && startWorker!=worker){
                content.append(worker.getContent());
            }
            lastEnd = lastEnd+worker.getLenght();
            end = worker;
            worker = worker.getNext();
        }
        // If range[0] lies at or past the chain's end, spans are reset starting from the last
        // segment.
        if(startWorker==null){
            startWorker = end;
            lastStart = lastEnd-end.getLenght();
        }
        //基本的元素的添加由上面循环中的content完成


        SpannableStringBuilder spanStr = (SpannableStringBuilder) view.getWritingView().getText();
        spanStr.replace(range[0],range[1],content.toString());

        // Touched segments that are now detached and not root lose their spans.
        for (int i = 0; i < result.size(); i++) {
            if(!result.get(i).isRoot() && result.get(i).getPre()==null && result.get(i).getNext()==null)
            spanStr.removeSpan(result.get(i).getSpan((Activity) view));
        }

        // Starts from the segment before startWorker when one exists, stepping lastStart back by
        // its length.
        worker = startWorker;
        if(worker.getPre()!=null){
            worker = worker.getPre();
            lastStart = lastStart-worker.getLenght();
        }
        while (worker!=null){
            if(worker.getLenght()>0)
                spanStr.setSpan(worker.getSpan((Activity) view),lastStart,lastStart+worker.getLenght(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(worker==endWorker)
                break;
            lastStart = lastStart + worker.getLenght();
            worker = worker.getNext();
        }

        recorder.setLockRecord(false);
        view.setIgnoreChanges(false);

        view.getWritingView().setSelection(selection);


    }

    /**
     * Mirror of undo using recorder.undo. Here range[1] is both the end of the text to write and
     * the caret, and range[0] to range[2] is the editor span replaced.
     */
    @Override
    public void redo(){
        int selection = view.getWritingView().getSelectionEnd();
        view.setIgnoreChanges(true);
        recorder.setLockRecord(true);

        List<MetaWorker> result = new ArrayList<>();
        int[] range = new int[3];
        MetaWorker[] preHolders = new MetaWorker[3];
        //改变head
        this.head = recorder.undo(head,result,range,preHolders);
        if(result.size()==0){
            view.setIgnoreChanges(false);
            recorder.setLockRecord(false);
            return;
        }
        selection = range[1];

        StringBuilder content = new StringBuilder();
        MetaWorker end = head;
        MetaWorker worker = head;
        int preEnd = 0;
        int preStart = 0;
        MetaWorker startWorker = null;
        MetaWorker endWorker = null;
        while (worker != null) {
            if(range[0]>=preEnd && range[0]<preEnd+worker.getLenght()){
                startWorker = worker;
                preStart = preEnd;
                content.append(worker.getContent().substring(range[0]-preEnd,(range[1]>=preEnd+worker.getLenght())?worker.getLenght():range[1]-preEnd));
            }
            if(range[1]>=preEnd && range[1]<preEnd+worker.getLenght()){
                if(startWorker!=worker)
                    content.append(worker.getContent().substring(0,range[1]-preEnd));

                endWorker = worker;
                break;
            }
            if(startWorker!=null && startWorker!=worker){
                content.append(worker.getContent());
            }
            preEnd = preEnd+worker.getLenght();
            end = worker;
            worker = worker.getNext();
        }


        if(startWorker==null){
            startWorker = end;
            preStart = preEnd-end.getLenght();
        }
        //基本的元素的添加由上面循环中的content完成


        SpannableStringBuilder spanStr = (SpannableStringBuilder) view.getWritingView().getText();
        spanStr.replace(range[0],range[2],content.toString());
        for (int i = 0; i < result.size(); i++) {
            if(!result.get(i).isRoot() && result.get(i).getPre()==null && result.get(i).getNext()==null)
                spanStr.removeSpan(result.get(i).getSpan((Activity) view));
        }

        // Unlike undo, span resetting starts at startWorker itself.
        worker = startWorker;

        while (worker!=null){
            Log.e("undo",worker.getSpan((Activity) view).getClass()+"----- setSpan -----> "+preStart+" : "+worker.getLenght());

            if(worker.getLenght()>0)
                spanStr.setSpan(worker.getSpan((Activity) view),preStart,preStart+worker.getLenght(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if(worker==endWorker)
                break;
            preStart = preStart + worker.getLenght();
            worker = worker.getNext();
        }


        recorder.setLockRecord(false);
        view.setIgnoreChanges(false);

        view.getWritingView().setSelection(selection);
    }

    /**
     * Changes the book by spinner index. Only a saved article, with an id above 0, is persisted
     * and synced now.
     */
    @Override
    public void selectBook(int index) {
        article.setBookId(bookRepository.books.get(index).getId());
        if (article.getId() > 0) {
            repository.saveArticle(article);
            executor.execute(() -> syncArticle(article));
        }
    }

    /**
     * The attached object is also cast to Activity and WritingActivity elsewhere, so it must be
     * all three types.
     */
    @Override
    public void attachView(ResultData result) {
        view = (WritingViewContract) result;
    }
}
