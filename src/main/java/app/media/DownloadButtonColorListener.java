package app.media;

import android.content.DialogInterface;

import com.ralvador.statussaver.download_fragment;

public class DownloadButtonColorListener implements DialogInterface.OnShowListener {
    public final download_fragment fragment;
    public final b.b.c.g_2 dialog;

    public DownloadButtonColorListener(download_fragment fragment, b.b.c.g_2 dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // -1 and -2 equal DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; the theme color is
        // set again on every show.
        dialog.d(-1).setTextColor(fragment.theme.color);
        dialog.d(-2).setTextColor(fragment.theme.color);
    }
}
