/*
 * Shows the graded results of a finished quiz, stores them and sends them to S3. onCreate checks
 * for a title extra, then setText reads three parallel string lists from the launching intent and
 * calls databaseStuff before building a row per question. databaseStuff saves one Answer per
 * question and one QuizGrade summary, then passes every row still flagged unsent to
 * loadAllToCloud. loadAllToCloud writes two tab-separated files to private storage and starts two
 * uploads through TransferUtility. The answerDao, quizGradeDao and identity fields are set along
 * this path and read later by the upload listeners, which mark rows sent when a transfer
 * completes.
 */
package pelvovia.com.pocketlab;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuestionActivity extends Activity {

    /**
     * setText appends every result view here, so onCreate must assign it before setText runs.
     */
    LinearLayout mainLayout;
    /**
     * Assigned in databaseStuff; the grades upload listener calls it when its transfer completes.
     */
    QuizGradeDao quizGradeDao;
    /**
     * Assigned in databaseStuff; the answers upload listener calls it when its transfer completes.
     */
    AnswerDao answerDao;

    /**
     * Read from preferences in loadAllToCloud before either file is written, and prefixed to every
     * output line; it is "anonymous" when no identity was saved.
     */
    String identity;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.description5);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        mainLayout = findViewById(R.id.detailsView);
        // A missing or empty title leaves the screen with only a toast, so no database rows are
        // written and no upload starts.
        String title = getIntent().getExtras().getString("title", "");

        if (title.isEmpty()) {
            Toast.makeText(this, "Invalid State", Toast.LENGTH_SHORT).show();
        } else {
            setTitle(title);
            setText();
        }
    }

    private void setText() {
        Intent intent = getIntent();

        // The lists are parallel: index i of chosen and correct belongs to question i, and size
        // comes from questions, so chosen and correct need at least that many entries.
        ArrayList<String> questions = intent.getStringArrayListExtra("questions");
        ArrayList<String> chosen = intent.getStringArrayListExtra("chosen");
        ArrayList<String> correct = intent.getStringArrayListExtra("correct");

        // Persistence and the uploads are started before any view is built.
        int size = questions.size();
        //make the db;
        databaseStuff(size, chosen, correct, questions);

        int numCorrect = 0;
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(QuestionActivity.this);
            textView.setText(questions.get(i));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            mainLayout.addView(textView);

            String currentChosen = chosen.get(i);
            String currentCorrect = correct.get(i);

            // Answers match only on exact string equality. A wrong answer adds a row with the
            // incorrect icon and the chosen text, and the correct-answer row below is added for
            // every question. For example, chosen "B" and correct "C" show the question, an
            // incorrect row "B", then a correct row "C".
            if (currentChosen.equals(currentCorrect)) {
                numCorrect++;
            } else {
                LinearLayout quizQuestionLayout = new LinearLayout(QuestionActivity.this);
                quizQuestionLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                quizQuestionLayout.setOrientation(LinearLayout.HORIZONTAL);


                ImageView checkBox = new ImageView(QuestionActivity.this);
                checkBox.setImageDrawable(ContextCompat.getDrawable(QuestionActivity.this, R.drawable.incorrect));
                checkBox.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // LayoutParams takes raw pixel sizes, so the icon is 30 by 30 pixels whatever the
                // screen density.
                LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(
                        30, 30);
                checkBox.setLayoutParams(parames);

                textView = new TextView(QuestionActivity.this);
                textView.setText(currentChosen);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                quizQuestionLayout.addView(checkBox);
                quizQuestionLayout.addView(textView);

                mainLayout.addView(quizQuestionLayout);
            }
            LinearLayout quizQuestionLayout = new LinearLayout(QuestionActivity.this);
            quizQuestionLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            quizQuestionLayout.setOrientation(LinearLayout.HORIZONTAL);


            ImageView checkBox = new ImageView(QuestionActivity.this);
            checkBox.setImageDrawable(ContextCompat.getDrawable(QuestionActivity.this, R.drawable.correct));
            checkBox.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(
                    30, 30);
            checkBox.setLayoutParams(parames);

            textView = new TextView(QuestionActivity.this);
            // The trailing newline leaves a blank gap before the next question's title.
            textView.setText(currentCorrect + "\n");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            quizQuestionLayout.addView(checkBox);
            quizQuestionLayout.addView(textView);

            mainLayout.addView(quizQuestionLayout);
        }

        TextView textView = new TextView(QuestionActivity.this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // For example, 3 matches out of 5 questions show "Results: 3 / 5"; an empty question list
        // shows "Results: 0 / 0".
        textView.setText("Results: " + numCorrect + " / " + size);
        mainLayout.addView(textView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The action bar's up arrow, enabled in onCreate, closes this screen and returns to
            // the previous one.
            case android.R.id.home:
            {
                finish();
                return true;
            }
            default:
            {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * The order matters: identity must be read before the writers use it, and both files must be
     * on disk before the uploads read them by path.
     */
    private void loadAllToCloud(List<Answer> answerList, List<QuizGrade> quizGradeList) {
        SharedPreferences prefs = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        identity = prefs.getString(getString(R.string.identity), "anonymous");

        writeTestFile(answerList);
        writeResultsFile(quizGradeList);
        uploadWithTransferUtility();
        uploadWithTransferUtility2();

    }

    /**
     * Builds one line per answer as identity, a tab, then Answer.toString(). Opening without
     * append mode replaces any earlier testQuizOutput.txt, and an empty list gives an empty file.
     * Write errors are only printed, so the upload still runs on whatever file exists.
     */
    public void writeTestFile(List<Answer> answerList) {
        String allContent = "";
        for (Answer answer : answerList) {
            allContent += identity + "\t" + answer.toString() + "\n";
        }

        try (FileOutputStream outputStream = openFileOutput("testQuizOutput.txt", Context.MODE_PRIVATE)) {
            outputStream.write(allContent.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same line format for grades, replacing testResults.txt, which
     * uploadWithTransferUtility reads.
     */
    public void writeResultsFile(List<QuizGrade> quizGradeList) {

        String allContent = "";
        for (QuizGrade quizGrade : quizGradeList) {
            allContent += identity + "\t" + quizGrade.toString() + "\n";
        }

        try (FileOutputStream outputStream = openFileOutput("testResults.txt", Context.MODE_PRIVATE)) {
            outputStream.write(allContent.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads testResults.txt under uploads/grades/ with a key made of the current local time to
     * the millisecond plus "_quizResults_1.txt". The bucket and credentials come from the
     * AWSMobileClient configuration.
     */
    public void uploadWithTransferUtility() {

        TransferUtility transferUtility =
                TransferUtility.builder()
                        .context(getApplicationContext())
                        .awsConfiguration(
                                AWSMobileClient.getInstance().getConfiguration())
                        .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                        .build();

        String localPath = this.getFilesDir().getAbsolutePath();
        String testResults = localPath + "/" + "testResults.txt";

        TransferObserver uploadObserver =
                transferUtility.upload(
                        "uploads/grades/" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())+ "_quizResults_1.txt",
                        new File(testResults));

        // Attach a listener to the observer to get state update and progress notifications
        uploadObserver.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED flags the rows. Every QuizGrade still at is_sent = 0 becomes 1,
                // so later getAllNotLoaded calls leave them out.
                if (TransferState.COMPLETED == state) {
                    // Handle a completed upload.
                    //mark everything as uploaded.
                    quizGradeDao.setAllSent();

                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // For example, 512 of 2048 bytes gives 25.0, cast down to 25.
                float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                int percentDone = (int) percentDonef;

                Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent
                        + " bytesTotal: " + bytesTotal + " " + percentDone + "%");
            }

            // Errors trigger no action, so the rows keep is_sent = 0 and are selected again by the
            // next quiz's upload.
            @Override
            public void onError(int id, Exception ex) {
            }

        });
    }

    /**
     * Mirrors uploadWithTransferUtility for testQuizOutput.txt, uploading under uploads/answers/
     * and marking Answer rows sent through answerDao on completion.
     */
    public void uploadWithTransferUtility2() {

        TransferUtility transferUtility =
                TransferUtility.builder()
                        .context(getApplicationContext())
                        .awsConfiguration(
                                AWSMobileClient.getInstance().getConfiguration())
                        .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                        .build();

        String localPath = this.getFilesDir().getAbsolutePath();
        String testResults = localPath + "/" + "testQuizOutput.txt";

        TransferObserver uploadObserver =
                transferUtility.upload(
                        "uploads/answers/" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())+ "_answerResults_1.txt",
                        new File(testResults));

        // Attach a listener to the observer to get state update and progress notifications
        uploadObserver.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Flags every Answer row still unsent once this transfer completes.
                if (TransferState.COMPLETED == state) {
                    // Handle a completed upload.
                    answerDao.setAllSent();
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                int percentDone = (int) percentDonef;

                Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent
                        + " bytesTotal: " + bytesTotal + " " + percentDone + "%");
            }

            @Override
            public void onError(int id, Exception ex) {
            }

        });
    }


    /**
     * Inserts one Answer per question in a single call and one QuizGrade for the whole quiz. It
     * then queries the unsent rows of both tables, which can include earlier quizzes whose uploads
     * did not complete, and hands them to loadAllToCloud.
     */
    private void databaseStuff(int size, ArrayList<String> chosen, ArrayList<String> correct, ArrayList<String> questions) {
        AppDatabase db = AppDatabase.getAppDatabase(this.getApplicationContext());
        answerDao = db.AnswerDao();

        Answer[] allAnswers = new Answer[size];
        int numCorrect = 0;
        for (int i = 0; i < size; i++) {
            Answer currentAnswer = new Answer();
            String answer = chosen.get(i);
            currentAnswer.setAnswer(answer);
            boolean isCorrect = answer.equals(correct.get(i));
            currentAnswer.setCorrect(isCorrect);
            currentAnswer.setPrompt(questions.get(i));
            // New rows start unsent so the getAllNotLoaded queries below return them.
            currentAnswer.setSent(false);
            allAnswers[i] = currentAnswer;
            if (isCorrect) {
                numCorrect++;
            }
        }
        answerDao.insertAll(allAnswers);
        quizGradeDao = db.QuizGradeDao();

        QuizGrade currentQuizGrade = new QuizGrade();
        currentQuizGrade.setNumCorrect(numCorrect);
        currentQuizGrade.setNumQuestion(size);
        String category = getIntent().getExtras().getString("category", "");
        String article = getIntent().getExtras().getString("article", "");
        // For example, category "Biology" and article "Cells\nPart 1" give "Biology_Cells_Part 1".
        // The regex "\n" replaces each newline.
        String articleName = category + "_" + article;
        articleName = articleName.replaceAll("\\n", "_");
        currentQuizGrade.setName(articleName);
        quizGradeDao.insertAll(currentQuizGrade);


        // Queried after both inserts, so the current quiz's rows are included in the upload.
        List<Answer> allloadAnswers = answerDao.getAllNotLoaded();

        List<QuizGrade> allNotLoaded = quizGradeDao.getAllNotLoaded();

        loadAllToCloud(allloadAnswers, allNotLoaded);
    }
}
