/*
 * Recolours an AlertDialog's positive and negative buttons with the fragment's theme colour as the
 * dialog appears.
 */
package app.media;

import android.content.DialogInterface;

import com.ralvador.statussaver.WAImageFragment;

import androidx.appcompat.app.AlertDialog;

public class DialogShowListener implements DialogInterface.OnShowListener {
    public final WAImageFragment fragment;
    public final AlertDialog dialog;

    public DialogShowListener(WAImageFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // getButton only returns the buttons once the dialog is shown, which is why this runs from
        // onShow.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(fragment.theme.color);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(fragment.theme.color);
    }
}
