/*
 * Checks that the launcher shows three buttons in order, two articles and then Identity. Each
 * click must start the matching screen with an article extra equal to the label and the right
 * category.
 */
package pelvovia.com.pocketlab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonStartsItsScreenWithItsExtras() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The activity's root LinearLayout is the first child of the content frame.
        LinearLayout layout = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, layout.getChildCount());

        String[][] expected = {
                {"Cells & Tissues", MoreDetailsActivity.class.getName(), "Life Science"},
                {"Light", MoreDetailsActivity4.class.getName(), "Physics"},
                {"Identity", UsernameActivity.class.getName(), null},
        };
        for (int i = 0; i < expected.length; i++) {
            Button button = (Button) layout.getChildAt(i);
            assertEquals(expected[i][0], button.getText().toString());
            button.performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the intent from its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[i][1], started.getComponent().getClassName());
            assertEquals(expected[i][0], started.getStringExtra("article"));
            // The Identity row expects a null category because its intent carries none.
            assertEquals(expected[i][2], started.getStringExtra("category"));
        }
    }
}
