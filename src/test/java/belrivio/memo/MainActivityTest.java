/*
 * Robolectric tests of the memo list screen, run against the shared Room database: rows are
 * inserted through Screens.save, the activity is launched, and the test waits until the
 * RecyclerView shows the expected number of rows, since Room loads the list on a background
 * thread. They cover ordering and row content, creating and editing memos through CreateMemo,
 * search, and multi-selection with deletion.
 */
package belrivio.memo;

import static belrivio.memo.Screens.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.graphics.CanvasView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void start() {
        clear();
    }

    private void launch(int rows) throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.list);
        // Polls while Room's query runs and the main looper delivers the list to the adapter.
        await(() -> list.getChildCount() == rows);
    }

    private List<String> shown() {
        List<String> titles = new ArrayList<>();
        // Only children that are laid out are read, so this lists the rows currently shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsMemosNewestFirst() throws Exception {
        long now = System.currentTimeMillis();
        save("Old", true, "first words", now - 60_000);
        // A minute apart, so New sorts first by date DESC; its /no/picture path makes it a drawing
        // row, whose image view is visible even without a file.
        save("New", false, "/no/picture", now);
        launch(2);

        assertEquals(List.of("New", "Old"), shown());
        View drawing = list.getChildAt(0);
        assertEquals(View.VISIBLE, drawing.findViewById(R.id.image).getVisibility());
        assertEquals("first words", ((TextView) list.getChildAt(1).findViewById(R.id.desc)).getText().toString());
        // The date line is expected to be the platform's relative date-time string for the memo's
        // save time, with minute resolution and a one-week transition.
        assertEquals(DateUtils.getRelativeDateTimeString(activity, now, DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0).toString(),
                ((TextView) drawing.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void newTextMemoNeedsTitleThenIsSavedAndListed() throws Exception {
        launch(0);
        menu(activity).performIdentifierAction(R.id.menu_new, 0);
        // The first item is Text, so a text memo editor opens.
        pick(0);
        // next builds the activity from the Intent MainActivity just started.
        CreateMemo editor = next(activity, CreateMemo.class);
        EditText title = editor.findViewById(R.id.title);
        // Without a title, save sets the title field's error and keeps the editor open.
        menu(editor).performIdentifierAction(R.id.menu_save, 0);
        assertEquals(editor.getString(R.string.title_req), title.getError().toString());
        assertFalse(editor.isFinishing());

        title.setText("Shopping");
        ((EditText) editor.findViewById(R.id.desc)).setText("milk");
        menu(editor).performIdentifierAction(R.id.menu_save, 0);

        // A successful save shows the saved toast and finishes; the list shows the row once the
        // queued insert has run.
        assertEquals(editor.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        await(() -> shown().equals(List.of("Shopping")));
        assertEquals(List.of("milk"), column("desc"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapEditsTheSameMemo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".mm1");
        // A .mm file in filesDir, like the editor's saved drawings, holding a blue 40x40 picture.
        picture(file, 40, 40, Color.BLUE);
        save("Plan", false, file.getPath(), System.currentTimeMillis());
        launch(1);
        list.getChildAt(0).performClick();
        CreateMemo editor = next(activity, CreateMemo.class);
        // The editor draws the stored picture, so the canvas is blue at (20,20).
        assertTrue(near(Color.BLUE, ((CanvasView) editor.findViewById(R.id.drawView)).getBitmap().getPixel(20, 20)));

        ((EditText) editor.findViewById(R.id.title)).setText("Floor plan");
        menu(editor).performIdentifierAction(R.id.menu_save, 0);
        // Only one title is stored afterwards, so saving the tapped memo changed its row rather
        // than adding a second.
        await(() -> column("title").equals(List.of("Floor plan")));
    }

    @Test
    public void searchFiltersByTitle() throws Exception {
        long now = System.currentTimeMillis();
        // Apple is 1 ms newer and would be listed first; only Banana contains an, so one row
        // remains.
        save("Apple", true, "", now);
        save("Banana", true, "", now - 1);
        launch(2);
        SearchView search = (SearchView) menu(activity).findItem(R.id.menu_search).getActionView();

        search.setQuery("an", false);
        await(() -> list.getChildCount() == 1);
        assertEquals(List.of("Banana"), shown());
    }

    @Test
    public void selectsAndDeletes() throws Exception {
        long now = System.currentTimeMillis();
        save("A", true, "", now);
        save("B", true, "", now - 1);
        save("C", true, "", now - 2);
        launch(3);
        Menu menu = menu(activity);
        AdapterMemoItem adapter = (AdapterMemoItem) list.getAdapter();

        // A long click starts selection and shows delete; later taps toggle rows, so tapping row 1
        // twice leaves only row 0 selected.
        list.getChildAt(0).performLongClick();
        assertTrue(menu.findItem(R.id.menu_delete).isVisible());
        list.getChildAt(1).performClick();
        list.getChildAt(1).performClick();
        assertEquals(1, adapter.selected);
        // Back with a selection clears it and hides delete instead of finishing.
        activity.onBackPressed();
        assertEquals(0, adapter.selected);
        assertFalse(menu.findItem(R.id.menu_delete).isVisible());
        assertFalse(activity.isFinishing());

        // Rows 0 and 2 (A and C) are selected and deleted after confirming, leaving only B.
        list.getChildAt(0).performLongClick();
        list.getChildAt(2).performClick();
        menu.performIdentifierAction(R.id.menu_delete, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> column("title").equals(List.of("B")));
        assertFalse(menu.findItem(R.id.menu_delete).isVisible());
    }
}
