/*
 * On-show handler that paints the dialog's positive and negative button text in the video
 * fragment's theme colour. This is done on show because the AlertDialog's buttons only exist once
 * the dialog has been created.
 */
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
        // The theme colour is set again on every show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(fragment.theme.color);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(fragment.theme.color);
    }
}
