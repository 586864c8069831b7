/*
 * Asks the user to confirm deleting the shown video with an AlertDialog opened on a click. The Yes
 * button is handled by a DeleteConfirmListener, which is given this listener and so can reach its
 * activity, item list and theme. No only cancels the dialog. A DialogShowListener is attached
 * before show() so the buttons are tinted once the dialog exists.
 */
package com.ralvador.statussaver;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.media.ColorTheme;
import app.media.MediaItem;

import java.util.ArrayList;

public class DeleteClickListener implements View.OnClickListener {

    public final videoslideshow activity;
    public final ArrayList<MediaItem> mediaItems;
    public final ColorTheme.ThemeColor theme;


    public DeleteClickListener(videoslideshow activity, ArrayList<MediaItem> mediaItems, ColorTheme.ThemeColor theme) {
        this.activity = activity;
        this.mediaItems = mediaItems;
        this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(Html.fromHtml("<font color='#000000'>DELETE</font>"));
        builder.setMessage(Html.fromHtml("<font color='#000000'>Delete This Video?</font>"));
        builder.setCancelable(true);
        builder.setPositiveButton(Html.fromHtml("Yes"), new DeleteConfirmListener(this));
        builder.setNegativeButton(Html.fromHtml("No"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        // The show listener has to be set before show(), because the dialog's buttons are only
        // available from getButton after the dialog is shown.
        dialog.setOnShowListener(new DialogShowListener(this, dialog));
        dialog.show();
    }

}
