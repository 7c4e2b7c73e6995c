/*
 * Builds the schema and the DAOs for AppDatabase. createOpenHelper wraps the schema callbacks in a
 * RoomOpenHelper, which creates both tables on first open and checks the stored identity hash.
 * onOpen then keeps the database and starts change tracking for Answer and QuizGrade. Each DAO is
 * created lazily, once per database object, and clearAllTables empties both tables in one
 * transaction.
 */
package pelvovia.com.pocketlab;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;

/**
 * Room database over the tables Answer and QuizGrade, in the form of Room's generated code.
 */
@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  private static final String IDENTITY_HASH = "5c3f0e2b1a7d4e98b6c2f01d9e8a7b63";

  private volatile AnswerDao _answerDao;

  private volatile QuizGradeDao _quizGradeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Booleans become INTEGER NOT NULL, uid is an autoincrement key, and timestamp is a
        // nullable INTEGER holding Converter's epoch milliseconds.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Answer` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `prompt` TEXT, `answer` TEXT, `is_correct` INTEGER NOT NULL, `is_sent` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QuizGrade` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_sent` INTEGER NOT NULL, `num_questions` INTEGER NOT NULL, `num_correct` INTEGER NOT NULL, `timestamp` INTEGER, `name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash stored here is what RoomOpenHelper compares against IDENTITY_HASH on
        // later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"" + IDENTITY_HASH + "\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Answer`");
        _db.execSQL("DROP TABLE IF EXISTS `QuizGrade`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker started before the callbacks run, so a callback
        // that queries finds an initialized database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Version 1 is the only schema, so there is no migration to check.
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose changes the tracker watches; an added entity table has to be listed
    // here too.
    return new InvalidationTracker(this, "Answer","QuizGrade");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Answer`");
      _db.execSQL("DELETE FROM `QuizGrade`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, the WAL checkpoint and VACUUM reclaim space. VACUUM is skipped
      // while an outer transaction is still open, since SQLite refuses VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AnswerDao AnswerDao() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // null check inside the lock keeps two threads from creating two DAOs.
    if (_answerDao != null) {
      return _answerDao;
    } else {
      synchronized(this) {
        if(_answerDao == null) {
          _answerDao = new AnswerDao_Impl(this);
        }
        return _answerDao;
      }
    }
  }

  @Override
  public QuizGradeDao QuizGradeDao() {
    // Same lazy, single-instance pattern for the QuizGrade DAO.
    if (_quizGradeDao != null) {
      return _quizGradeDao;
    } else {
      synchronized(this) {
        if(_quizGradeDao == null) {
          _quizGradeDao = new QuizGradeDao_Impl(this);
        }
        return _quizGradeDao;
      }
    }
  }
}
