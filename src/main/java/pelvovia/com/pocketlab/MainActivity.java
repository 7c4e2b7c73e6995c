/*
 * Builds the launcher screen in code as a vertical list of buttons. There is one button per
 * article from the two string arrays and a last one for the identity screen, and each button
 * starts its screen with the extras it needs.
 */
package pelvovia.com.pocketlab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The launcher: one button per shipped article, listed in the arrays block_articles and
 * slot_articles as "Category|Article", and one for the identity screen.
 */
public class MainActivity extends Activity {

    private LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(mainLayout);

        addArticles(R.array.block_articles, MoreDetailsActivity.class);
        addArticles(R.array.slot_articles, MoreDetailsActivity4.class);
        addButton("Identity", new Intent(this, UsernameActivity.class).putExtra("article", "Identity"));
    }

    private void addArticles(int arrayId, Class<?> page) {
        // Each item is split on '|': the part before is the category, and the part after is both
        // the article and the button label. For example, "Physics|Light" gives a button "Light".
        // An item with no '|' has no names[1] and throws.
        for (String item : getResources().getStringArray(arrayId)) {
            String[] names = item.split("\\|");
            addButton(names[1], new Intent(this, page)
                    .putExtra("category", names[0])
                    .putExtra("article", names[1]));
        }
    }

    /**
     * The intent is built once and captured by the listener, so every click starts the same screen
     * with the same extras.
     */
    private void addButton(String label, final Intent intent) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(intent);
            }
        });
        mainLayout.addView(button);
    }
}
