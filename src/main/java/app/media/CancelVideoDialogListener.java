/*
 * Cancels the dialog whose button was pressed, whichever button it was; the WAVideoFragment passed
 * in is not stored.
 */
package app.media;

import android.content.DialogInterface;

import com.ralvador.statussaver.WAVideoFragment;

public class CancelVideoDialogListener implements DialogInterface.OnClickListener {

    public CancelVideoDialogListener(WAVideoFragment fragment) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
