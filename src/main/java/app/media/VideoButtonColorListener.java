package app.media;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ralvador.statussaver.WAVideoFragment;

public class VideoButtonColorListener implements DialogInterface.OnShowListener {
    public final WAVideoFragment fragment;
    public final AlertDialog dialog;

    public VideoButtonColorListener(WAVideoFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // -1 and -2 equal DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; the theme color is
        // reapplied every time the dialog shows.
        dialog.getButton(-1).setTextColor(fragment.theme.color);
        dialog.getButton(-2).setTextColor(fragment.theme.color);
    }
}
