/*
 * Declares book operations: batch insert, update, delete, list all, and fetch by id.
 */
package com.mibetor.tlwriting.data;

import java.util.List;

public interface BookDao {
    void insert(BookEntity... bookEntities);
    void update(BookEntity bookEntity);
    void delete(BookEntity bookEntity);
    List<BookEntity> getAll();
    BookEntity query(long id);
}
