/*
 * Implements ArticleDao against a Room database. It inserts, updates and deletes rows of articles
 * through three statement adapters, reads one article by rowid, and loads every non-deleted
 * article together with its article_version rows. Each write runs inside its own transaction, so a
 * failed statement is rolled back. getAllArticles makes two passes over one cursor. The first pass
 * collects article ids into a LongSparseArray of empty lists, fetchArticleVersionsByArticleId
 * fills those lists with a second query, and the second pass builds result objects that share the
 * same lists. Booleans are stored as 1 or 0 and read back with any nonzero value meaning true.
 */
package com.mibetor.tlwriting.data;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the database and three adapters, all built once in the constructor and reused by every
 * call.
 */
@SuppressWarnings("unchecked")
public final class ArticleDao_Impl implements ArticleDao {
  /**
   * Database every statement runs on; it also supplies the begin, success and end transaction
   * calls that wrap each write and the full article load.
   */
  private final RoomDatabase __db;
  /**
   * Compiles the INSERT once and reuses it; its bind fills the ten columns in the order the column
   * list names them.
   */
  private final EntityInsertionAdapter<ArticleEntity> __insertionAdapterOfArticleEntity;
  /**
   * Deletes by primary key only; every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<ArticleEntity> __deletionAdapterOfArticleEntity;
  /**
   * Rewrites every column of the row whose rowid equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<ArticleEntity> __updateAdapterOfArticleEntity;

  public ArticleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArticleEntity = new EntityInsertionAdapter<ArticleEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means inserting a rowid that already exists fails with a constraint error, and
        // insert() then rolls back. The entity's id value is bound as is into rowid.
        return "INSERT OR ABORT INTO `articles` (`createTime`,`updateTime`,`rowid`,`bookId`,`aType`,`curVersionId`,`color`,`isDelete`,`isFullCard`,`alignType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleEntity value) {
        stmt.bindLong(1, value.getCreateTime());
        stmt.bindLong(2, value.getUpdateTime());
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getBookId());
        stmt.bindLong(5, value.aType);
        stmt.bindLong(6, value.getCurVersionId());
        stmt.bindLong(7, value.getColor());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; both read paths treat
        // any nonzero value as true.
        _tmp = value.isDelete() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFullCard() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, value.getAlignType());
      }
    };
    this.__deletionAdapterOfArticleEntity = new EntityDeletionOrUpdateAdapter<ArticleEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `articles` WHERE `rowid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfArticleEntity = new EntityDeletionOrUpdateAdapter<ArticleEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameter 11 is the WHERE key. rowid is also rewritten, but with the same id, so an
        // update never moves a row to a new key.
        return "UPDATE OR ABORT `articles` SET `createTime` = ?,`updateTime` = ?,`rowid` = ?,`bookId` = ?,`aType` = ?,`curVersionId` = ?,`color` = ?,`isDelete` = ?,`isFullCard` = ?,`alignType` = ? WHERE `rowid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleEntity value) {
        stmt.bindLong(1, value.getCreateTime());
        stmt.bindLong(2, value.getUpdateTime());
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getBookId());
        stmt.bindLong(5, value.aType);
        stmt.bindLong(6, value.getCurVersionId());
        stmt.bindLong(7, value.getColor());
        final int _tmp;
        _tmp = value.isDelete() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFullCard() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, value.getAlignType());
        // Same id as parameter 3; an entity whose id matches no row updates nothing instead of
        // failing.
        stmt.bindLong(11, value.getId());
      }
    };
  }

  /**
   * Fills each list in _map with the article_version rows whose aId equals that list's key. Lists
   * are filled in place, so the caller, which holds the same ArrayList objects, sees the rows
   * without any return value.
   */
  private void fetchArticleVersionsByArticleId(LongSparseArray<ArrayList<ArticleVersionEntity>> _map) {
    // No keys means nothing to query, and this also avoids building an empty IN () clause.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite's default cap on bound variables per statement is 999, so larger key sets are split.
    // Example: 2500 keys become batches of 999, 999 and 502, and each batch goes through a
    // recursive call that takes the single-query path.
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<ArticleVersionEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<ArticleVersionEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The inner map holds the same list objects as _map, so rows added for a batch land in the
        // caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          fetchArticleVersionsByArticleId(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ArticleVersionEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial batch; when the size is an exact multiple of 999 the counter is
      // already 0 and nothing remains.
      if (_tmpIndex > 0) {
        fetchArticleVersionsByArticleId(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `title`,`articleContent`,`saveTime`,`rowid`,`isDelete`,`aId`,`extraImage` FROM `article_version` WHERE `aId` IN (");
    final int _inputSize = _map.size();
    // Adds one ? per key, so three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's ascending key order, one per placeholder, starting at index 1.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "aId");
      // Without an aId column rows cannot be matched to lists, so every list is left as it was.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfArticleContent = CursorUtil.getColumnIndex(_cursor, "articleContent");
      final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndex(_cursor, "saveTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "rowid");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndex(_cursor, "isDelete");
      final int _cursorIndexOfAId = CursorUtil.getColumnIndex(_cursor, "aId");
      final int _cursorIndexOfExtraImage = CursorUtil.getColumnIndex(_cursor, "extraImage");
      while (_cursor.moveToNext()) {
        // Rows with a null aId have no article to attach to and are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<ArticleVersionEntity> _tmpRelation = _map.get(_tmpKey);
          // Only keys in _map were queried, so this guard drops just the rows that match no list.
          if (_tmpRelation != null) {
            final ArticleVersionEntity _item_1;
            _item_1 = new ArticleVersionEntity();
            // Each column is copied only if the cursor has it; a missing column leaves that field
            // at the new object's default.
            if (_cursorIndexOfTitle != -1) {
              _item_1.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursorIndexOfArticleContent != -1) {
              _item_1.articleContent = _cursor.getString(_cursorIndexOfArticleContent);
            }
            if (_cursorIndexOfSaveTime != -1) {
              _item_1.saveTime = _cursor.getLong(_cursorIndexOfSaveTime);
            }
            if (_cursorIndexOfId != -1) {
              _item_1.id = _cursor.getLong(_cursorIndexOfId);
            }
            if (_cursorIndexOfIsDelete != -1) {
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
              _item_1.isDelete = _tmp != 0;
            }
            if (_cursorIndexOfAId != -1) {
              _item_1.aId = _cursor.getLong(_cursorIndexOfAId);
            }
            if (_cursorIndexOfExtraImage != -1) {
              _item_1.extraImage = _cursor.getString(_cursorIndexOfExtraImage);
            }
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closes the cursor even when reading throws.
      _cursor.close();
    }
  }

  /**
   * If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
   * back.
   */
  @Override
  public void insert(ArticleEntity article) {
    // Room check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfArticleEntity.insert(article);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ArticleEntity article) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected row count is dropped, so deleting an article with no matching row is not an
      // error.
      __deletionAdapterOfArticleEntity.handle(article);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ArticleEntity... article) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfArticleEntity.handleMultiple(article);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the article with that rowid, or null when there is none. Only the row's own columns
   * are read: versionList is not loaded, so setCurVersionId just records the id and
   * curVersionEntity stays the entity's initial empty version.
   */
  @Override
  public ArticleEntity query(long id) {
    final String _sql = "SELECT * FROM articles WHERE rowid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final ArticleEntity _result;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws IllegalArgumentException if the result lacks any of these columns, unlike the
      // version loader, which tolerates missing columns.
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfAType = CursorUtil.getColumnIndexOrThrow(_cursor, "aType");
      final int _cursorIndexOfCurVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "curVersionId");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfIsFullCard = CursorUtil.getColumnIndexOrThrow(_cursor, "isFullCard");
      final int _cursorIndexOfAlignType = CursorUtil.getColumnIndexOrThrow(_cursor, "alignType");
      // rowid is the primary key, so at most one row matches and only the first is read.
      if (_cursor.moveToFirst()) {
        _result = new ArticleEntity();
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpBookId;
        _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
        _result.setBookId(_tmpBookId);
        final int _tmpAType;
        _tmpAType = _cursor.getInt(_cursorIndexOfAType);
        _result.aType = _tmpAType;
        final long _tmpCurVersionId;
        _tmpCurVersionId = _cursor.getLong(_cursorIndexOfCurVersionId);
        _result.setCurVersionId(_tmpCurVersionId);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final boolean _tmpIsDelete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
        _tmpIsDelete = _tmp != 0;
        _result.setDelete(_tmpIsDelete);
        final boolean _tmpIsFullCard;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFullCard);
        _tmpIsFullCard = _tmp_1 != 0;
        _result.setFullCard(_tmpIsFullCard);
        final int _tmpAlignType;
        _tmpAlignType = _cursor.getInt(_cursorIndexOfAlignType);
        _result.setAlignType(_tmpAlignType);
      } else {
        _result = null;
      }
    } finally {
      _cursor.close();
      // Returns the statement to Room's shared pool; it must not be used after this.
      _statement.release();
    }
    return _result;
  }

  /**
   * Lists articles whose isDelete is 0, newest createTime first, each paired with all of its
   * article_version rows. Version rows are not filtered by their own isDelete flag. Both queries
   * run in one transaction, so they see the same data.
   */
  @Override
  public List<ArticleWithVersionList> getAllArticles() {
    final String _sql = "SELECT * FROM articles WHERE isDelete=0 ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
        final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
        final int _cursorIndexOfAType = CursorUtil.getColumnIndexOrThrow(_cursor, "aType");
        final int _cursorIndexOfCurVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "curVersionId");
        final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
        final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
        final int _cursorIndexOfIsFullCard = CursorUtil.getColumnIndexOrThrow(_cursor, "isFullCard");
        final int _cursorIndexOfAlignType = CursorUtil.getColumnIndexOrThrow(_cursor, "alignType");
        // Maps each article id to its version list. Creating an empty list per id supplies the
        // keys for the version query and gives each result a list to share.
        final LongSparseArray<ArrayList<ArticleVersionEntity>> _collectionVersionEntities = new LongSparseArray<ArrayList<ArticleVersionEntity>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ArticleVersionEntity> _tmpVersionEntities;
            _tmpVersionEntities = _collectionVersionEntities.get(_tmpKey);
            // The check keeps a single list per key if an id value ever repeats.
            if (_tmpVersionEntities == null) {
              _tmpVersionEntities = new ArrayList<ArticleVersionEntity>();
              _collectionVersionEntities.put(_tmpKey, _tmpVersionEntities);
            }
          }
        }
        // Rewinds to before the first row so the second loop's moveToNext starts at row one;
        // without this the second loop would see no rows.
        _cursor.moveToPosition(-1);
        // Must run before the second pass, which reads the filled lists.
        fetchArticleVersionsByArticleId(_collectionVersionEntities);
        final List<ArticleWithVersionList> _result = new ArrayList<ArticleWithVersionList>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ArticleWithVersionList _item;
          final ArticleEntity _tmpArticleEntity;
          // The entity is null only when all ten columns are null; any non-null column yields an
          // entity.
          if (!(_cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBookId) && _cursor.isNull(_cursorIndexOfAType) && _cursor.isNull(_cursorIndexOfCurVersionId) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfIsDelete) && _cursor.isNull(_cursorIndexOfIsFullCard) && _cursor.isNull(_cursorIndexOfAlignType))) {
            _tmpArticleEntity = new ArticleEntity();
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _tmpArticleEntity.setCreateTime(_tmpCreateTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _tmpArticleEntity.setUpdateTime(_tmpUpdateTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _tmpArticleEntity.setId(_tmpId);
            final long _tmpBookId;
            _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
            _tmpArticleEntity.setBookId(_tmpBookId);
            final int _tmpAType;
            _tmpAType = _cursor.getInt(_cursorIndexOfAType);
            _tmpArticleEntity.aType = _tmpAType;
            final long _tmpCurVersionId;
            // versionList is unset at this point, so this only stores the id. The versions go into
            // the wrapper, not into the entity's versionList.
            _tmpCurVersionId = _cursor.getLong(_cursorIndexOfCurVersionId);
            _tmpArticleEntity.setCurVersionId(_tmpCurVersionId);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            _tmpArticleEntity.setColor(_tmpColor);
            final boolean _tmpIsDelete;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp != 0;
            _tmpArticleEntity.setDelete(_tmpIsDelete);
            final boolean _tmpIsFullCard;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFullCard);
            _tmpIsFullCard = _tmp_1 != 0;
            _tmpArticleEntity.setFullCard(_tmpIsFullCard);
            final int _tmpAlignType;
            _tmpAlignType = _cursor.getInt(_cursorIndexOfAlignType);
            _tmpArticleEntity.setAlignType(_tmpAlignType);
          } else {
            _tmpArticleEntity = null;
          }
          final ArrayList<ArticleVersionEntity> _tmpVersionEntitiesCollection;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            _tmpVersionEntitiesCollection = _collectionVersionEntities.get(_tmpKey_1);
          } else {
            _tmpVersionEntitiesCollection = null;
          }
          // Keeps versionEntities non-null: an article without versions gets a fresh empty list.
          if (_tmpVersionEntitiesCollection == null) {
            final ArrayList<ArticleVersionEntity> _tmpInnerList = new ArrayList<ArticleVersionEntity>();
            _item = new ArticleWithVersionList();
            _item.articleEntity = _tmpArticleEntity;
            _item.versionEntities = _tmpInnerList;
          } else {
            _item = new ArticleWithVersionList();
            _item.articleEntity = _tmpArticleEntity;
            _item.versionEntities = _tmpVersionEntitiesCollection;
          }
          _result.add(_item);
        }
        // Marks success only after every row is built; an exception skips this, and endTransaction
        // then ends the transaction without committing.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
