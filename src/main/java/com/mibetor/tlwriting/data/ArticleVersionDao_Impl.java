/*
 * Implements ArticleVersionDao on a Room database. Three statement adapters, for insert, delete
 * and update, are built once in the constructor, and each write runs inside its own transaction.
 * Reads run raw SQL, map cursor columns by name onto new ArticleVersionEntity objects, and close
 * the cursor and release the query in a finally block. The entity's id field is stored in the
 * rowid column, and isDelete is stored as 1 or 0.
 */
package com.mibetor.tlwriting.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ArticleVersionDao_Impl implements ArticleVersionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ArticleVersionEntity> __insertionAdapterOfArticleVersionEntity;

  private final EntityDeletionOrUpdateAdapter<ArticleVersionEntity> __deletionAdapterOfArticleVersionEntity;

  private final EntityDeletionOrUpdateAdapter<ArticleVersionEntity> __updateAdapterOfArticleVersionEntity;

  public ArticleVersionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT means a row whose rowid already exists fails the statement, and the insert
    // throws.
    this.__insertionAdapterOfArticleVersionEntity = new EntityInsertionAdapter<ArticleVersionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `article_version` (`title`,`articleContent`,`saveTime`,`rowid`,`isDelete`,`aId`,`extraImage`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleVersionEntity value) {
        // Null strings are bound as SQL NULL, while primitive fields are bound directly.
        if (value.title == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.title);
        }
        if (value.articleContent == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.articleContent);
        }
        stmt.bindLong(3, value.saveTime);
        // The caller supplies the id, which becomes rowid, so an id of 0 is inserted as rowid 0
        // and not assigned by SQLite.
        stmt.bindLong(4, value.id);
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; reads
        // turn any non-zero value back into true.
        _tmp = value.isDelete ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.aId);
        if (value.extraImage == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.extraImage);
        }
      }
    };
    // The delete matches on rowid alone; every other field of the passed entity is ignored.
    this.__deletionAdapterOfArticleVersionEntity = new EntityDeletionOrUpdateAdapter<ArticleVersionEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `article_version` WHERE `rowid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleVersionEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    // All seven columns are bound, then the id a second time for the WHERE clause. Because rowid
    // is set to the same value it is matched on, an update cannot change a version's id.
    this.__updateAdapterOfArticleVersionEntity = new EntityDeletionOrUpdateAdapter<ArticleVersionEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `article_version` SET `title` = ?,`articleContent` = ?,`saveTime` = ?,`rowid` = ?,`isDelete` = ?,`aId` = ?,`extraImage` = ? WHERE `rowid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleVersionEntity value) {
        if (value.title == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.title);
        }
        if (value.articleContent == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.articleContent);
        }
        stmt.bindLong(3, value.saveTime);
        stmt.bindLong(4, value.id);
        final int _tmp;
        _tmp = value.isDelete ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.aId);
        if (value.extraImage == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.extraImage);
        }
        stmt.bindLong(8, value.id);
      }
    };
  }

  // A batch insert runs in one transaction, so if any row fails, setTransactionSuccessful is
  // skipped and endTransaction rolls the whole batch back.
  @Override
  public void insert(ArticleVersionEntity... articleVersionEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfArticleVersionEntity.insert(articleVersionEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ArticleVersionEntity articleVersionEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows is ignored, so updating an id with no row ends quietly.
      __updateAdapterOfArticleVersionEntity.handle(articleVersionEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ArticleVersionEntity articleVersionEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfArticleVersionEntity.handle(articleVersionEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ArticleVersionEntity> getAllVersion() {
    // Returns only versions not flagged as deleted.
    final String _sql = "SELECT * FROM article_version WHERE isDelete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop, and a missing column throws instead
      // of reading the wrong field.
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfArticleContent = CursorUtil.getColumnIndexOrThrow(_cursor, "articleContent");
      final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfAId = CursorUtil.getColumnIndexOrThrow(_cursor, "aId");
      final int _cursorIndexOfExtraImage = CursorUtil.getColumnIndexOrThrow(_cursor, "extraImage");
      // The list is sized to the row count up front.
      final List<ArticleVersionEntity> _result = new ArrayList<ArticleVersionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArticleVersionEntity _item;
        _item = new ArticleVersionEntity();
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.articleContent = _cursor.getString(_cursorIndexOfArticleContent);
        _item.saveTime = _cursor.getLong(_cursorIndexOfSaveTime);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.isDelete = _tmp != 0;
        _item.aId = _cursor.getLong(_cursorIndexOfAId);
        _item.extraImage = _cursor.getString(_cursorIndexOfExtraImage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both normal return and exception, so the cursor and pooled query are always freed.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ArticleVersionEntity getVersion(long versionId) {
    // Unlike getAllVersion, this lookup does not skip deleted versions. It returns the first
    // matching row, or null when there is none.
    final String _sql = "SELECT * FROM ARTICLE_VERSION Where rowid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, versionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfArticleContent = CursorUtil.getColumnIndexOrThrow(_cursor, "articleContent");
      final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfAId = CursorUtil.getColumnIndexOrThrow(_cursor, "aId");
      final int _cursorIndexOfExtraImage = CursorUtil.getColumnIndexOrThrow(_cursor, "extraImage");
      final ArticleVersionEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new ArticleVersionEntity();
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.articleContent = _cursor.getString(_cursorIndexOfArticleContent);
        _result.saveTime = _cursor.getLong(_cursorIndexOfSaveTime);
        _result.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
        _result.isDelete = _tmp != 0;
        _result.aId = _cursor.getLong(_cursorIndexOfAId);
        _result.extraImage = _cursor.getString(_cursorIndexOfExtraImage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
