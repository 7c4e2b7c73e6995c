/*
 * Tests the quiz results screen end to end. QuestionActivity is expected to show each prompt with
 * marked answers and a score, store the answers and the grade, write them to upload files, and
 * mark them sent. quiz opens the screen with two fixed questions, uploaded reads the single file
 * in the answers or grades upload folder, and emptyBucket clears those folders between uploads.
 * The last test shows that a saved identity from UsernameActivity starts each uploaded line.
 */
package pelvovia.com.pocketlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuizResultsTest {

    private AppDatabase db;

    @Before
    public void emptyDatabase() {
        // Both tables are cleared before each test, so counts cover only the rows that test makes.
        db = AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
        db.clearAllTables();
    }

    /** Finishes a quiz of two questions, the first answered right and the second wrong. */
    private static QuestionActivity quiz(String title) {
        Intent intent = new Intent()
                .putStringArrayListExtra("questions", new ArrayList<>(Arrays.asList("Smallest unit of life?", "Holds the DNA?")))
                .putStringArrayListExtra("chosen", new ArrayList<>(Arrays.asList("Cell", "None selected")))
                .putStringArrayListExtra("correct", new ArrayList<>(Arrays.asList("Cell", "The nucleus")))
                .putExtra("title", title)
                .putExtra("category", "Life Science")
                .putExtra("article", "Cells & Tissues");
        QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> uploaded(String folder) throws Exception {
        // Expects exactly one file in the folder, so each quiz must write one file per folder.
        File[] files = new File(RuntimeEnvironment.getApplication().getFilesDir(), "s3/uploads/" + folder).listFiles();
        assertEquals(1, files.length);
        return Files.readAllLines(files[0].toPath());
    }

    /**
     * Deletes the upload files so the next quiz's file is the only one and passes the one-file
     * check in uploaded.
     */
    private static void emptyBucket() {
        for (String folder : new String[] {"answers", "grades"}) {
            for (File file : new File(RuntimeEnvironment.getApplication().getFilesDir(), "s3/uploads/" + folder).listFiles()) {
                file.delete();
            }
        }
    }

    private static int markOf(LinearLayout row) {
        // Returns the drawable resource that the row's first child, the mark image, was created
        // from.
        return shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void resultsMarkEachAnswerAndCount() {
        LinearLayout page = quiz("Answers").findViewById(R.id.detailsView);

        // Child 2 is the first prompt, followed by its answer rows. A right answer gets one row; a
        // wrong one gets the chosen answer marked incorrect and then the right answer marked
        // correct.
        TextView prompt = (TextView) page.getChildAt(2);
        assertEquals("Smallest unit of life?", prompt.getText().toString());
        assertEquals(Typeface.BOLD, prompt.getTypeface().getStyle());
        assertEquals(R.drawable.correct, markOf((LinearLayout) page.getChildAt(3)));
        assertEquals("Holds the DNA?", ((TextView) page.getChildAt(4)).getText().toString());
        LinearLayout wrong = (LinearLayout) page.getChildAt(5);
        assertEquals(R.drawable.incorrect, markOf(wrong));
        assertEquals("None selected", ((TextView) wrong.getChildAt(1)).getText().toString());
        LinearLayout right = (LinearLayout) page.getChildAt(6);
        assertEquals(R.drawable.correct, markOf(right));
        // The right answer's text ends with a newline.
        assertEquals("The nucleus\n", ((TextView) right.getChildAt(1)).getText().toString());
        assertEquals("Results: 1 / 2", ((TextView) page.getChildAt(7)).getText().toString());

        // An empty title shows an Invalid State toast and stores no grade, so the count stays at
        // one.
        quiz("");
        assertEquals("Invalid State", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.QuizGradeDao().getAll().size());
    }

    @Test
    public void quizIsStoredUploadedAndMarkedSentOnce() throws Exception {
        quiz("Answers");
        // After the quiz nothing is left unsent: the rows were uploaded and then flagged.
        assertTrue(db.AnswerDao().getAllNotLoaded().isEmpty());
        assertTrue(db.QuizGradeDao().getAllNotLoaded().isEmpty());
        QuizGrade grade = db.QuizGradeDao().getAll().get(0);
        // The grade name joins category and article with '_'.
        assertEquals("Life Science_Cells & Tissues", grade.getName());
        // The upload happened before the flag was set, so the uploaded line matches the grade with
        // sent false.
        grade.setSent(false);
        assertEquals(Arrays.asList("anonymous\t" + grade), uploaded("grades"));
        List<String> answers = uploaded("answers");
        assertEquals(2, answers.size());
        // Answer lines hold the identity, uid, prompt, chosen answer, whether it was right, and
        // sent false; with no saved identity the identity is "anonymous".
        assertTrue(answers.get(0).matches("anonymous\t\\d+\tSmallest unit of life\\?\tCell\ttrue\tfalse"));
        assertTrue(answers.get(1).matches("anonymous\t\\d+\tHolds the DNA\\?\tNone selected\tfalse\tfalse"));

        // A second quiz after the folders are emptied uploads only its own two answers and one
        // grade, whose uid follows the first.
        emptyBucket();
        quiz("Answers");
        assertEquals(2, db.QuizGradeDao().getAll().size());
        assertEquals(2, uploaded("answers").size());
        assertEquals(1, uploaded("grades").size());
        assertTrue(uploaded("grades").get(0).startsWith("anonymous\t" + (grade.getUid() + 1) + "\t"));
    }

    @Test
    public void savedIdentityStartsEachLine() throws Exception {
        Intent identity = new Intent().putExtra("article", "Identity");
        ActivityController<UsernameActivity> screen = Robolectric.buildActivity(UsernameActivity.class, identity).setup();
        assertEquals("Identity", screen.get().getTitle().toString());
        ((EditText) screen.get().findViewById(R.id.edittext_identity)).setText("Ada");
        // The entered name is saved by the time the identity screen is paused and stopped, and
        // later uploads use it.
        screen.pause().stop();

        quiz("Answers");
        assertTrue(uploaded("grades").get(0).startsWith("Ada\t"));
        assertTrue(uploaded("answers").get(1).startsWith("Ada\t"));
        // A fresh identity screen shows the saved name again.
        EditText shown = Robolectric.buildActivity(UsernameActivity.class, identity).setup().get().findViewById(R.id.edittext_identity);
        assertEquals("Ada", shown.getText().toString());

        Intent noArticle = new Intent().putExtra("category", "");
        // Without an article extra, the identity screen titles itself Invalid State.
        assertEquals("Invalid State", Robolectric.buildActivity(UsernameActivity.class, noArticle).setup().get().getTitle().toString());
    }
}
