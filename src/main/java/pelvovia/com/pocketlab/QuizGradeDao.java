/*
 * Room data access for the QuizGrade table. is_sent divides rows into uploaded and pending:
 * getAllNotLoaded reads the pending rows, and setAllSent marks every pending row uploaded in one
 * update.
 */
package pelvovia.com.pocketlab;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface QuizGradeDao {

    @Query("SELECT * FROM QuizGrade")
    List<QuizGrade> getAll();


    @Insert
    void insertAll(QuizGrade... quizGrades);

    @Query("Update QuizGrade SET is_sent = 1 WHERE is_sent = 0")
    void setAllSent();

    @Delete
    void delete(QuizGrade quizGrade);

    @Query("SELECT * FROM QuizGrade WHERE is_sent = 0")
    List<QuizGrade> getAllNotLoaded();


}
