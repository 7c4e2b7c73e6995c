/*
 * Holds one answered quiz question as a row of the Answer table: the prompt, the answer given,
 * whether it was right, and whether it has been uploaded. The uid starts at 0, which lets the
 * insert have the database pick the next id.
 */
package pelvovia.com.pocketlab;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One answered question of a finished quiz.
 */
@Entity
public class Answer {

    @PrimaryKey(autoGenerate = true)
    private int uid;

    @ColumnInfo(name = "prompt")
    private String prompt;

    @ColumnInfo(name = "answer")
    private String answer;

    @ColumnInfo(name = "is_correct")
    private boolean correct;

    @ColumnInfo(name = "is_sent")
    private boolean sent;

    public int getUid() { return uid; }

    public void setUid(int uid) { this.uid = uid; }

    public String getPrompt() { return prompt; }

    public void setPrompt(String prompt) { this.prompt = prompt; }

    public String getAnswer() { return answer; }

    public void setAnswer(String answer) { this.answer = answer; }

    public boolean isCorrect() { return correct; }

    public void setCorrect(boolean correct) { this.correct = correct; }

    public boolean isSent() { return sent; }

    public void setSent(boolean sent) { this.sent = sent; }

    @Override
    public String toString() {
        // Tab-separated in column order; uploaded answer lines are this text after the identity.
        return uid + "\t" + prompt + "\t" + answer + "\t" + correct + "\t" + sent;
    }
}
