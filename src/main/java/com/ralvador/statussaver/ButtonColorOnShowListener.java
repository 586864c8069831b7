/*
 * Once the delete dialog is on screen, gives its Yes and No buttons the theme color held by the
 * DeleteButtonListener that built the dialog. The buttons are read in onShow, after the dialog has
 * set up its views.
 */
package com.ralvador.statussaver;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class ButtonColorOnShowListener implements DialogInterface.OnShowListener {

    public final DeleteButtonListener listener;
    public final AlertDialog dialog;

    public ButtonColorOnShowListener(DeleteButtonListener listener , AlertDialog dialog){
        this.listener = listener;
        this.dialog = dialog;
    }

    /**
     * Uses the dialog passed to the constructor rather than the parameter; DeleteButtonListener
     * passes the same alert to both.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        //set theme color
        this.dialog.getButton(
                DialogInterface.BUTTON_POSITIVE).
                setTextColor(listener.theme.color);
        this.dialog.getButton(
                DialogInterface.BUTTON_NEGATIVE).
                setTextColor(listener.theme.color);
    }
}
