/*
 * Builds Material alert dialogs in the app's dialog style. showDialog adds each part only when its
 * argument is non-null, so callers pass null to leave out a title, message or button. A button
 * whose callback is null just closes the dialog. showPickDialog shows a list of strings and
 * reports the index that was tapped.
 */
package belrivio.memo;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * General
 */
public class Common {


    /**
     * Click on a dialog button
     */
    public interface DialogClick {
        void actionClicked();
    }

    /**
     * Dialog with optional title, message and positive / negative buttons
     */
    public void showDialog(Context context, boolean cancelable, Integer title, Integer message, String ogMessage, Integer actionSet, DialogClick action, Integer actionNegative, DialogClick actionNegativeOnClick) {

        MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme);

        if (title != null)
            b.setTitle(context.getString(title));
        if (message != null)
            b.setMessage(context.getString(message) + (ogMessage == null ? "" : ogMessage));
        // A cancelable dialog can be closed with back or an outside tap, and then neither callback
        // runs.
        b.setCancelable(cancelable);
        if (actionSet != null) {
            b.setPositiveButton(context.getString(actionSet), (dialog, id) -> {
                if (action != null)
                    action.actionClicked();
            });
        }
        if (actionNegative != null) {
            b.setNegativeButton(context.getString(actionNegative), (dialog, id) -> {
                if (actionNegativeOnClick != null)
                    actionNegativeOnClick.actionClicked();
            });
        }

        b.show();
    }


    /**
     * Pick of a list item
     */
    public interface DialogPick {
        void actionPicked(int which);
    }

    /**
     * Dialog with a list of items to pick from
     */
    public void showPickDialog(Context context, Integer title, String[] arr, Common.DialogPick action) {

        MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme);

        if (title != null)
            b.setTitle(context.getString(title));
        // The index is the position in arr, so callers switch on it; action is called without a
        // null check and must be given.
        b.setItems(arr, (dialog, which) -> action.actionPicked(which));
        b.show();
    }
}
