package com.ralvador.statussaver;

import android.content.DialogInterface;

import b.b.c.g_2;

/**
 * Once the delete dialog is shown, colours its confirm and cancel buttons with the theme colour.
 */
public class DialogShowListener implements DialogInterface.OnShowListener {

    public final DeleteClickListener clickListener;
    public final g_2 dialog;


    public DialogShowListener(DeleteClickListener clickListener, g_2 dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }


    @Override
    public void onShow(DialogInterface dialog) {
        // -1 and -2 are the platform values DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
        this.dialog.d(-1).setTextColor(this.clickListener.theme.color);
        this.dialog.d(-2).setTextColor(this.clickListener.theme.color);
    }
}
