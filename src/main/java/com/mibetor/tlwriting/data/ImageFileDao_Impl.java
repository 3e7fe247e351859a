/*
 * Backs ImageFileDao with Room over the table image_files, keyed by rowid, with the columns aId,
 * vId, uri, delete and pos. Insert and update each run an adapter over all passed entities inside
 * one transaction, so a row that throws rolls back the whole call. Every query acquires a pooled
 * RoomSQLiteQuery and binds its arguments by position from 1. It then maps each cursor row into a
 * new ImageFileEntity by writing its public fields directly, and closes the cursor and releases
 * the statement in finally. No lookup filters on the delete flag, so rows flagged deleted come
 * back with delete set to true.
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

public final class ImageFileDao_Impl implements ImageFileDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ImageFileEntity> __insertionAdapterOfImageFileEntity;

  private final EntityDeletionOrUpdateAdapter<ImageFileEntity> __updateAdapterOfImageFileEntity;

  public ImageFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImageFileEntity = new EntityInsertionAdapter<ImageFileEntity>(__db) {
      @Override
      public String createQuery() {
        // delete is quoted with backticks because DELETE is an SQL keyword; OR ABORT turns a rowid
        // clash into an exception that rolls back every entity of the call.
        return "INSERT OR ABORT INTO `image_files` (`rowid`,`aId`,`vId`,`uri`,`delete`,`pos`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageFileEntity value) {
        // The id is written as the literal rowid; positions 1 to 6 follow the column list above.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.aId);
        stmt.bindLong(3, value.vId);
        if (value.uri == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.uri);
        }
        final int _tmp;
        // The flag is stored as 1 or 0; the queries read any non-zero value back as true.
        _tmp = value.delete ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.pos);
      }
    };
    this.__updateAdapterOfImageFileEntity = new EntityDeletionOrUpdateAdapter<ImageFileEntity>(__db) {
      @Override
      public String createQuery() {
        // The seventh placeholder is the WHERE key, bound again from id; an entity whose id
        // matches no row is skipped without error.
        return "UPDATE OR ABORT `image_files` SET `rowid` = ?,`aId` = ?,`vId` = ?,`uri` = ?,`delete` = ?,`pos` = ? WHERE `rowid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageFileEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.aId);
        stmt.bindLong(3, value.vId);
        if (value.uri == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.uri);
        }
        final int _tmp;
        _tmp = value.delete ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.pos);
        stmt.bindLong(7, value.id);
      }
    };
  }

  @Override
  public void insert(final ImageFileEntity... imageFileEntities) {
    // Room check against this blocking call running inside a coroutine transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go through one prepared statement; a constraint failure on any of them
      // propagates before setTransactionSuccessful, so none of them are kept.
      __insertionAdapterOfImageFileEntity.insert(imageFileEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ImageFileEntity... imageFileEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple updates each entity in turn; its summed row count is discarded, so a call
      // with no matching ids succeeds silently.
      __updateAdapterOfImageFileEntity.handleMultiple(imageFileEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ImageFileEntity> getAll() {
    // Unfiltered: rows flagged deleted and rows of every article are included, in no set order.
    final String _sql = "SELECT * FROM image_files";
    // The query takes zero arguments, so nothing is bound before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks Room for no in-memory copy of the cursor; null means the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved before rows are read, so a renamed column throws
      // IllegalArgumentException even on an empty table.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
      final int _cursorIndexOfAId = CursorUtil.getColumnIndexOrThrow(_cursor, "aId");
      final int _cursorIndexOfVId = CursorUtil.getColumnIndexOrThrow(_cursor, "vId");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
      final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
      // getCount presizes the list; no rows gives an empty list rather than null.
      final List<ImageFileEntity> _result = new ArrayList<ImageFileEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageFileEntity _item;
        _item = new ImageFileEntity();
        // Fields are assigned directly because ImageFileEntity exposes them as public and has no
        // setters.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.aId = _cursor.getLong(_cursorIndexOfAId);
        _item.vId = _cursor.getLong(_cursorIndexOfVId);
        _item.uri = _cursor.getString(_cursorIndexOfUri);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDelete);
        // Any non-zero stored value counts as deleted.
        _item.delete = _tmp != 0;
        _item.pos = _cursor.getInt(_cursorIndexOfPos);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on every exit path; the statement must not be used after release returns it to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ImageFileEntity query(final long id) {
    // Matches at most one row, since rowid is unique.
    final String _sql = "SELECT * FROM image_files WHERE rowid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
      final int _cursorIndexOfAId = CursorUtil.getColumnIndexOrThrow(_cursor, "aId");
      final int _cursorIndexOfVId = CursorUtil.getColumnIndexOrThrow(_cursor, "vId");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
      final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
      final ImageFileEntity _result;
      // No match leaves the result null, which callers must handle.
      if(_cursor.moveToFirst()) {
        _result = new ImageFileEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.aId = _cursor.getLong(_cursorIndexOfAId);
        _result.vId = _cursor.getLong(_cursorIndexOfVId);
        _result.uri = _cursor.getString(_cursorIndexOfUri);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDelete);
        _result.delete = _tmp != 0;
        _result.pos = _cursor.getInt(_cursorIndexOfPos);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ImageFileEntity> queryByArticleId(final long articleId) {
    // Returns all images of one article across its versions, unordered; pos is read but not used
    // for sorting.
    final String _sql = "SELECT * FROM image_files WHERE aId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite placeholders count from 1, so the single argument goes to index 1.
    _statement.bindLong(_argIndex, articleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
      final int _cursorIndexOfAId = CursorUtil.getColumnIndexOrThrow(_cursor, "aId");
      final int _cursorIndexOfVId = CursorUtil.getColumnIndexOrThrow(_cursor, "vId");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
      final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
      final List<ImageFileEntity> _result = new ArrayList<ImageFileEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageFileEntity _item;
        _item = new ImageFileEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.aId = _cursor.getLong(_cursorIndexOfAId);
        _item.vId = _cursor.getLong(_cursorIndexOfVId);
        _item.uri = _cursor.getString(_cursorIndexOfUri);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDelete);
        _item.delete = _tmp != 0;
        _item.pos = _cursor.getInt(_cursorIndexOfPos);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ImageFileEntity> queryByVersionId(final long versionId) {
    // Same mapping as queryByArticleId, keyed on vId instead.
    final String _sql = "SELECT * FROM image_files WHERE vId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, versionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
      final int _cursorIndexOfAId = CursorUtil.getColumnIndexOrThrow(_cursor, "aId");
      final int _cursorIndexOfVId = CursorUtil.getColumnIndexOrThrow(_cursor, "vId");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
      final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
      final List<ImageFileEntity> _result = new ArrayList<ImageFileEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageFileEntity _item;
        _item = new ImageFileEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.aId = _cursor.getLong(_cursorIndexOfAId);
        _item.vId = _cursor.getLong(_cursorIndexOfVId);
        _item.uri = _cursor.getString(_cursorIndexOfUri);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDelete);
        _item.delete = _tmp != 0;
        _item.pos = _cursor.getInt(_cursorIndexOfPos);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ImageFileEntity> queryByUri(final String uri, final long articleId) {
    // Both conditions must hold, so the same uri in another article is not returned.
    final String _sql = "SELECT * FROM image_files WHERE uri=? and aId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null uri is bound as NULL, and since uri=NULL is never true in SQL, such a call returns an
    // empty list.
    if (uri == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uri);
    }
    // The article id takes the second placeholder, matching the order in the SQL text.
    _argIndex = 2;
    _statement.bindLong(_argIndex, articleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
      final int _cursorIndexOfAId = CursorUtil.getColumnIndexOrThrow(_cursor, "aId");
      final int _cursorIndexOfVId = CursorUtil.getColumnIndexOrThrow(_cursor, "vId");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
      final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
      final List<ImageFileEntity> _result = new ArrayList<ImageFileEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageFileEntity _item;
        _item = new ImageFileEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.aId = _cursor.getLong(_cursorIndexOfAId);
        _item.vId = _cursor.getLong(_cursorIndexOfVId);
        _item.uri = _cursor.getString(_cursorIndexOfUri);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDelete);
        _item.delete = _tmp != 0;
        _item.pos = _cursor.getInt(_cursorIndexOfPos);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
