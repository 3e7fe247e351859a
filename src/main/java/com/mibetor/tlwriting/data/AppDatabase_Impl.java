/*
 * Implements the abstract database on top of Room's open-helper machinery. createOpenHelper builds
 * a RoomOpenHelper delegate that creates, drops and checks the four tables articles, books,
 * article_version and image_files at schema version 1, then hands it to the configured SQLite
 * helper factory. Each time the file opens, the delegate stores the connection and starts the
 * invalidation tracker, which watches those same four tables. Each DAO accessor builds its
 * implementation once and shares it through a volatile field guarded by double-checked locking on
 * this object. clearAllTables empties every table in one transaction, then checkpoints and
 * compacts the file.
 */
package com.mibetor.tlwriting.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Holds the shared ArticleDao once built; volatile so a thread that reads it as non-null outside
  // the lock also sees a fully constructed object.
  private volatile ArticleDao _articleDao;

  // Shared ArticleVersionDao, published the same way as the ArticleDao field.
  private volatile ArticleVersionDao _articleVersionDao;

  private volatile BookDao _bookDao;

  private volatile ImageFileDao _imageFileDao;

  // Room calls this with the builder's configuration; the helper it returns opens the file named
  // by config.name and sends every lifecycle event through the delegate below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 is the schema version. The first trailing string is the identity hash that must equal
    // the value createAllTables writes into room_master_table; the second is a fallback hash that
    // is also accepted. A stored hash matching neither means the file was made for another schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a file with no schema yet, and IF NOT EXISTS keeps a repeat run harmless.
        // Each table's single INTEGER primary key, named rowid, aliases SQLite's own row id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `articles` (`createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `rowid` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `aType` INTEGER NOT NULL, `curVersionId` INTEGER NOT NULL, `color` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, `isFullCard` INTEGER NOT NULL, `alignType` INTEGER NOT NULL, PRIMARY KEY(`rowid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `books` (`rowid` INTEGER NOT NULL, `name` TEXT, `desc` TEXT, `cover` TEXT, `updateTime` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, PRIMARY KEY(`rowid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `article_version` (`title` TEXT, `articleContent` TEXT, `saveTime` INTEGER NOT NULL, `rowid` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, `aId` INTEGER NOT NULL, `extraImage` TEXT, PRIMARY KEY(`rowid`))");
        // The column named delete is an SQL keyword, so the backtick quoting is required for this
        // statement to parse.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `image_files` (`rowid` INTEGER NOT NULL, `aId` INTEGER NOT NULL, `vId` INTEGER NOT NULL, `uri` TEXT, `delete` INTEGER NOT NULL, `pos` INTEGER NOT NULL, PRIMARY KEY(`rowid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one identity row under the fixed id 42, overwriting any
        // earlier value so later opens compare against this hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '522800173e9e0117ba7e07a734adcc04')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration. All four tables are dropped first, and only then are the
        // callbacks told, so they see the emptied schema.
        _db.execSQL("DROP TABLE IF EXISTS `articles`");
        _db.execSQL("DROP TABLE IF EXISTS `books`");
        _db.execSQL("DROP TABLE IF EXISTS `article_version`");
        _db.execSQL("DROP TABLE IF EXISTS `image_files`");
        // mCallbacks is null when the builder registered no callbacks, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Called after createAllTables on a brand-new file; it only forwards the event to each
        // registered callback in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is recorded and the invalidation tracker is set up on it before user
        // callbacks run, so those callbacks already see a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers before any migration step; none of the tables
        // declared here are FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsArticles = new HashMap<String, TableInfo.Column>(10);
        // Column arguments are name, type affinity, not-null flag, position in the primary key (0
        // when not part of it), default value (none) and how the column was declared. Only rowid
        // has position 1.
        _columnsArticles.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("rowid", new TableInfo.Column("rowid", "INTEGER", true, 1, null, 1));
        _columnsArticles.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("aType", new TableInfo.Column("aType", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("curVersionId", new TableInfo.Column("curVersionId", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("isFullCard", new TableInfo.Column("isFullCard", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("alignType", new TableInfo.Column("alignType", "INTEGER", true, 0, null, 1));
        // Empty sets: the table is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArticles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArticles = new TableInfo("articles", _columnsArticles, _foreignKeysArticles, _indicesArticles);
        final TableInfo _existingArticles = TableInfo.read(_db, "articles");
        // TableInfo.equals compares name, columns and keys, so a missing, extra or retyped column
        // fails here. For example, dropping NOT NULL from color would fail it.
        if (! _infoArticles.equals(_existingArticles)) {
          return new RoomOpenHelper.ValidationResult(false, "articles(com.mibetor.tlwriting.data.ArticleEntity).\n"
                  + " Expected:\n" + _infoArticles + "\n"
                  + " Found:\n" + _existingArticles);
        }
        final HashMap<String, TableInfo.Column> _columnsBooks = new HashMap<String, TableInfo.Column>(6);
        _columnsBooks.put("rowid", new TableInfo.Column("rowid", "INTEGER", true, 1, null, 1));
        // The false flag matches name being a TEXT column declared without NOT NULL, so it may
        // hold null.
        _columnsBooks.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsBooks.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        _columnsBooks.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, 1));
        _columnsBooks.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsBooks.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBooks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBooks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBooks = new TableInfo("books", _columnsBooks, _foreignKeysBooks, _indicesBooks);
        final TableInfo _existingBooks = TableInfo.read(_db, "books");
        if (! _infoBooks.equals(_existingBooks)) {
          return new RoomOpenHelper.ValidationResult(false, "books(com.mibetor.tlwriting.data.BookEntity).\n"
                  + " Expected:\n" + _infoBooks + "\n"
                  + " Found:\n" + _existingBooks);
        }
        // The map is sized 7 for the seven article_version columns, the same pattern as the
        // articles map sized 10 and the books map sized 6.
        final HashMap<String, TableInfo.Column> _columnsArticleVersion = new HashMap<String, TableInfo.Column>(7);
        _columnsArticleVersion.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsArticleVersion.put("articleContent", new TableInfo.Column("articleContent", "TEXT", false, 0, null, 1));
        _columnsArticleVersion.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", true, 0, null, 1));
        _columnsArticleVersion.put("rowid", new TableInfo.Column("rowid", "INTEGER", true, 1, null, 1));
        _columnsArticleVersion.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, 1));
        _columnsArticleVersion.put("aId", new TableInfo.Column("aId", "INTEGER", true, 0, null, 1));
        _columnsArticleVersion.put("extraImage", new TableInfo.Column("extraImage", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticleVersion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArticleVersion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArticleVersion = new TableInfo("article_version", _columnsArticleVersion, _foreignKeysArticleVersion, _indicesArticleVersion);
        final TableInfo _existingArticleVersion = TableInfo.read(_db, "article_version");
        if (! _infoArticleVersion.equals(_existingArticleVersion)) {
          return new RoomOpenHelper.ValidationResult(false, "article_version(com.mibetor.tlwriting.data.ArticleVersionEntity).\n"
                  + " Expected:\n" + _infoArticleVersion + "\n"
                  + " Found:\n" + _existingArticleVersion);
        }
        final HashMap<String, TableInfo.Column> _columnsImageFiles = new HashMap<String, TableInfo.Column>(6);
        _columnsImageFiles.put("rowid", new TableInfo.Column("rowid", "INTEGER", true, 1, null, 1));
        _columnsImageFiles.put("aId", new TableInfo.Column("aId", "INTEGER", true, 0, null, 1));
        _columnsImageFiles.put("vId", new TableInfo.Column("vId", "INTEGER", true, 0, null, 1));
        _columnsImageFiles.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, 1));
        // Must stay the exact column name delete to match the live table, keyword or not.
        _columnsImageFiles.put("delete", new TableInfo.Column("delete", "INTEGER", true, 0, null, 1));
        _columnsImageFiles.put("pos", new TableInfo.Column("pos", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageFiles = new TableInfo("image_files", _columnsImageFiles, _foreignKeysImageFiles, _indicesImageFiles);
        final TableInfo _existingImageFiles = TableInfo.read(_db, "image_files");
        if (! _infoImageFiles.equals(_existingImageFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "image_files(com.mibetor.tlwriting.data.ImageFileEntity).\n"
                  + " Expected:\n" + _infoImageFiles + "\n"
                  + " Found:\n" + _existingImageFiles);
        }
        // Reached only after all four tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "522800173e9e0117ba7e07a734adcc04", "46d3a7b04e5dcb468509b7036453e6b0");
    // Builds a plain SQLite configuration with the context, file name and the callback above. The
    // factory from config chooses the concrete helper, so a custom factory set on the Room builder
    // is used here.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views are declared, so both maps are empty and the tracker watches
    // only the four named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "articles","books","article_version","image_files");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through the RoomDatabase methods rather than the raw connection, so
      // Room's own transaction handling, including invalidation tracking, sees it.
      super.beginTransaction();
      // No foreign keys link the tables, so the order of these deletes does not matter.
      _db.execSQL("DELETE FROM `articles`");
      _db.execSQL("DELETE FROM `books`");
      _db.execSQL("DELETE FROM `article_version`");
      _db.execSQL("DELETE FROM `image_files`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws. Without setTransactionSuccessful the transaction rolls back
      // and all four tables keep their rows.
      super.endTransaction();
      // A full WAL checkpoint moves logged changes into the main file before VACUUM. The cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When clearAllTables is called within an outer
      // transaction, the deletes stay pending with it and the compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ArticleDao articleDao() {
    // The unlocked read serves the common case cheaply. On a miss, the check is repeated under the
    // lock so two racing threads build only one ArticleDao_Impl.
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
    // Same build-once, locked creation as articleDao, for article versions.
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
    // Same build-once, locked creation as articleDao, for books.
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
    // Same build-once, locked creation as articleDao, for image file records.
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
