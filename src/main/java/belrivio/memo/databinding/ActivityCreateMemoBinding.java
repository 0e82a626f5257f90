/*
 * Looks up each view of the memo editor layout once and keeps it in a public field for the
 * activity to use, and ties the title and description fields to the bound Memo in both directions.
 * Edits flow back through text watchers that write into mModel; a newly set model flows out
 * through executeBindings after ModelBinding schedules a rebind.
 */
package belrivio.memo.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.android.graphics.CanvasView;
import com.colorbar.ColorBar;
import com.google.android.material.slider.Slider;

import belrivio.memo.Memo;
import belrivio.memo.R;

/**
 * Binding of activity_create_memo, in the form the data binding compiler generates: title and
 * description show the model's and write the user's edits back into it (two-way).
 */
public class ActivityCreateMemoBinding extends ModelBinding {

    public final EditText title;
    public final ScrollView descContainer;
    public final EditText desc;
    public final FrameLayout drawViewBorder;
    public final CanvasView drawView;
    public final Button toggleDrawer;
    public final LinearLayout paintContainer;
    public final Button undo;
    public final Button redo;
    public final Button reset;
    public final View colorBall;
    public final Slider penSize;
    public final ColorBar colorSlider;

    public ActivityCreateMemoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        title = root.findViewById(R.id.title);
        descContainer = root.findViewById(R.id.descContainer);
        desc = root.findViewById(R.id.desc);
        drawViewBorder = root.findViewById(R.id.drawViewBorder);
        drawView = root.findViewById(R.id.drawView);
        toggleDrawer = root.findViewById(R.id.toggleDrawer);
        paintContainer = root.findViewById(R.id.paintContainer);
        undo = root.findViewById(R.id.undo);
        redo = root.findViewById(R.id.redo);
        reset = root.findViewById(R.id.reset);
        colorBall = root.findViewById(R.id.colorBall);
        penSize = root.findViewById(R.id.penSize);
        colorSlider = root.findViewById(R.id.colorSlider);

        // Each text change copies the whole field into the current model; before a model is set,
        // typing changes nothing. The model's fields are replaced in place, so the Memo object the
        // caller passed to setModel is the one edited.
        TextViewBindingAdapter.setTextWatcher(title, null, null, null, () -> {
            if (mModel != null) {
                mModel.title = title.getText().toString();
            }
        });
        TextViewBindingAdapter.setTextWatcher(desc, null, null, null, () -> {
            if (mModel != null) {
                mModel.desc = desc.getText().toString();
            }
        });
    }

    @Override
    protected void executeBindings(Memo model) {
        // If the text differs, setting it fires the watcher above, which only writes the same
        // value back into the model.
        TextViewBindingAdapter.setText(title, model.title);
        TextViewBindingAdapter.setText(desc, model.desc);
    }
}
