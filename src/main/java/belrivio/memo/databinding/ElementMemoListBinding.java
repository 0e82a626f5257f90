/*
 * Fills one list row from a Memo: text memos show their description, drawing memos hide it and
 * load the picture whose path desc holds, and the row is tinted while selected.
 */
package belrivio.memo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import belrivio.memo.BindingAdapters;
import belrivio.memo.Memo;
import belrivio.memo.R;

/**
 * Binding of element_memo_list, in the form the data binding compiler generates.
 */
public class ElementMemoListBinding extends ModelBinding {

    public final TextView title;
    public final TextView desc;
    public final ImageView image;
    public final TextView date;

    public ElementMemoListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        title = root.findViewById(R.id.title);
        desc = root.findViewById(R.id.desc);
        image = root.findViewById(R.id.image);
        date = root.findViewById(R.id.date);
    }

    @Override
    protected void executeBindings(Memo model) {
        TextViewBindingAdapter.setText(title, model.title);
        // Only one of desc and image is visible at a time; desc is cleared for drawings so the row
        // holds no path text.
        TextViewBindingAdapter.setText(desc, model.text ? model.desc : null);
        desc.setVisibility(model.text ? View.VISIBLE : View.GONE);
        image.setVisibility(model.text ? View.GONE : View.VISIBLE);
        if (!model.text) {
            BindingAdapters.loadMemoImage(image, model.desc);
        }
        BindingAdapters.calcAgo(date, model.date);
        // Resource 0 removes the background, so an unselected memo loses the tint a previously
        // bound selected memo left on this recycled view.
        getRoot().setBackgroundResource(model.selected ? R.color.selected : 0);
    }
}
