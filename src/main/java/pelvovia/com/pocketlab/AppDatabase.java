/*
 * Provides one process-wide Room database holding the Answer and QuizGrade tables, with Converter
 * mapping Date fields, and exposes one DAO per table.
 */
package pelvovia.com.pocketlab;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

/**
 * The app's one Room database. Queries run on the calling thread.
 */
@Database(entities = {Answer.class, QuizGrade.class}, version = 1)
@TypeConverters({Converter.class})
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase INSTANCE;

    public abstract AnswerDao AnswerDao();

    public abstract QuizGradeDao QuizGradeDao();

    // Synchronized so two callers cannot build two instances. The application context is used so
    // the database keeps no reference to the caller's context.
    public static synchronized AppDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "pocketlab-database")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
