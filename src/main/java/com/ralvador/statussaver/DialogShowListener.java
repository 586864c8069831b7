package com.ralvador.statussaver;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Once the delete dialog is shown, colours its confirm and cancel buttons with the theme colour.
 */
public class DialogShowListener implements DialogInterface.OnShowListener {

    public final DeleteClickListener clickListener;
    public final AlertDialog dialog;


    public DialogShowListener(DeleteClickListener clickListener, AlertDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }


    @Override
    public void onShow(DialogInterface dialog) {
        // -1 and -2 are the platform values DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
        this.dialog.getButton(-1).setTextColor(this.clickListener.theme.color);
        this.dialog.getButton(-2).setTextColor(this.clickListener.theme.color);
    }
}
