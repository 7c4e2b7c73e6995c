/*
 * Robolectric tests for the two article page kinds: MoreDetailsActivity, which lists its content
 * as children of detailsView, and MoreDetailsActivity4, which fills fixed slots. Each test opens a
 * page with category and article extras through open, finds views with children, and checks links
 * with assertLinks. The "Test" category articles and empty extras cover several videos, full slots
 * and the invalid case. The last test calls the player's failure and result callbacks directly.
 */
package pelvovia.com.pocketlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ArticlePagesTest {

    /**
     * setup runs create, start and resume; idling the main looper then runs any work the activity
     * posted, so the page is complete before it is inspected.
     */
    private static <T extends Activity> T open(Class<T> page, String category, String article) {
        Intent intent = new Intent().putExtra("category", category).putExtra("article", article);
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Matches the exact class, not subclasses, so TextView.class skips Buttons and RadioButtons,
     * and indices count only views of that class.
     */
    private static <T extends View> List<T> children(LinearLayout layout, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getClass() == type) {
                found.add(type.cast(layout.getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Arguments alternate label and URL, so four arguments expect two links. Links are compared in
     * the order getSpans returns them.
     */
    private static void assertLinks(CharSequence text, String... labelsAndUrls) {
        Spanned spanned = (Spanned) text;
        URLSpan[] links = spanned.getSpans(0, spanned.length(), URLSpan.class);
        assertEquals(labelsAndUrls.length / 2, links.length);
        for (int i = 0; i < links.length; i++) {
            assertEquals(labelsAndUrls[2 * i], spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString());
            assertEquals(labelsAndUrls[2 * i + 1], links[i].getURL());
        }
    }

    @Test
    public void blockPageShowsTextImageVideoQuestionsAndButton() {
        MoreDetailsActivity activity = open(MoreDetailsActivity.class, "Life Science", "Cells & Tissues");
        LinearLayout page = activity.findViewById(R.id.detailsView);

        assertEquals("Cells & Tissues", activity.getTitle().toString());
        // Index 1 is the second plain TextView, which is expected to hold the article text.
        TextView text = children(page, TextView.class).get(1);
        assertTrue(text.getText().toString().startsWith("Every living thing is made of cells."));
        assertLinks(text.getText(), "cells", "https://en.wikipedia.org/wiki/Cell_(biology)",
                "[1]", "https://en.wikipedia.org/wiki/Tissue_(biology)");
        assertEquals(1, children(page, ImageView.class).size());
        // The second player view's text is expected to carry the article's video id.
        assertEquals("cellsVideo01", children(page, YouTubePlayerView.class).get(1).getText().toString());

        List<RadioGroup> groups = children(page, RadioGroup.class);
        assertEquals(2, groups.size());
        assertEquals(3, groups.get(0).getChildCount());
        assertTrue(((RadioButton) groups.get(0).getChildAt(0)).getText().length() > 0);
        assertEquals("Check answers", children(page, Button.class).get(0).getText().toString());

        // The Two Videos test article checks that each video gets its own player, in order.
        List<YouTubePlayerView> players = children(open(MoreDetailsActivity.class, "Test", "Two Videos").<LinearLayout>findViewById(R.id.detailsView), YouTubePlayerView.class);
        assertEquals("firstVideo", players.get(1).getText().toString());
        assertEquals("secondVideo", players.get(2).getText().toString());

        // Empty category and article match no content, and textParagraph shows Invalid State.
        TextView invalid = open(MoreDetailsActivity.class, "", "").findViewById(R.id.textParagraph);
        assertEquals("Invalid State", invalid.getText().toString());
    }

    @Test
    public void quizButtonHandsPromptsChosenAndCorrectToResults() {
        Map<String, String> correct = new HashMap<>();
        correct.put("What is the smallest unit of life?", "Cell");
        correct.put("What do cells of one kind form together?", "A tissue");
        correct.put("Which part of a cell holds its DNA?", "The nucleus");

        MoreDetailsActivity activity = open(MoreDetailsActivity.class, "Life Science", "Cells & Tissues");
        LinearLayout page = activity.findViewById(R.id.detailsView);
        // The third option of the first question is picked, and the second question is left
        // unanswered.
        RadioButton picked = (RadioButton) children(page, RadioGroup.class).get(0).getChildAt(2);
        picked.setChecked(true);
        children(page, Button.class).get(0).performClick();

        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), results.getComponent().getClassName());
        ArrayList<String> prompts = results.getStringArrayListExtra("questions");
        // Only two of the three known prompts are shown, so the expected correct answers are
        // looked up by whichever prompts arrived.
        assertEquals(2, prompts.size());
        assertTrue(!prompts.get(0).equals(prompts.get(1)));
        // An unanswered question is reported as "None selected".
        assertEquals(Arrays.asList(picked.getText().toString(), "None selected"), results.getStringArrayListExtra("chosen"));
        assertEquals(Arrays.asList(correct.get(prompts.get(0)), correct.get(prompts.get(1))), results.getStringArrayListExtra("correct"));
        assertEquals("Answers", results.getStringExtra("title"));
        assertEquals("Life Science", results.getStringExtra("category"));
        assertEquals("Cells & Tissues", results.getStringExtra("article"));
    }

    @Test
    public void slotPageFillsSlotsAndCollapsesTheRest() {
        MoreDetailsActivity4 activity = open(MoreDetailsActivity4.class, "Physics", "Light");

        assertEquals("lightVideo01", ((TextView) activity.findViewById(R.id.youtube_view)).getText().toString());
        TextView text0 = activity.findViewById(R.id.text0);
        assertTrue(text0.getText().toString().startsWith("Light travels at about 300,000 km per second.[1]"));
        assertLinks(text0.getText(), "[1]", "https://en.wikipedia.org/wiki/Speed_of_light",
                "[2]", "https://en.wikipedia.org/wiki/Photon");
        assertLinks(((TextView) activity.findViewById(R.id.text1)).getText(), "[3]", "https://en.wikipedia.org/wiki/Prism");
        assertNotNull(((ImageView) activity.findViewById(R.id.image0)).getDrawable());
        // Slots the Light article leaves empty are collapsed to height 0 rather than removed,
        // while the filled text1 keeps a nonzero height.
        for (int id : new int[] {R.id.image1, R.id.space1_1, R.id.text2, R.id.space2_2, R.id.text12}) {
            assertEquals(0, activity.findViewById(id).getLayoutParams().height);
        }
        assertTrue(activity.findViewById(R.id.text1).getLayoutParams().height != 0);

        // The Full Slots article reaches the last slot, text12, so that slot shows its text and is
        // not collapsed.
        TextView lastSlot = open(MoreDetailsActivity4.class, "Test", "Full Slots").findViewById(R.id.text12);
        assertEquals("Thirteen", lastSlot.getText().toString());
        assertTrue(lastSlot.getLayoutParams().height != 0);

        TextView invalid = open(MoreDetailsActivity4.class, "", "").findViewById(R.id.textParagraph);
        assertEquals("Invalid State", invalid.getText().toString());
    }

    @Test
    public void playerFailureWarnsAndRecoveryCuesAgain() {
        MoreDetailsActivity4 activity = open(MoreDetailsActivity4.class, "Physics", "Light");
        YouTubePlayerView player = activity.findViewById(R.id.youtube_view);

        // INTERNAL_ERROR gives a toast naming the error, while SERVICE_MISSING opens a dialog
        // instead.
        activity.onInitializationFailure(player, YouTubeInitializationResult.INTERNAL_ERROR);
        assertEquals(activity.getString(R.string.player_error, "INTERNAL_ERROR"), ShadowToast.getTextOfLatestToast());
        activity.onInitializationFailure(player, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

        // Clearing the text first proves that the result handler cues the video again rather than
        // leaving the earlier value.
        player.setText("");
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("lightVideo01", player.getText().toString());
    }
}
