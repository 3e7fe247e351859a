package com.mibetor.tlwriting.data;

import android.database.Cursor;

import androidx.room.b_2;
import androidx.room.c_2;
import androidx.room.j;
import androidx.room.m;

import b.e.d_2;
import b.q.a.f_2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ArticleDao_Impl implements ArticleDao {
  private final j __db;
  private final c_2<ArticleEntity> __insertionAdapterOfArticleEntity;
  private final b_2<ArticleEntity> __deletionAdapterOfArticleEntity;
  private final b_2<ArticleEntity> __updateAdapterOfArticleEntity;

  public ArticleDao_Impl(j __db) {
    this.__db = __db;
    this.__insertionAdapterOfArticleEntity = new c_2<ArticleEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `articles` (`createTime`,`updateTime`,`rowid`,`bookId`,`aType`,`curVersionId`,`color`,`isDelete`,`isFullCard`,`alignType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(f_2 stmt, ArticleEntity value) {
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
      }
    };
    this.__deletionAdapterOfArticleEntity = new b_2<ArticleEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `articles` WHERE `rowid` = ?";
      }

      @Override
      public void bind(f_2 stmt, ArticleEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfArticleEntity = new b_2<ArticleEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `articles` SET `createTime` = ?,`updateTime` = ?,`rowid` = ?,`bookId` = ?,`aType` = ?,`curVersionId` = ?,`color` = ?,`isDelete` = ?,`isFullCard` = ?,`alignType` = ? WHERE `rowid` = ?";
      }

      @Override
      public void bind(f_2 stmt, ArticleEntity value) {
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
        stmt.bindLong(11, value.getId());
      }
    };
  }

  private void fetchArticleVersionsByArticleId(d_2<ArrayList<ArticleVersionEntity>> _map) {
    if (_map.l()) {
      return;
    }
    if (_map.r() > 999) {
      d_2<ArrayList<ArticleVersionEntity>> _tmpInnerMap = new d_2<ArrayList<ArticleVersionEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.r();
      while (_mapIndex < _limit) {
        _tmpInnerMap.p(_map.n(_mapIndex), _map.s(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          fetchArticleVersionsByArticleId(_tmpInnerMap);
          _tmpInnerMap = new d_2<ArrayList<ArticleVersionEntity>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        fetchArticleVersionsByArticleId(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = androidx.room.s.f_2.b();
    _stringBuilder.append("SELECT `title`,`articleContent`,`saveTime`,`rowid`,`isDelete`,`aId`,`extraImage` FROM `article_version` WHERE `aId` IN (");
    final int _inputSize = _map.r();
    androidx.room.s.f_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final m _stmt = m.e(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.r(); i++) {
      long _item = _map.n(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = androidx.room.s.c_2.b(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = androidx.room.s.b_2.b(_cursor, "aId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfTitle = androidx.room.s.b_2.b(_cursor, "title");
      final int _cursorIndexOfArticleContent = androidx.room.s.b_2.b(_cursor, "articleContent");
      final int _cursorIndexOfSaveTime = androidx.room.s.b_2.b(_cursor, "saveTime");
      final int _cursorIndexOfId = androidx.room.s.b_2.b(_cursor, "rowid");
      final int _cursorIndexOfIsDelete = androidx.room.s.b_2.b(_cursor, "isDelete");
      final int _cursorIndexOfAId = androidx.room.s.b_2.b(_cursor, "aId");
      final int _cursorIndexOfExtraImage = androidx.room.s.b_2.b(_cursor, "extraImage");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<ArticleVersionEntity> _tmpRelation = _map.e(_tmpKey);
          if (_tmpRelation != null) {
            final ArticleVersionEntity _item_1;
            _item_1 = new ArticleVersionEntity();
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
      _cursor.close();
    }
  }

  @Override
  public void insert(ArticleEntity article) {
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

  @Override
  public ArticleEntity query(long id) {
    final String _sql = "SELECT * FROM articles WHERE rowid=?";
    final m _statement = m.e(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final ArticleEntity _result;
    final Cursor _cursor = androidx.room.s.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCreateTime = androidx.room.s.b_2.c(_cursor, "createTime");
      final int _cursorIndexOfUpdateTime = androidx.room.s.b_2.c(_cursor, "updateTime");
      final int _cursorIndexOfId = androidx.room.s.b_2.c(_cursor, "rowid");
      final int _cursorIndexOfBookId = androidx.room.s.b_2.c(_cursor, "bookId");
      final int _cursorIndexOfAType = androidx.room.s.b_2.c(_cursor, "aType");
      final int _cursorIndexOfCurVersionId = androidx.room.s.b_2.c(_cursor, "curVersionId");
      final int _cursorIndexOfColor = androidx.room.s.b_2.c(_cursor, "color");
      final int _cursorIndexOfIsDelete = androidx.room.s.b_2.c(_cursor, "isDelete");
      final int _cursorIndexOfIsFullCard = androidx.room.s.b_2.c(_cursor, "isFullCard");
      final int _cursorIndexOfAlignType = androidx.room.s.b_2.c(_cursor, "alignType");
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
      _statement.i();
    }
    return _result;
  }

  @Override
  public List<ArticleWithVersionList> getAllArticles() {
    final String _sql = "SELECT * FROM articles WHERE isDelete=0 ORDER BY createTime DESC";
    final m _statement = m.e(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = androidx.room.s.c_2.b(__db, _statement, true, null);
      try {
        final int _cursorIndexOfCreateTime = androidx.room.s.b_2.c(_cursor, "createTime");
        final int _cursorIndexOfUpdateTime = androidx.room.s.b_2.c(_cursor, "updateTime");
        final int _cursorIndexOfId = androidx.room.s.b_2.c(_cursor, "rowid");
        final int _cursorIndexOfBookId = androidx.room.s.b_2.c(_cursor, "bookId");
        final int _cursorIndexOfAType = androidx.room.s.b_2.c(_cursor, "aType");
        final int _cursorIndexOfCurVersionId = androidx.room.s.b_2.c(_cursor, "curVersionId");
        final int _cursorIndexOfColor = androidx.room.s.b_2.c(_cursor, "color");
        final int _cursorIndexOfIsDelete = androidx.room.s.b_2.c(_cursor, "isDelete");
        final int _cursorIndexOfIsFullCard = androidx.room.s.b_2.c(_cursor, "isFullCard");
        final int _cursorIndexOfAlignType = androidx.room.s.b_2.c(_cursor, "alignType");
        final d_2<ArrayList<ArticleVersionEntity>> _collectionVersionEntities = new d_2<ArrayList<ArticleVersionEntity>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ArticleVersionEntity> _tmpVersionEntities;
            _tmpVersionEntities = _collectionVersionEntities.e(_tmpKey);
            if (_tmpVersionEntities == null) {
              _tmpVersionEntities = new ArrayList<ArticleVersionEntity>();
              _collectionVersionEntities.p(_tmpKey, _tmpVersionEntities);
            }
          }
        }
        _cursor.moveToPosition(-1);
        fetchArticleVersionsByArticleId(_collectionVersionEntities);
        final List<ArticleWithVersionList> _result = new ArrayList<ArticleWithVersionList>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ArticleWithVersionList _item;
          final ArticleEntity _tmpArticleEntity;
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
            _tmpVersionEntitiesCollection = _collectionVersionEntities.e(_tmpKey_1);
          } else {
            _tmpVersionEntitiesCollection = null;
          }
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
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.i();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
