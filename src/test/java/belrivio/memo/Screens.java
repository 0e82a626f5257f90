/*
 * Shared helpers for the Robolectric tests: they reach the app's Room database through
 * AppDatabase, read it with raw SQL, drive the main looper, and act on the latest dialog as a user
 * tap would. Background Room work is never joined directly; callers poll with await, which idles
 * the looper between tries.
 */
package belrivio.memo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests do as a user would: menus, dialogs, pictures, and waiting for Room's threads.
 */
final class Screens {

    /**
     * The database outlives a test, so each starts by emptying it
     */
    static void clear() {
        db().getWritableDatabase().execSQL("DELETE FROM Memo");
    }

    static SupportSQLiteOpenHelper db() {
        return AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper();
    }

    static void idle() {
        // Runs the tasks already posted to the main looper, such as LiveData deliveries and dialog
        // shows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times 20 ms, about 4 seconds, idling between tries; the final assertTrue
        // fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * One column of the stored memos, newest first
     */
    static List<String> column(String name) {
        List<String> values = new ArrayList<>();
        // The name is pasted into the SQL as it is; values come back as strings, e.g. an id of 3
        // gives "3".
        try (Cursor c = db().getReadableDatabase().query("SELECT " + name + " FROM Memo ORDER BY date DESC")) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    static void save(String title, boolean text, String desc, long date) throws InterruptedException {
        Memo memo = new Memo();
        memo.title = title;
        memo.text = text;
        memo.desc = desc;
        memo.date = date;
        // Inserts through the app's own Repo, then waits until the title is stored, since the
        // insert runs on the write executor.
        new Repo(RuntimeEnvironment.getApplication()).insertMemoTask(memo);
        await(() -> column("title").contains(title));
    }

    static Menu menu(AppCompatActivity activity) {
        // Each call builds a new menu and runs onCreateOptionsMenu on it, which also points
        // MainActivity's delete field at this menu's item, so a test must keep using the menu it
        // got.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    static AlertDialog dialog() {
        // Idles first so a dialog posted by the last action is already shown.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void pick(int which) {
        ListView items = dialog().getListView();
        // Clicks the which-th laid-out item; an index past the laid-out rows gives a null view
        // from getChildAt.
        items.performItemClick(items.getChildAt(which), which, which);
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static void picture(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /**
     * Equal colours but for what JPEG changes
     */
    static boolean near(int expected, int color) {
        // Sums the absolute channel differences and needs under 40; e.g. 250,5,3 against pure red
        // gives 5+5+3=13 and passes.
        return Math.abs(Color.red(expected) - Color.red(color)) + Math.abs(Color.green(expected) - Color.green(color))
                + Math.abs(Color.blue(expected) - Color.blue(color)) < 40;
    }
}
