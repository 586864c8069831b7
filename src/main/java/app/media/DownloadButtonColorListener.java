package app.media;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ralvador.statussaver.download_fragment;

public class DownloadButtonColorListener implements DialogInterface.OnShowListener {
    public final download_fragment fragment;
    public final AlertDialog dialog;

    public DownloadButtonColorListener(download_fragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // -1 and -2 equal DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; the theme color is
        // set again on every show.
        dialog.getButton(-1).setTextColor(fragment.theme.color);
        dialog.getButton(-2).setTextColor(fragment.theme.color);
    }
}
