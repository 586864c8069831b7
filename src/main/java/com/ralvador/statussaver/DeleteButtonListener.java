package com.ralvador.statussaver;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

import b.b.c.g_2;

import app.media.ColorTheme;

import java.util.ArrayList;

/**
 * Asks for confirmation before deleting. Yes runs DeleteConfirmListener, and No cancels the
 * dialog.
 */
public class DeleteButtonListener implements View.OnClickListener {

    public final slideshow activity;
    /**
     * The same list the slideshow pages over, indexed by the activity's currentPosition.
     */
    public final ArrayList images;
    public final ColorTheme.ThemeColor theme;

    @Override
    public void onClick(View view) {
        g_2.a_2 builder = new g_2.a_2(activity);
        builder.a.d = Html.fromHtml("<font color='#000000'>Delete</font>");
        builder.a.f = Html.fromHtml("<font color='#000000'>Delete This Image?</font>");
        builder.a.k = true;
        builder.c(Html.fromHtml("Yes"), new DeleteConfirmListener(this));
        builder.b(Html.fromHtml("No"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        g_2 alert = builder.a();
        // ButtonColorOnShowListener tints both dialog buttons once the dialog is shown.
        alert.setOnShowListener(new ButtonColorOnShowListener(this, alert));
        alert.show();
    }

    public DeleteButtonListener(slideshow activity, ArrayList images, ColorTheme.ThemeColor theme){
        this.activity = activity;
        this.images = images;
        this.theme = theme;
    }

}
