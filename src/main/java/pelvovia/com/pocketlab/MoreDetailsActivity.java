/*
 * Builds an article page at run time from a raw text resource whose name is derived from the
 * category and article extras. The text is cut into asterisk-separated blocks, and each block adds
 * images, formatted text with links, YouTube players, quiz questions or a submit button to one
 * vertical layout. Question blocks only store their text until a settings block picks some of them
 * at random and renders them as radio groups. The rendered questions are kept in parallel lists,
 * and the button reads all of them when clicked to send the chosen and correct answers to the
 * answers screen.
 */
package pelvovia.com.pocketlab;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MoreDetailsActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;
    /**
     * Only checked for null in onInitializationSuccess; the id each player cues comes from that
     * player's tag.
     */
    private String videoCode = null;
    String category, article, intro;
    final Activity activity = this;
    private LinearLayout mainLayout;
    /**
     * Running footnote number shared by every text block, question prompts included, so numbering
     * continues down the whole page.
     */
    private int hyperlinkNumber;
    /**
     * These four lists are filled together per rendered question, so index i in each refers to the
     * same question; questions alone holds every Question block in file order.
     */
    private ArrayList<RadioGroup> choices;
    private ArrayList<String> questionPrompts;
    private ArrayList<Integer> answers;
    private ArrayList<String> questions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.description5);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        mainLayout = findViewById(R.id.detailsView);
        hyperlinkNumber = 1;
        questions = new ArrayList<>();
        questionPrompts = new ArrayList<>();
        choices = new ArrayList<>();
        answers = new ArrayList<>();

        // getExtras() is read directly, so this screen must be started with extras present.
        category = getIntent().getExtras().getString("category", "");
        article = getIntent().getExtras().getString("article", "");

        if(category.isEmpty() || article.isEmpty())
        {
            TextView setter = findViewById(R.id.textParagraph);
            setter.setText("Invalid State");
            return;
        }

        setTitle(article);
        // Builds the raw resource name, e.g. category "Cell Biology" and article "DNA & RNA" give
        // "cell_biology_dna_and_rna".
        intro = category.replaceAll("[ -]", "_").replaceAll("\n", "_").replaceAll("&", "and").toLowerCase() + "_" +
                article.replaceAll("&", "and").replaceAll("[ -/:]", "_").replaceAll("[()!'?]", "").toLowerCase();
        youTubeView = findViewById(R.id.youtube_view);

        String inputFile = getInputFile(intro);
        loadFile(inputFile);
    }

    private String getInputFile(String file)
    {
        try {
            // getIdentifier returns 0 for an unknown name, and opening id 0 throws, so a missing
            // file ends in the catch and yields an empty page.
            int ID = getResources().getIdentifier(file, "raw", getPackageName());

            try (InputStream in = getResources().openRawResource(ID)) {
                // Reads the whole resource in one read sized by available(), and decodes it with
                // the platform default charset.
                byte[] b = new byte[in.available()];
                in.read(b);
                return new String(b);
            }

        }catch (Exception e) {
            return "";
        }
    }

    private void loadFile(String inputFile)
    {
        // Text before the first asterisk forms a block of its own, and a block with no newline,
        // such as an empty trailing piece, is skipped.
        String[] blocks = inputFile.split("\\*");
        for(String i : blocks)
        {
            int location = i.indexOf('\n');
            if(location < 0)
                continue;

            // the block type is named on the first line, the content follows it
            String content = i.substring(location).trim();
            // The type is chosen by the first marker found anywhere in the block, tested in this
            // order. For example, "Text:\nHello" renders "Hello". Question blocks render nothing,
            // so they get no spacer.
            if(i.contains("Image:"))
            {
                handleImage(content);
                addSpace();
            }
            else if(i.contains("Text:"))
            {
                handleText(content);
                addSpace();
            }
            else if(i.contains("Video:"))
            {
                handleVideo(content);
                addSpace();
            }
            else if(i.contains("Question:"))
                handleQuestion(content);
            else if(i.contains("QuestionSettings:"))
            {
                handleQuestionSettings(content);
                addSpace();
            }
            else if(i.contains("Button:"))
            {
                handleButton(content);
                addSpace();
            }
        }
    }

    private void handleImage(String str)
    {
        // For intro "cell_biology_dna_and_rna" and content "2", this looks up drawable
        // "cell_biology_dna_and_rna_2". When no such drawable exists, nothing is added, but
        // loadFile still appends a spacer.
        String imageID = getImageIntro() + "_" + str;
        int id = getResources().getIdentifier(imageID, "drawable", getPackageName());

        if (id != 0) {
            ImageView image = new ImageView(this);
            image.setImageResource(id);
            image.setAdjustViewBounds(true);
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            mainLayout.addView(image);
        }
    }

    private void handleText(String document)
    {
        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Links are written as "<url|label>". Splitting on '<' leaves each link at the start of a
        // piece, with its closing '>' and the text that follows. For "see <u|#> more" the pieces
        // are "see " and "u|#> more".
        String[] parts = document.split("<"); //bad delim but actually works
        StringBuilder sb = new StringBuilder();
        for(String i : parts)
        {
            System.out.println(i);
            if(i.contains(">"))
            {
                int index1 = i.indexOf("|");
                int index2 = i.indexOf(">");

                // A piece with '>' but no '|' is dropped whole, along with the text after its '>'.
                if(index1 == -1)
                    continue;

                String url = i.substring(0, index1);
                String label = i.substring(index1+1, index2);
                // The label "#" renders as a numbered superscript footnote such as [1]; any other
                // label becomes the visible link text.
                if(label.equals("#"))
                {
                    sb.append("<sup><small><a href='");
                    sb.append(url);
                    sb.append("'>[");
                    sb.append(hyperlinkNumber);
                    sb.append("]</a></small></sup>");
                    hyperlinkNumber++;
                }
                else
                {
                    sb.append("<a href='");
                    sb.append(url);
                    sb.append("'>");
                    sb.append(label);
                    sb.append("</a>");
                }

                // Newlines become <br> because HTML parsing would otherwise collapse them into
                // spaces.
                sb.append(i.substring(index2+1).replaceAll("\\n", "<br>"));
            }
            else
                sb.append(i.replaceAll("\\n","<br>"));
        }

        String strOut = sb.toString();
        // The flags overload of fromHtml exists only from API 24, so older devices use the
        // single-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            textView.setText(Html.fromHtml(strOut, Html.FROM_HTML_MODE_LEGACY));
        else
            textView.setText(Html.fromHtml(strOut));
        mainLayout.addView(textView);
    }

    private void handleVideo(String str)
    {
        // youTubeView is reassigned for every video block, so the recovery retry in
        // onActivityResult reinitializes only the most recently added player.
        youTubeView = new YouTubePlayerView(this);
        youTubeView.initialize(getString(R.string.YOUTUBE_API_KEY), this);

        youTubeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Initialization reports back asynchronously on the main thread, after every block is
        // added, so each player keeps its own id in its tag for onInitializationSuccess to cue.
        videoCode = str;
        youTubeView.setTag(str);
        mainLayout.addView(youTubeView);
    }

    private void handleQuestion(String str)
    {
        // Stored raw; QuestionSettings lines refer to these by 1-based position, so the Question
        // blocks must come before the settings block that uses them.
        questions.add(str);
    }

    private void handleQuestionSettings(String str)
    {
        // Carriage returns are stripped so CRLF files split into the same lines and numbers as LF
        // files.
        str = str.replaceAll("\\r", "");
        String[] settings = str.split("\\n");
        for(String i : settings)
        {
            // Each line reads "N of a,b,c". For example, "2 of 1,3,4" shows two distinct questions
            // drawn at random from questions 1, 3 and 4. N must not exceed the number of listed
            // indices, or the pick below runs on an empty list and throws.
            String[] vals = i.split(" of ");
            ArrayList<String> indices = new ArrayList<>(Arrays.asList(vals[1].split(",")));
            int count = Integer.parseInt(vals[0]);
            for(int j = 0; j < count; j++)
            {
                int index = (int) (Math.random() * indices.size());
                String ind = indices.get(index);
                int ind2 = Integer.parseInt(ind)-1;

                // Removing each pick makes every draw unique within a line, though the same
                // question can still appear again through another line.
                indices.remove(index); //no repeats

                String quest = questions.get(ind2);
                // A question reads "prompt | choices, one per line | answer", where answer is the
                // 1-based position of the correct choice.
                String[] qSplit = quest.split("\\|");
                String qPrompt = qSplit[0].trim();
                String qChoices = qSplit[1].trim();
                String qAnswer = qSplit[2].trim();

                questionPrompts.add(qPrompt);
                // The prompt goes through handleText, so it gets the same link syntax and shared
                // footnote numbering, while questionPrompts keeps the unformatted string.
                handleText(qPrompt);
                RadioGroup questionGroup = new RadioGroup(this);
                String[] qList = qChoices.split("\\n");
                for(String k : qList)
                {
                    RadioButton button = new RadioButton(this);
                    button.setText(k);
                    questionGroup.addView(button);
                }

                choices.add(questionGroup);
                answers.add(Integer.parseInt(qAnswer));
                mainLayout.addView(questionGroup);
                addSpace();
            }
        }
    }

    private void handleButton(String str)
    {
        Button button = new Button(this);
        str = str.trim();
        button.setText(str);

        mainLayout.addView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zero means no settings block rendered any question, so there is nothing to
                // grade.
                int size = choices.size();
                if(size == 0)
                {
                    Toast.makeText(MoreDetailsActivity.this, "No questions asked", Toast.LENGTH_SHORT).show();
                    return;
                }

                ArrayList<String> chosen = new ArrayList<>();
                ArrayList<String> correct = new ArrayList<>();
                for(int i = 0; i < size; i++)
                {
                    RadioGroup group = choices.get(i);
                    int checkedId = group.getCheckedRadioButtonId();
                    // An unanswered group is reported as "None selected" rather than skipped,
                    // which keeps the lists aligned by index with questionPrompts.
                    if(checkedId == View.NO_ID)
                        chosen.add("None selected");
                    else
                    {
                        RadioButton chosenRadio = group.findViewById(checkedId);
                        chosen.add(chosenRadio.getText().toString());
                    }

                    int index = answers.get(i);
                    // Answers are 1-based, so answer 2 reads the second radio button in the group.
                    RadioButton correctButton = (RadioButton) group.getChildAt(index-1);
                    correct.add(correctButton.getText().toString());
                }

                Intent toQuestions = new Intent(activity, QuestionActivity.class);
                toQuestions.putStringArrayListExtra("questions", questionPrompts);
                toQuestions.putStringArrayListExtra("chosen", chosen);
                toQuestions.putStringArrayListExtra("correct", correct);
                toQuestions.putIntegerArrayListExtra("answers", answers);
                toQuestions.putExtra("title", "Answers");
                toQuestions.putExtra("category", category);
                toQuestions.putExtra("article", article);
                startActivity(toQuestions);
            }
        });
    }

    //temp spaces
    private void addSpace()
    {
        Space space = new Space(this);
        // Converts 15dp to pixels; at a display density of 2.0 this gives 30 pixels.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                dp));
        mainLayout.addView(space);
    }

    private String getImageIntro()
    {
        // Resource names cannot contain dots, so any dots left in the intro become underscores
        // before drawable lookups.
        return intro.replaceAll("\\.", "_").toLowerCase();
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action-bar up arrow enabled in onCreate just closes this screen.
        if(item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own state, so a video is cued only on a fresh
        // initialization.
        if (!wasRestored) {
            if(videoCode != null)
                player.cueVideo((String) ((View) provider).getTag());
        }
    }
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            // The dialog's outcome comes back through onActivityResult under RECOVERY_REQUEST.
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String error = String.format(getString(R.string.player_error), errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(getString(R.string.YOUTUBE_API_KEY), this);
        }
    }
    /**
     * Returns the last player created, or the layout's youtube_view when the file has no video
     * block.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }
}
