/*
 * Holds one finished quiz's grade as a row of the QuizGrade table: questions asked, how many were
 * right, a name, when it was made, and whether it has been uploaded. As with Answer, a uid of 0
 * lets the database assign the id.
 */
package pelvovia.com.pocketlab;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.util.Date;

/**
 * The grade of one finished quiz. Its timestamp is the time the grade was made.
 */
@Entity
public class QuizGrade {

    @PrimaryKey(autoGenerate = true)
    private int uid;

    @ColumnInfo(name = "is_sent")
    private boolean sent;

    @ColumnInfo(name = "num_questions")
    private int numQuestion;

    @ColumnInfo(name = "num_correct")
    private int numCorrect;

    /**
     * Defaults to construction time. Rows read back get the stored value through the setter, and
     * null is allowed and stored as NULL.
     */
    @ColumnInfo(name = "timestamp")
    private Date timestamp = new Date();

    @ColumnInfo(name = "name")
    private String name;

    public int getUid() { return uid; }

    public void setUid(int uid) { this.uid = uid; }

    public boolean isSent() { return sent; }

    public void setSent(boolean sent) { this.sent = sent; }

    public int getNumQuestion() { return numQuestion; }

    public void setNumQuestion(int numQuestion) { this.numQuestion = numQuestion; }

    public int getNumCorrect() { return numCorrect; }

    public void setNumCorrect(int numCorrect) { this.numCorrect = numCorrect; }

    public Date getTimestamp() { return timestamp; }

    public void setTimestamp(Date timestamp) { this.timestamp = timestamp; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    @Override
    public String toString() {
        // Tab-separated fields in this order; uploaded grade lines are this text after the
        // identity.
        return uid + "\t" + sent + "\t" + numQuestion + "\t" + numCorrect + "\t" + timestamp + "\t" + name;
    }
}
