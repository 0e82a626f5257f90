/*
 * Room database of Memo rows that exposes MemoDao, plus a shared four-thread pool for writes.
 * getDatabase builds one "memo_db" instance on first use with double-checked locking on the class,
 * and the volatile field makes the built instance visible to other threads.
 */
package belrivio.memo;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Database
 */
@Database(entities = Memo.class, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract MemoDao memoDao();

    private static final int NUMBER_OF_THREADS = 4;
    static final ExecutorService databaseWriteExecutor =
            Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    private static volatile AppDatabase INSTANCE;

    static AppDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used so the instance does not hold the caller's
                    // activity.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "memo_db")
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
