/*
 * AlertDialog with a message and one confirm button; the caller still has to call show.
 */
package com.lib.jsmaster.weiget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message the user closes with its button.
 */
public class ToastDialog extends AlertDialog {

    public ToastDialog(Context context, String msg) {
        super(context);
        setMessage(msg);
        // With a null listener, the button only closes the dialog.
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
    }
}
