/*
 * Button listener that cancels whichever dialog it was clicked in; the fragment given to the
 * constructor is not kept.
 */
package app.media;

import android.content.DialogInterface;

import com.ralvador.statussaver.WAImageFragment;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(WAImageFragment fragment) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
