/*
 * Plain mutable record of one image row, its fields written directly by the DAO.
 */
package com.mibetor.tlwriting.data;

public class ImageFileEntity {

    public long id;

    //文章id
    public long aId;

    //版本id
    public long vId;

    public String uri;

    //是否已删除
    public boolean delete = false;


    //在文章中的位置
    public int pos;

}
