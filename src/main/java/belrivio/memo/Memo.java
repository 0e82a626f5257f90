package belrivio.memo;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One memo. desc holds the text of a text memo, or the saved picture's path of a drawing memo.
 */
@Entity
public class Memo implements Serializable, Cloneable {

    @PrimaryKey(autoGenerate = true)
    public int id;
    @NonNull
    public String title = "";
    @NonNull
    public String desc = "";
    public boolean text;
    // Millis of the last save
    public long date;
    // Selection in the list; not stored
    @Ignore
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * True when what the user edits differs from the other memo
     */
    public boolean isDiffer(Memo memo) {
        return !title.equals(memo.title) || !desc.equals(memo.desc);
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
