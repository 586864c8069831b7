/*
 * Once the confirm dialog is shown, tints its positive and negative buttons with the theme colour
 * held by the DeleteClickListener that built it.
 */
package com.ralvador.statussaver;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogShowListener implements DialogInterface.OnShowListener {

    public final DeleteClickListener clickListener;
    public final AlertDialog dialog;


    public DialogShowListener(DeleteClickListener clickListener, AlertDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }


    @Override
    public void onShow(DialogInterface dialog) {
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(this.clickListener.theme.color);
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(this.clickListener.theme.color);
    }
}
