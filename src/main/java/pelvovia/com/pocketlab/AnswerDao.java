/*
 * Declares the Answer table's operations: insert rows, flag every unsent row as sent, and read
 * back the unsent ones.
 */
package pelvovia.com.pocketlab;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface AnswerDao {

    @Insert
    void insertAll(Answer... answers);

    @Query("Update Answer SET is_sent = 1 WHERE is_sent = 0")
    void setAllSent();

    @Query("SELECT * FROM Answer WHERE is_sent = 0")
    List<Answer> getAllNotLoaded();
}
