/*
 * Holds the one bound Memo and a dirty flag; setModel marks the binding dirty and asks
 * ViewDataBinding to rebind later, and the rebind clears the flag and hands the model to the
 * subclass's executeBindings. Nothing observes fields of the Memo, so changing one after setModel
 * is shown only after another setModel or invalidateAll.
 */
package belrivio.memo.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import belrivio.memo.BR;
import belrivio.memo.Memo;

/**
 * What the data binding compiler generates alike for each layout with a Memo "model" variable.
 */
public abstract class ModelBinding extends ViewDataBinding {

    protected Memo mModel;
    private boolean mDirty;

    protected ModelBinding(DataBindingComponent bindingComponent, View root) {
        // No local fields are observed, which is why onFieldChange always answers false.
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    public void setModel(Memo model) {
        mModel = model;
        notifyPropertyChanged(BR.model);
        invalidateAll();
    }

    public Memo getModel() {
        return mModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.model) {
            return false;
        }
        setModel((Memo) variable);
        return true;
    }

    @Override
    public synchronized void invalidateAll() {
        mDirty = true;
        requestRebind();
    }

    @Override
    public synchronized boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected synchronized void executeBindings() {
        mDirty = false;
        // A null model leaves the views as they were.
        if (mModel != null) {
            executeBindings(mModel);
        }
    }

    protected abstract void executeBindings(Memo model);
}
