/*
 * On-show handler that paints the dialog's positive and negative button text in the fragment's
 * theme colour. The colouring is done on show because the AlertDialog's buttons only exist once
 * the dialog has been created.
 */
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
        // The theme colour is set again on every show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(fragment.theme.color);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(fragment.theme.color);
    }
}
