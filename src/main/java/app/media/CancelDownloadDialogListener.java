/*
 * Dialog click handler that only cancels its dialog; the fragment passed to the constructor is not
 * kept.
 */
package app.media;

import android.content.DialogInterface;

import com.ralvador.statussaver.download_fragment;

public class CancelDownloadDialogListener implements DialogInterface.OnClickListener {

    public CancelDownloadDialogListener(download_fragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
