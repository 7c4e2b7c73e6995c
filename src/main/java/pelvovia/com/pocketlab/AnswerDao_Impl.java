/*
 * Implements the Answer queries over one RoomDatabase. Inserts go through an insertion adapter
 * that binds each Answer's fields to a prepared INSERT. One shared UPDATE statement sets the sent
 * flag. Unsent rows are read by mapping each cursor row into a new Answer. Writes run inside a
 * database transaction that is committed only when nothing throws.
 */
package pelvovia.com.pocketlab;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the given RoomDatabase, in the form of QuizGradeDao_Impl.
 */
@SuppressWarnings("unchecked")
public class AnswerDao_Impl implements AnswerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAnswer;

  private final SharedSQLiteStatement __preparedStmtOfSetAllSent;

  public AnswerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnswer = new EntityInsertionAdapter<Answer>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL so SQLite assigns the next autoincrement id; a
        // nonzero uid is kept as given, and OR ABORT makes a duplicate key fail the statement.
        return "INSERT OR ABORT INTO `Answer`(`uid`,`prompt`,`answer`,`is_correct`,`is_sent`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Answer value) {
        stmt.bindLong(1, value.getUid());
        // The prompt and answer columns may hold NULL, so a null field binds NULL instead of a
        // string.
        if (value.getPrompt() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPrompt());
        }
        if (value.getAnswer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAnswer());
        }
        // Booleans are stored as 1 or 0 to fit the INTEGER NOT NULL columns.
        stmt.bindLong(4, value.isCorrect() ? 1 : 0);
        stmt.bindLong(5, value.isSent() ? 1 : 0);
      }
    };
    this.__preparedStmtOfSetAllSent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update Answer SET is_sent = 1 WHERE is_sent = 0";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(Answer... answers) {
    // All rows go in one transaction: if any insert throws, endTransaction runs without
    // setTransactionSuccessful and none of the rows stay.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnswer.insert(answers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setAllSent() {
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it is returned even when the update throws.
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
  public List<Answer> getAllNotLoaded() {
    final String _sql = "SELECT * FROM Answer WHERE is_sent = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfPrompt = _cursor.getColumnIndexOrThrow("prompt");
      final int _cursorIndexOfAnswer = _cursor.getColumnIndexOrThrow("answer");
      final int _cursorIndexOfCorrect = _cursor.getColumnIndexOrThrow("is_correct");
      final int _cursorIndexOfSent = _cursor.getColumnIndexOrThrow("is_sent");
      // Column positions are looked up by name once, and the list is sized to the row count.
      final List<Answer> _result = new ArrayList<Answer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Answer _item;
        _item = new Answer();
        _item.setUid(_cursor.getInt(_cursorIndexOfUid));
        _item.setPrompt(_cursor.getString(_cursorIndexOfPrompt));
        _item.setAnswer(_cursor.getString(_cursorIndexOfAnswer));
        // A stored 1 or 0 becomes true or false; any nonzero value reads as true.
        _item.setCorrect(_cursor.getInt(_cursorIndexOfCorrect) != 0);
        _item.setSent(_cursor.getInt(_cursorIndexOfSent) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the query object are released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
