package com.ralvador.statussaver;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

import b.b.c.g_2;

import app.media.ColorTheme;

import java.util.ArrayList;

/**
 * Opens a confirmation dialog before deleting the item at the activity's currentPosition.
 */
public class DeleteClickListener implements View.OnClickListener {

    public final videoslideshow activity;
    public final ArrayList mediaItems;
    public final ColorTheme.ThemeColor theme;


    public DeleteClickListener(videoslideshow activity, ArrayList mediaItems, ColorTheme.ThemeColor theme) {
        this.activity = activity;
        this.mediaItems = mediaItems;
        this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        g_2.a_2 builder = new g_2.a_2(this.activity);
        // Title and message are given a fixed black colour through HTML font tags.
        builder.a.d = Html.fromHtml("<font color='#000000'>DELETE</font>");
        builder.a.f = Html.fromHtml("<font color='#000000'>Delete This Video?</font>");
        builder.a.k = true;
        // "Yes" hands off to DeleteConfirmListener, which deletes the file and finishes the
        // activity. "No" only cancels the dialog.
        builder.c(Html.fromHtml("Yes"), new DeleteConfirmListener(this));
        builder.b(Html.fromHtml("No"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        g_2 dialog = builder.a();
        // The show listener is attached before show() so it runs on the first display.
        dialog.setOnShowListener(new DialogShowListener(this, dialog));
        dialog.show();
    }

}
