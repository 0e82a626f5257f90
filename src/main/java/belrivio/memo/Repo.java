/*
 * Each write method queues its DAO call and returns at once, so callers see the change later
 * through the LiveData from getMemos. The lambda keeps the memo object itself, so changing it
 * after the call can change what is written.
 */
package belrivio.memo;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Reads memos through the DAO and writes them on the database's write executor.
 */
public class Repo {

    private final MemoDao memoDao;

    public Repo(Application application) {
        memoDao = AppDatabase.getDatabase(application).memoDao();
    }

    public LiveData<List<Memo>> getMemos() {
        return memoDao.getAll();
    }

    public void insertMemoTask(Memo memo) {
        AppDatabase.databaseWriteExecutor.execute(() -> memoDao.insert(memo));
    }

    public void updateMemoTask(Memo memo) {
        AppDatabase.databaseWriteExecutor.execute(() -> memoDao.update(memo));
    }

    public void deleteMemosTask(List<Memo> memos) {
        AppDatabase.databaseWriteExecutor.execute(() -> memoDao.delete(memos));
    }
}
