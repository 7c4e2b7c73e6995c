/*
 * Fills a fixed layout of numbered slots (text0 through text12 and image0 through image12, each
 * paired with spacers, plus one YouTube view) from a raw resource whose name comes from the
 * category and article extras. The file is split on lines holding only "|". A short first block is
 * taken as a video id, and a final block starting with "http" lists footnote URLs that replace
 * "[]" markers in the text blocks. Every slot left without content is collapsed to zero height
 * rather than removed, so the layout must define each view id that setToZeroHeight and the fill
 * methods look up.
 */
package pelvovia.com.pocketlab;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.InputStream;

public class MoreDetailsActivity4 extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;
    private String videoCode = null;
    String intro;
    /**
     * Set by setVideo and read by setTextParagraphs to decide whether the first block is a video
     * id instead of text.
     */
    private boolean hasVideo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.description4);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        String category = getIntent().getExtras().getString("category", "");
        String article = getIntent().getExtras().getString("article", "");

        if(category.isEmpty() || article.isEmpty())
        {
            TextView setter = findViewById(R.id.textParagraph);
            setter.setText("Invalid State");
            return;
        }

        setTitle(article);
        // Unlike the other detail screen, ':' is not replaced in the article part. "Cell Biology"
        // with "DNA & RNA" gives "cell_biology_dna_and_rna".
        intro = category.replaceAll("[ -]", "_").replaceAll("\n", "_").replaceAll("&", "and").toLowerCase() + "_" +
                article.replaceAll("&", "and").replaceAll("[ -/]", "_").replaceAll("[()!'?]", "").toLowerCase();
        youTubeView = findViewById(R.id.youtube_view);

        // setVideo must run first because setTextParagraphs relies on the hasVideo flag it sets.
        setVideo();
        setTextParagraphs();
        setImages();
    }
    
    private String[] getInputFile(String file)
    { 
        try {
            int ID = getResources().getIdentifier(file, "raw", getPackageName());

            try (InputStream in = getResources().openRawResource(ID)) {
                byte[] b = new byte[in.available()];
                in.read(b);
                String out = new String(b);

                // Blocks are separated by a line holding only "|", and an unreadable or missing
                // file yields an empty array.
                return out.split("\n[|]\n");
            }

        }catch (Exception e) {
            return new String[0];
        }
    }

    private void setTextParagraphs()
    {
        String[] texts = getInputFile(intro);
        int currentTextNumber = 0;
        if(texts.length > 0)
        {
            if(hasVideo)
            {
                // Shifting left drops the video id but leaves the final block in both of the last
                // two entries, so the slot for the duplicate is hidden.
                for(int i = 0; i < texts.length-1; i++)
                    texts[i] = texts[i+1];
                setTextParagraphToZero(texts.length-1);
            }

            String lastString = texts[texts.length-1];
            if(lastString.startsWith("http"))
            {
                if(hasVideo)
                    setTextParagraphToZero(texts.length-2);
                currentTextNumber = handleHttp(texts);
            }
            else
            {
                // Without a link list, each block goes into its matching slot as plain text, so
                // "[]" markers stay as typed.
                for (; currentTextNumber < texts.length && currentTextNumber <= 12; currentTextNumber++)
                    ((TextView) findViewById(getResources().getIdentifier("text" + currentTextNumber, "id", getPackageName()))).setText(texts[currentTextNumber]);
            }
        }
        // The layout has slots 0 through 12 only, so text blocks past those are not shown.
        for (int i = currentTextNumber; i <= 12; i++)
            setTextParagraphToZero(i);
    }

    private void setTextParagraphToZero(int textNumber)
    {
        // Block counts past the slots are ignored, since no view ids exist beyond 12.
        if(textNumber > 12)
            return;
        setToZeroHeight("space" + textNumber + "_2");
        setToZeroHeight("text" + textNumber);
    }

    private int handleHttp(String[] texts)
    {
        int i = 0;
        String links = texts[texts.length-1];
        // One URL per line. Footnotes take URLs in order across all blocks, so there must be at
        // least as many lines as "[]" markers, or the array read goes out of bounds.
        String[] linkList = links.split("\\n");
        int linkNum = 0;
        for(i = 0; i < texts.length-1 && i <= 12; i++)
        {
            StringBuilder sb = new StringBuilder();
            // The -1 limit keeps trailing empty pieces, so a "[]" at the very end of a block still
            // produces a footnote. For example, "a[]b[]" gives "a[1]b[2]".
            String[] parts = texts[i].split("\\[\\]", -1);
            for(int j = 0; j < parts.length; j++)
            {
                Log.i("temp", ""+parts[j].contains("\n"));
                sb.append(parts[j].replaceAll("\\n","<br>"));
                if(j < parts.length-1)
                {
                    sb.append("<sup><small><a href='");
                    sb.append(linkList[linkNum]);
                    linkNum++;
                    sb.append("'>[");
                    sb.append(linkNum);
                    sb.append("]</a></small></sup>");
                }
            }
            TextView textView = findViewById(getResources().getIdentifier("text" + i, "id", getPackageName()));
            textView.setClickable(true);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            String strOut = sb.toString();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                textView.setText(Html.fromHtml(strOut, Html.FROM_HTML_MODE_LEGACY));
            else
                textView.setText(Html.fromHtml(strOut));
        }
        // Returns the first slot left unfilled, from which setTextParagraphs hides the rest.
        return i;
    }

    private void setImages()
    {
        for(int i = 0; i <= 12; i++)
            setImage(i);
    }

    private void setImage(int number)
    {
        // Slot n shows drawable intro_(n+1), so image0 uses "cell_biology_dna_and_rna_1".
        String imageID = getImageIntro() + "_" + (number+1);
        int id = getResources().getIdentifier(imageID, "drawable", getPackageName());

        if (id == 0)
        {
            // A missing drawable hides both the image and its spacer so no gap is left.
            setToZeroHeight("space" + number + "_1");
            setToZeroHeight("image" + number);
        }
        else
        {
            ImageView image = findViewById(getResources().getIdentifier("image" + number, "id", getPackageName()));
            image.setImageResource(id);
            image.setAdjustViewBounds(true);
        }
    }

    private String getImageIntro()
    {
        return intro.replaceAll("\\.", "_").toLowerCase();
    }

    private void setToZeroHeight(String id)
    {
        int viewId = getResources().getIdentifier(id, "id", getPackageName());
        View view = findViewById(viewId);
        // Editing the view's existing params keeps its other layout settings; only the height
        // becomes 0.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = 0;
        view.setLayoutParams(params);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    private String getVideo()
    {
        // Reads the whole file again; the first block counts as a video only if isVideoCode
        // accepts it.
        String[] texts = getInputFile(intro);
        return texts.length > 0 ? texts[0] : null;
    }

    private void setVideo()
    {
        String video = getVideo();
        if(isVideoCode(video))
        {
            videoCode = video;
            youTubeView.initialize(getString(R.string.YOUTUBE_API_KEY), this);
            hasVideo = true;
        }
        else
        {
            setToZeroHeight("youtube_view");
            hasVideo = false;
        }
    }

    private boolean isVideoCode(String str)
    {
        if(str == null)
            return false;
        // Only a non-empty first block shorter than 15 characters counts as a video id; longer
        // first blocks are treated as paragraph text.
        return str.length() < 15 && str.length() > 0;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own state, so the video is cued only on a fresh
        // initialization.
        if (!wasRestored) {
            if(videoCode != null)
                player.cueVideo(videoCode);
        }
    }
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            // The dialog's result returns through onActivityResult, which retries initialization.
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
     * Returns the layout's single player view, which the recovery retry reinitializes.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }
}
