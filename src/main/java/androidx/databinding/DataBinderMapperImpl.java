/*
 * Resolves a layout id to the binding class that wraps its inflated view, and a binding variable
 * id to its name. Only the two memo layouts get a binding; any other layout id, any request with
 * several root views and any tag lookup gives null or 0.
 */
package androidx.databinding;

import android.view.View;

import belrivio.memo.BR;
import belrivio.memo.R;
import belrivio.memo.databinding.ActivityCreateMemoBinding;
import belrivio.memo.databinding.ElementMemoListBinding;

/**
 * Maps the app's layouts to their bindings, as the data binding compiler would generate it;
 * DataBindingUtil creates it by this name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_create_memo) {
            return new ActivityCreateMemoBinding(component, view);
        }
        if (layoutId == R.layout.element_memo_list) {
            return new ElementMemoListBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only model and _all have names here; any other id gives null.
        return id == BR.model ? "model" : id == BR._all ? "_all" : null;
    }
}
