/*
 * Mutable in-memory record of one book, read and written field by field through its getters and
 * setters. The string fields start as empty strings rather than null, but the setters accept null.
 */
package com.mibetor.tlwriting.data;

import android.util.Log;

/**
 * 书籍实体类
 */
public class BookEntity {

    //id
    protected long id;
    //书名
    protected String name = "";
    //描述
    protected String desc = "";
    //封面
    protected String cover = "";
    //修改时间
    protected long updateTime = 0;
    //是否已删除
    protected boolean isDelete = false;


    /**
     * Copies only name, desc, updateTime and cover from the argument; id and isDelete stay as they
     * were, and a null argument throws NullPointerException.
     */
    public void copy(BookEntity bookEntity) {
        this.name = bookEntity.getName();
        this.desc = bookEntity.desc;
        this.updateTime = bookEntity.updateTime;
        this.cover = bookEntity.cover;
    }

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(long id) {
        this.id = id;
        // Each call also logs the id at error level, which includes every row that BookDao_Impl
        // loads.
        Log.e("BookEntity Id", id + "");
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
