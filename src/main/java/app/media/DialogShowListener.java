package app.media;

import android.content.DialogInterface;

import com.ralvador.statussaver.WAImageFragment;

import b.b.c.g_2;

/**
 * Colours both dialog buttons on show with fragment.theme.color, the saved theme colour int.
 */
public class DialogShowListener implements DialogInterface.OnShowListener {
    public final WAImageFragment fragment;
    public final g_2 dialog;

    public DialogShowListener(WAImageFragment fragment, g_2 dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.d(DialogInterface.BUTTON_POSITIVE).setTextColor(fragment.theme.color);
        dialog.d(DialogInterface.BUTTON_NEGATIVE).setTextColor(fragment.theme.color);
    }
}
