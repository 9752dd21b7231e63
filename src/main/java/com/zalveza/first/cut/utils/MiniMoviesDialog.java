package com.zalveza.first.cut.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.zalveza.first.cut.R;

public class MiniMoviesDialog {

    /**
     * An alert with a title, a message and one button that only closes it.
     */
    public static void showPositiveDialog(String title, String message, String positiveButtonText, Context context) {
        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, null)
                .show();
    }
}
