/*
 * Exercises QuizGradeDao against the app database: inserting, reading unsent grades, marking them
 * sent, listing and deleting, and a null timestamp round trip. Each test first clears both tables,
 * because getAppDatabase hands back one shared instance that earlier tests may have filled.
 */
package pelvovia.com.pocketlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuizGradeDaoTest {

    private QuizGradeDao dao;

    @Before
    public void emptyDatabase() {
        AppDatabase db = AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
        db.clearAllTables();
        dao = db.QuizGradeDao();
    }

    /**
     * Every grade has 3 questions; only the name, the correct count and the timestamp vary.
     */
    private static QuizGrade grade(String name, int correct, long time) {
        QuizGrade grade = new QuizGrade();
        grade.setName(name);
        grade.setNumQuestion(3);
        grade.setNumCorrect(correct);
        grade.setTimestamp(new Date(time));
        return grade;
    }

    @Test
    public void storesMarksSentAndDeletesGrades() {
        dao.insertAll(grade("Physics_Light", 2, 1000L), grade("Life Science_Cells", 1, 2000L));

        List<QuizGrade> unsent = dao.getAllNotLoaded();
        assertEquals(2, unsent.size());
        QuizGrade first = unsent.get(0);
        assertEquals("Physics_Light", first.getName());
        assertEquals(3, first.getNumQuestion());
        assertEquals(2, first.getNumCorrect());
        assertEquals(new Date(1000L), first.getTimestamp());
        assertFalse(first.isSent());
        // A uid of 0 on both grades lets the database give each a distinct id.
        assertTrue(first.getUid() != unsent.get(1).getUid());

        dao.setAllSent();
        assertTrue(dao.getAllNotLoaded().isEmpty());
        List<QuizGrade> all = dao.getAll();
        assertEquals(2, all.size());
        // Marking rows sent changes the flag but keeps the rows, which getAll still returns.
        assertTrue(all.get(1).isSent());

        dao.delete(all.get(0));
        all = dao.getAll();
        assertEquals(1, all.size());
        assertEquals("Life Science_Cells", all.get(0).getName());
    }

    @Test
    public void keepsANullTimestampAndOnlyNewGradesAreUnsent() {
        // A grade marked sent before a later insert stays sent, so only the newer grade is unsent.
        dao.insertAll(grade("old", 1, 5L));
        dao.setAllSent();
        QuizGrade undated = grade("new", 0, 0L);
        undated.setTimestamp(null);
        dao.insertAll(undated);

        List<QuizGrade> unsent = dao.getAllNotLoaded();
        assertEquals(1, unsent.size());
        assertEquals("new", unsent.get(0).getName());
        // A null timestamp is stored as NULL and read back as null through Converter.
        assertEquals(null, unsent.get(0).getTimestamp());
    }
}
