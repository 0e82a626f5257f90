/*
 * Room data access for the Memo table: single-row insert and update, batch delete, and a live
 * query whose list Room re-emits whenever the table changes.
 */
package belrivio.memo;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface MemoDao {

    @Insert
    void insert(Memo memo);

    @Update
    void update(Memo memo);

    @Delete
    void delete(List<Memo> memos);

    /**
     * All memos, newest first
     */
    @Query("SELECT * FROM Memo ORDER BY date DESC")
    LiveData<List<Memo>> getAll();
}
