/*
 * Maps one row of the articles table and also keeps, outside the table, the article's version list
 * and the version currently shown. The title and content accessors read and write that current
 * version, while curVersionId is the stored link to it. ArticleDao_Impl fills the stored fields
 * through the setters before any versions are attached, so setCurVersionId then only records the
 * id. A later setVersionList resolves that id to a version, falling back to the first one.
 */
package com.mibetor.tlwriting.data;

import android.util.Log;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

@Entity(tableName = "articles")
public class ArticleEntity {
    public static final String ID = "id";
    /**
     * Not stored in the table; null until setVersionList or saveArticleContent creates it.
     * changeCurVersion and getVersionEntity need it set.
     */
    @Ignore
    protected List<ArticleVersionEntity> versionList;
    @ColumnInfo(name = "createTime")
    protected long createTime = 0;
    @ColumnInfo(name = "updateTime")
    protected long updateTime = 0;
    /**
     * Stored in the column rowid; the DAO's delete and update match rows on it.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "rowid")
    protected long id = 0;
    @ColumnInfo(name = "bookId")
    protected long bookId = 0;
    /**
     * 文章的分类
     */
    @ColumnInfo(name = "aType")
    protected int aType = 0;
    /**
     * 当前文章的版本
     */
    @ColumnInfo(name = "curVersionId")
    protected long curVersionId;
    @ColumnInfo(name = "color")
    protected int color;
    @ColumnInfo(name = "isDelete")
    protected boolean isDelete = false;
    @Ignore
    protected long showTime = -1;
    @ColumnInfo(name = "isFullCard")
    protected boolean isFullCard = false;
    /**
     * 对其方式
     */
    @ColumnInfo(name = "alignType")
    protected int alignType = 3;
    /**
     * Not stored; starts as an empty version so the title and content accessors work before any
     * versions are loaded.
     */
    @Ignore
    protected ArticleVersionEntity curVersionEntity = new ArticleVersionEntity();

    /**
     * 切换显示的版本
     *
     * @param curVersionId
     */
    public void changeCurVersion(long curVersionId) {
        for (int i = 0; i < versionList.size(); i++) {
            if (versionList.get(i).id == curVersionId) {
                curVersionEntity = versionList.get(i);
            }
        }
    }

    public int getAlignType() {
        return alignType;
    }

    public String getArticleContent() {
        return curVersionEntity.articleContent;
    }

    public long getBookId() {
        return bookId;
    }

    public int getColor() {
        return color;
    }

    public long getCreateTime() {
        return createTime;
    }

    public ArticleVersionEntity getCurVersionEntity() {
        return curVersionEntity;
    }

    public long getCurVersionId() {
        return curVersionId;
    }

    public ArticleVersionEntity getCurrentVersion() {
        return curVersionEntity;
    }

    public long getId() {
        return id;
    }

    public long getShowTime() {
        return showTime;
    }

    public String getTitle() {
        return curVersionEntity.title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Linear search returning the first version with that id, or null if none matches; versionList
     * must not be null.
     */
    public ArticleVersionEntity getVersionEntity(long id) {
        for (int i = 0; i < versionList.size(); i++) {
            if (id == versionList.get(i).id) {
                return versionList.get(i);
            }
        }
        return null;
    }

    public List<ArticleVersionEntity> getVersionList() {
        return versionList;
    }

    public int getaType() {

        return aType;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public boolean isFullCard() {
        return isFullCard;
    }

    /**
     * 保存文章的内容
     *
     * @param content 文章的内容
     */
    public ArticleVersionEntity saveArticleContent(String title, String content) {
        // Makes a new version instead of editing the current one. Its id and saveTime come from
        // the clock, aId links it to this article, and it becomes both curVersionEntity and
        // curVersionId. Nothing is written to the database here.
        ArticleVersionEntity articleVersionEntity = new ArticleVersionEntity();
        articleVersionEntity.articleContent = content;
        articleVersionEntity.saveTime = System.currentTimeMillis();
        articleVersionEntity.id = System.currentTimeMillis();
        articleVersionEntity.aId = id;
        articleVersionEntity.title = title;
        curVersionId = articleVersionEntity.id;
        if (versionList == null) {
            this.versionList = new ArrayList<>();
        }
        this.versionList.add(articleVersionEntity);
        this.curVersionEntity = articleVersionEntity;
        return articleVersionEntity;
    }

    public void setAlignType(int alignType) {
        this.alignType = alignType;
    }

    public void setBackGroundColor(int color) {
        this.color = color;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Edits the current version in place; unlike saveArticleContent, no new version is made.
     */
    public void setContent(String content) {
        curVersionEntity.articleContent = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * With versionList loaded, looks up the matching version, and curVersionEntity becomes null if
     * no version has that id. With versionList null, only the id is stored.
     */
    public void setCurVersionId(long curVersionId) {
        this.curVersionId = curVersionId;
        if (versionList != null) {
            curVersionEntity = getVersionEntity(curVersionId);
        }
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setFullCard(boolean fullCard) {
        isFullCard = fullCard;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setTitle(String title) {
        curVersionEntity.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * A null list is replaced by an empty one. The version whose id equals curVersionId becomes
     * current, and the first match wins.
     */
    public void setVersionList(List<ArticleVersionEntity> versionList) {
        if (versionList == null) {
            versionList = new ArrayList<>();
        }
        this.versionList = versionList;
        for (int i = 0; i < this.versionList.size(); i++) {
            if (this.versionList.get(i).id == curVersionId) {
                this.curVersionEntity = this.versionList.get(i);
                break;
            }
        }
        // Fallback when no version matched and the current entity still has id 0: take the first
        // version and make curVersionId follow it. Example: curVersionId 5 with version ids 3 and
        // 7 ends with version 3 and curVersionId 3.
        if (curVersionEntity.id == 0) {
            if (this.versionList.size() > 0) {
                curVersionEntity = this.versionList.get(0);
                curVersionId = curVersionEntity.id;
            }
        }
        Log.e("setVersionList", curVersionId + "--------" + curVersionEntity.title + "-------->" + curVersionEntity.id);
    }

    public void setaType(int aType) {
        this.aType = aType;
    }
}
