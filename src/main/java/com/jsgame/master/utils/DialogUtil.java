/*
 * Shows and hides ProgressDialogs. showProgress needs a Looper thread, normally the main one, and
 * returns the dialog so the caller can later pass it to dismiss.
 */
package com.jsgame.master.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * Shows a progress dialog at once; dismissing it, by the user or by dismiss, calls listener.
     */
    public static ProgressDialog showProgress(Context context, String msg,
                                              DialogInterface.OnDismissListener listener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setOnDismissListener(listener);
        dialog.show();
        return dialog;
    }

    public static void dismiss(ProgressDialog dialog) {
        // Null-safe and a no-op when the dialog is already hidden, so a second call does not fire
        // the dismiss listener again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
