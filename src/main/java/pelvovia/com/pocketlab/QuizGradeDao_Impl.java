/*
 * Implements QuizGradeDao over a RoomDatabase. The constructor builds an insertion adapter, a
 * deletion adapter and a shared statement for setAllSent, each holding its SQL. Each write runs in
 * a transaction that commits only if setTransactionSuccessful runs before endTransaction. Both
 * reads run a query and map each cursor row into a new QuizGrade, using column indexes looked up
 * once. Timestamps pass through Converter in both directions, and the sent flag is stored as 1 or
 * 0.
 */
package pelvovia.com.pocketlab;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public class QuizGradeDao_Impl implements QuizGradeDao {
  /**
   * The single database that all three prepared statements and both queries run against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfQuizGrade;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfQuizGrade;

  private final SharedSQLiteStatement __preparedStmtOfSetAllSent;

  public QuizGradeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuizGrade = new EntityInsertionAdapter<QuizGrade>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds a uid of 0 as NULL so the database can assign the key, while a
        // nonzero uid is inserted as given. With OR ABORT, a clashing key makes the statement
        // fail.
        return "INSERT OR ABORT INTO `QuizGrade`(`uid`,`is_sent`,`num_questions`,`num_correct`,`timestamp`,`name`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuizGrade value) {
        // Bind positions follow the column order of the INSERT: 1 uid, 2 is_sent, 3 num_questions,
        // 4 num_correct, 5 timestamp, 6 name.
        stmt.bindLong(1, value.getUid());
        final int _tmp;
        _tmp = value.isSent() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getNumQuestion());
        stmt.bindLong(4, value.getNumCorrect());
        final Long _tmp_1;
        // A null from Converter is stored as SQL NULL rather than a number.
        _tmp_1 = Converter.dateToTimestamp(value.getTimestamp());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
      }
    };
    this.__deletionAdapterOfQuizGrade = new EntityDeletionOrUpdateAdapter<QuizGrade>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on uid alone; the entity's other fields are ignored.
        return "DELETE FROM `QuizGrade` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuizGrade value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    // One compiled statement reused across calls; setAllSent must release each acquire.
    this.__preparedStmtOfSetAllSent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update QuizGrade SET is_sent = 1 WHERE is_sent = 0";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(QuizGrade... quizGrades) {
    // The whole varargs array is inserted in one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back, so none of the rows are
    // kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuizGrade.insert(quizGrades);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(QuizGrade quizGrade) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfQuizGrade.handle(quizGrade);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setAllSent() {
    // Acquired before the transaction and released in finally, so the shared statement is returned
    // even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAllSent.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAllSent.release(_stmt);
    }
  }

  @Override
  public List<QuizGrade> getAll() {
    final String _sql = "SELECT * FROM QuizGrade";
    // The second argument is 0 because this SQL has no placeholders to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once before the loop; a missing column throws before any row
      // is read.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfSent = _cursor.getColumnIndexOrThrow("is_sent");
      final int _cursorIndexOfNumQuestion = _cursor.getColumnIndexOrThrow("num_questions");
      final int _cursorIndexOfNumCorrect = _cursor.getColumnIndexOrThrow("num_correct");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // The row count is used as the initial list capacity.
      final List<QuizGrade> _result = new ArrayList<QuizGrade>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuizGrade _item;
        _item = new QuizGrade();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final boolean _tmpSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        // Any nonzero stored value reads as true.
        _tmpSent = _tmp != 0;
        _item.setSent(_tmpSent);
        final int _tmpNumQuestion;
        _tmpNumQuestion = _cursor.getInt(_cursorIndexOfNumQuestion);
        _item.setNumQuestion(_tmpNumQuestion);
        final int _tmpNumCorrect;
        _tmpNumCorrect = _cursor.getInt(_cursorIndexOfNumCorrect);
        _item.setNumCorrect(_tmpNumCorrect);
        final Date _tmpTimestamp;
        final Long _tmp_1;
        // NULL is passed to Converter as null rather than read as a number, so a missing timestamp
        // stays distinct from zero.
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _tmpTimestamp = Converter.fromTimestamp(_tmp_1);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QuizGrade> getAllNotLoaded() {
    // Maps rows the same way as getAll, limited to rows with is_sent = 0.
    final String _sql = "SELECT * FROM QuizGrade WHERE is_sent = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfSent = _cursor.getColumnIndexOrThrow("is_sent");
      final int _cursorIndexOfNumQuestion = _cursor.getColumnIndexOrThrow("num_questions");
      final int _cursorIndexOfNumCorrect = _cursor.getColumnIndexOrThrow("num_correct");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final List<QuizGrade> _result = new ArrayList<QuizGrade>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuizGrade _item;
        _item = new QuizGrade();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final boolean _tmpSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp != 0;
        _item.setSent(_tmpSent);
        final int _tmpNumQuestion;
        _tmpNumQuestion = _cursor.getInt(_cursorIndexOfNumQuestion);
        _item.setNumQuestion(_tmpNumQuestion);
        final int _tmpNumCorrect;
        _tmpNumCorrect = _cursor.getInt(_cursorIndexOfNumCorrect);
        _item.setNumCorrect(_tmpNumCorrect);
        final Date _tmpTimestamp;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _tmpTimestamp = Converter.fromTimestamp(_tmp_1);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
