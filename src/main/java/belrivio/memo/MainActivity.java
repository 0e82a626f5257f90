/*
 * Shows every stored memo in a RecyclerView fed by Room's LiveData, which pushes each new list
 * into the adapter, so inserts and deletes queued elsewhere appear without a manual refresh. The
 * adapter calls back through AdapterHandler: a tap opens CreateMemo on that memo, and starting or
 * ending a selection shows or hides the delete menu item. delete is set only in
 * onCreateOptionsMenu, so startSelection, closeSelection and back with a selection rely on the
 * menu having been built first.
 */
package belrivio.memo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Launcher screen: the saved memos, newest first, with search, a new memo action and deletion of
 * the selected memos.
 */
public class MainActivity extends AppCompatActivity implements AdapterMemoItem.AdapterHandler {

    private final AdapterMemoItem adapter = new AdapterMemoItem(this);
    private Repo repo;
    private MenuItem delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ((RecyclerView) findViewById(R.id.list)).setAdapter(adapter);
        repo = new Repo(getApplication());
        // Observing with the activity as lifecycle owner stops updates once it is destroyed.
        repo.getMemos().observe(this, adapter::setData);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        delete = menu.findItem(R.id.menu_delete);
        delete.setOnMenuItemClickListener(item -> {
            // Deletion runs only after the user confirms; the delete is queued on the write
            // executor, so the rows disappear when the LiveData reports the changed table.
            new Common().showDialog(MainActivity.this, true, R.string.delete_warning, null, null, R.string.delete, () -> {

                repo.deleteMemosTask(adapter.getSelected());
                closeSelection();
            }, R.string.cancel, null);
            return true;
        });
        menu.findItem(R.id.menu_new).setOnMenuItemClickListener(item -> {
            // Item 0 (Text) sends text=true and item 1 (Drawing) sends false, so CreateMemo opens
            // the matching kind of editor.
            new Common().showPickDialog(MainActivity.this, R.string.new_memo, new String[]{"Text", "Drawing"}, which ->
                    startActivity(new Intent(MainActivity.this, CreateMemo.class).putExtra("text", which == 0)));
            return true;
        });
        ((SearchView) menu.findItem(R.id.menu_search).getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.search(newText);
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void clicked(Memo memo) {
        // The tapped memo travels as a Serializable extra under model, with new set to false.
        startActivity(new Intent(this, CreateMemo.class).putExtra("new", false).putExtra("model", memo));
    }

    @Override
    public void startSelection() {
        delete.setVisible(true);
    }

    @Override
    public void closeSelection() {
        delete.setVisible(false);
    }

    @Override
    public void onBackPressed() {
        // Back first ends an open selection; only with nothing selected does it leave the screen.
        if (adapter.selected > 0) {
            adapter.unSelect();
            closeSelection();
        } else {
            super.onBackPressed();
        }
    }
}
