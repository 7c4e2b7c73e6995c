/*
 * Lets the user view and edit the identity string in shared preferences, the same key
 * QuestionActivity prefixes to uploaded lines. onCreate fills the field only when an "article"
 * extra is present. onStop writes the field back to that key, so leaving the screen saves the
 * edit.
 */
package pelvovia.com.pocketlab;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

public class UsernameActivity extends Activity {

    /**
     * Stays null unless onCreate received an article title; onStop treats null as "don't save".
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.identity);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        String tempTitle = getIntent().getExtras().getString("article", "");

        if (tempTitle.isEmpty()) {
            setTitle("Invalid State");
        } else {
            setTitle(tempTitle);

            sharedPreferences = getSharedPreferences(
                    getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            // Defaults to an empty string, so the field is blank until an identity has been saved.
            String docValue = sharedPreferences.getString(getString(R.string.identity), "");
            EditText editText = findViewById(R.id.edittext_identity);
            editText.setText(docValue);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                // The up arrow closes the screen, which triggers onStop and saves the field.
                finish();
                return true;
            }
            default:
            {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Preferences are only loaded when an article title was given
        if (sharedPreferences == null) {
            return;
        }
        EditText editText = findViewById(R.id.edittext_identity);


        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(getString(R.string.identity), editText.getText().toString());
        // apply writes in the background and reports no success or failure.
        editor.apply();

    }
}
