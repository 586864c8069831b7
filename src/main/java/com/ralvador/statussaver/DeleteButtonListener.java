/*
 * Handles a tap on the slideshow's delete button by showing a cancelable Yes/No dialog. Yes passes
 * this listener to a DeleteConfirmListener, which removes the file of the page on screen and
 * closes the activity. No only cancels. The dialog's buttons are recolored through
 * ButtonColorOnShowListener, which reads theme from this listener.
 */
package com.ralvador.statussaver;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.media.ColorTheme;
import app.media.MediaItem;

import java.util.ArrayList;

public class DeleteButtonListener implements View.OnClickListener {

    /**
     * These three fields are read later, by DeleteConfirmListener and ButtonColorOnShowListener,
     * when the user answers or the dialog appears.
     */
    public final slideshow activity;
    /**
     * This is the activity's own list, so indexing it with activity.currentPosition finds the item
     * the pager is showing.
     */
    public final ArrayList<MediaItem> images;
    public final ColorTheme.ThemeColor theme;

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The font tags make the title and message black whatever the theme.
        builder.setTitle(Html.fromHtml("<font color='#000000'>Delete</font>"));
        builder.setMessage(Html.fromHtml("<font color='#000000'>Delete This Image?</font>"));
        builder.setCancelable(true);
        // The confirm listener gets this whole object, not a fixed index, so it reads
        // currentPosition only when Yes is pressed.
        builder.setPositiveButton(Html.fromHtml("Yes"), new DeleteConfirmListener(this));
        builder.setNegativeButton(Html.fromHtml("No"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        // Set before show(), so the recoloring runs on the first and only display.
        alert.setOnShowListener(new ButtonColorOnShowListener(this, alert));
        alert.show();
    }

    public DeleteButtonListener(slideshow activity, ArrayList<MediaItem> images, ColorTheme.ThemeColor theme){
        this.activity = activity;
        this.images = images;
        this.theme = theme;
    }

}
