package com.mibetor.tlwriting.data;

import androidx.room.g_2;
import androidx.room.l;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile ArticleDao _articleDao;

  private volatile ArticleVersionDao _articleVersionDao;

  private volatile BookDao _bookDao;

  private volatile ImageFileDao _imageFileDao;

  @Override
  protected b.q.a.c_2 createOpenHelper(androidx.room.a_2 config) {
    final l _openCallback = new l(config, new l.a_2(1) {
      @Override
      public void createAllTables(b.q.a.b_2 _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `articles` (`createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `rowid` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `aType` INTEGER NOT NULL, `curVersionId` INTEGER NOT NULL, `color` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, `isFullCard` INTEGER NOT NULL, `alignType` INTEGER NOT NULL, PRIMARY KEY(`rowid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `books` (`rowid` INTEGER NOT NULL, `name` TEXT, `desc` TEXT, `cover` TEXT, `updateTime` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, PRIMARY KEY(`rowid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `article_version` (`title` TEXT, `articleContent` TEXT, `saveTime` INTEGER NOT NULL, `rowid` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, `aId` INTEGER NOT NULL, `extraImage` TEXT, PRIMARY KEY(`rowid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `image_files` (`rowid` INTEGER NOT NULL, `aId` INTEGER NOT NULL, `vId` INTEGER NOT NULL, `uri` TEXT, `delete` INTEGER NOT NULL, `pos` INTEGER NOT NULL, PRIMARY KEY(`rowid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '522800173e9e0117ba7e07a734adcc04')");
      }

      @Override
      public void dropAllTables(b.q.a.b_2 _db) {
        _db.execSQL("DROP TABLE IF EXISTS `articles`");
        _db.execSQL("DROP TABLE IF EXISTS `books`");
        _db.execSQL("DROP TABLE IF EXISTS `article_version`");
        _db.execSQL("DROP TABLE IF EXISTS `image_files`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void onCreate(b.q.a.b_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(b.q.a.b_2 _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(b.q.a.b_2 _db) {
        androidx.room.s.c_2.a(_db);
      }

      @Override
      public void onPostMigrate(b.q.a.b_2 _db) {
      }

      @Override
      protected l.b_2 onValidateSchema(b.q.a.b_2 _db) {
        final HashMap<String, androidx.room.s.g_2.a_2> _columnsArticles = new HashMap<String, androidx.room.s.g_2.a_2>(10);
        _columnsArticles.put("createTime", new androidx.room.s.g_2.a_2("createTime", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("updateTime", new androidx.room.s.g_2.a_2("updateTime", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("rowid", new androidx.room.s.g_2.a_2("rowid", "INTEGER", true, 1, null, 1));
        _columnsArticles.put("bookId", new androidx.room.s.g_2.a_2("bookId", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("aType", new androidx.room.s.g_2.a_2("aType", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("curVersionId", new androidx.room.s.g_2.a_2("curVersionId", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("color", new androidx.room.s.g_2.a_2("color", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("isDelete", new androidx.room.s.g_2.a_2("isDelete", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("isFullCard", new androidx.room.s.g_2.a_2("isFullCard", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("alignType", new androidx.room.s.g_2.a_2("alignType", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.s.g_2.b_2> _foreignKeysArticles = new HashSet<androidx.room.s.g_2.b_2>(0);
        final HashSet<androidx.room.s.g_2.d_2> _indicesArticles = new HashSet<androidx.room.s.g_2.d_2>(0);
        final androidx.room.s.g_2 _infoArticles = new androidx.room.s.g_2("articles", _columnsArticles, _foreignKeysArticles, _indicesArticles);
        final androidx.room.s.g_2 _existingArticles = androidx.room.s.g_2.a(_db, "articles");
        if (! _infoArticles.equals(_existingArticles)) {
          return new l.b_2(false, "articles(com.mibetor.tlwriting.data.ArticleEntity).\n"
                  + " Expected:\n" + _infoArticles + "\n"
                  + " Found:\n" + _existingArticles);
        }
        final HashMap<String, androidx.room.s.g_2.a_2> _columnsBooks = new HashMap<String, androidx.room.s.g_2.a_2>(6);
        _columnsBooks.put("rowid", new androidx.room.s.g_2.a_2("rowid", "INTEGER", true, 1, null, 1));
        _columnsBooks.put("name", new androidx.room.s.g_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsBooks.put("desc", new androidx.room.s.g_2.a_2("desc", "TEXT", false, 0, null, 1));
        _columnsBooks.put("cover", new androidx.room.s.g_2.a_2("cover", "TEXT", false, 0, null, 1));
        _columnsBooks.put("updateTime", new androidx.room.s.g_2.a_2("updateTime", "INTEGER", true, 0, null, 1));
        _columnsBooks.put("isDelete", new androidx.room.s.g_2.a_2("isDelete", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.s.g_2.b_2> _foreignKeysBooks = new HashSet<androidx.room.s.g_2.b_2>(0);
        final HashSet<androidx.room.s.g_2.d_2> _indicesBooks = new HashSet<androidx.room.s.g_2.d_2>(0);
        final androidx.room.s.g_2 _infoBooks = new androidx.room.s.g_2("books", _columnsBooks, _foreignKeysBooks, _indicesBooks);
        final androidx.room.s.g_2 _existingBooks = androidx.room.s.g_2.a(_db, "books");
        if (! _infoBooks.equals(_existingBooks)) {
          return new l.b_2(false, "books(com.mibetor.tlwriting.data.BookEntity).\n"
                  + " Expected:\n" + _infoBooks + "\n"
                  + " Found:\n" + _existingBooks);
        }
        final HashMap<String, androidx.room.s.g_2.a_2> _columnsArticleVersion = new HashMap<String, androidx.room.s.g_2.a_2>(7);
        _columnsArticleVersion.put("title", new androidx.room.s.g_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsArticleVersion.put("articleContent", new androidx.room.s.g_2.a_2("articleContent", "TEXT", false, 0, null, 1));
        _columnsArticleVersion.put("saveTime", new androidx.room.s.g_2.a_2("saveTime", "INTEGER", true, 0, null, 1));
        _columnsArticleVersion.put("rowid", new androidx.room.s.g_2.a_2("rowid", "INTEGER", true, 1, null, 1));
        _columnsArticleVersion.put("isDelete", new androidx.room.s.g_2.a_2("isDelete", "INTEGER", true, 0, null, 1));
        _columnsArticleVersion.put("aId", new androidx.room.s.g_2.a_2("aId", "INTEGER", true, 0, null, 1));
        _columnsArticleVersion.put("extraImage", new androidx.room.s.g_2.a_2("extraImage", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.s.g_2.b_2> _foreignKeysArticleVersion = new HashSet<androidx.room.s.g_2.b_2>(0);
        final HashSet<androidx.room.s.g_2.d_2> _indicesArticleVersion = new HashSet<androidx.room.s.g_2.d_2>(0);
        final androidx.room.s.g_2 _infoArticleVersion = new androidx.room.s.g_2("article_version", _columnsArticleVersion, _foreignKeysArticleVersion, _indicesArticleVersion);
        final androidx.room.s.g_2 _existingArticleVersion = androidx.room.s.g_2.a(_db, "article_version");
        if (! _infoArticleVersion.equals(_existingArticleVersion)) {
          return new l.b_2(false, "article_version(com.mibetor.tlwriting.data.ArticleVersionEntity).\n"
                  + " Expected:\n" + _infoArticleVersion + "\n"
                  + " Found:\n" + _existingArticleVersion);
        }
        final HashMap<String, androidx.room.s.g_2.a_2> _columnsImageFiles = new HashMap<String, androidx.room.s.g_2.a_2>(6);
        _columnsImageFiles.put("rowid", new androidx.room.s.g_2.a_2("rowid", "INTEGER", true, 1, null, 1));
        _columnsImageFiles.put("aId", new androidx.room.s.g_2.a_2("aId", "INTEGER", true, 0, null, 1));
        _columnsImageFiles.put("vId", new androidx.room.s.g_2.a_2("vId", "INTEGER", true, 0, null, 1));
        _columnsImageFiles.put("uri", new androidx.room.s.g_2.a_2("uri", "TEXT", false, 0, null, 1));
        _columnsImageFiles.put("delete", new androidx.room.s.g_2.a_2("delete", "INTEGER", true, 0, null, 1));
        _columnsImageFiles.put("pos", new androidx.room.s.g_2.a_2("pos", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.s.g_2.b_2> _foreignKeysImageFiles = new HashSet<androidx.room.s.g_2.b_2>(0);
        final HashSet<androidx.room.s.g_2.d_2> _indicesImageFiles = new HashSet<androidx.room.s.g_2.d_2>(0);
        final androidx.room.s.g_2 _infoImageFiles = new androidx.room.s.g_2("image_files", _columnsImageFiles, _foreignKeysImageFiles, _indicesImageFiles);
        final androidx.room.s.g_2 _existingImageFiles = androidx.room.s.g_2.a(_db, "image_files");
        if (! _infoImageFiles.equals(_existingImageFiles)) {
          return new l.b_2(false, "image_files(com.mibetor.tlwriting.data.ImageFileEntity).\n"
                  + " Expected:\n" + _infoImageFiles + "\n"
                  + " Found:\n" + _existingImageFiles);
        }
        return new l.b_2(true, null);
      }
    }, "522800173e9e0117ba7e07a734adcc04", "46d3a7b04e5dcb468509b7036453e6b0");
    final b.q.a.c_2.b_2.a_2 _sqliteConfigBuilder = b.q.a.c_2.b_2.a(config.b);
    _sqliteConfigBuilder.c(config.c);
    _sqliteConfigBuilder.b(_openCallback);
    final b.q.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final b.q.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected g_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "articles","books","article_version","image_files");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final b.q.a.b_2 _db = super.getOpenHelper().b();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `articles`");
      _db.execSQL("DELETE FROM `books`");
      _db.execSQL("DELETE FROM `article_version`");
      _db.execSQL("DELETE FROM `image_files`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.z("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ArticleDao articleDao() {
    if (_articleDao != null) {
      return _articleDao;
    } else {
      synchronized(this) {
        if(_articleDao == null) {
          _articleDao = new ArticleDao_Impl(this);
        }
        return _articleDao;
      }
    }
  }

  @Override
  public ArticleVersionDao articleVersionDao() {
    if (_articleVersionDao != null) {
      return _articleVersionDao;
    } else {
      synchronized(this) {
        if(_articleVersionDao == null) {
          _articleVersionDao = new ArticleVersionDao_Impl(this);
        }
        return _articleVersionDao;
      }
    }
  }

  @Override
  public BookDao bookDao() {
    if (_bookDao != null) {
      return _bookDao;
    } else {
      synchronized(this) {
        if(_bookDao == null) {
          _bookDao = new BookDao_Impl(this);
        }
        return _bookDao;
      }
    }
  }

  @Override
  public ImageFileDao imageFileDao() {
    if (_imageFileDao != null) {
      return _imageFileDao;
    } else {
      synchronized(this) {
        if(_imageFileDao == null) {
          _imageFileDao = new ImageFileDao_Impl(this);
        }
        return _imageFileDao;
      }
    }
  }
}
