/*
 * Dialog click handler that saves the video fragment's listed videos and GIFs through FileSaver,
 * marks each listed item as saved, then shows a toast and refreshes the fragment.
 */
package app.media;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ralvador.statussaver.WAVideoFragment;

import java.io.File;

public class SaveStatusListener implements DialogInterface.OnClickListener {
    public final WAVideoFragment fragment;

    public SaveStatusListener(WAVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        if (fragment.adapter.getItemCount() == 0) {
            Toast.makeText(fragment.getContext(), "No Status Available To Save", Toast.LENGTH_SHORT).show();
        } else {
            for (i = 0; i < fragment.mediaList.size(); i++) {
                try {
                    File file = new File(fragment.mediaList.get(i).path);
                    // Only .mp4, .avi, .mkv and .gif names are copied, but items with other
                    // extensions still get saved set to "1" below.
                    if (file.getName().endsWith(".mp4") || file.getName().endsWith(".avi") || file.getName().endsWith(".mkv") || file.getName().endsWith(".gif")) {
                        // A FileSaver is built with the fragment's context before the static
                        // saveFile call. The instance itself is not kept.
                        new FileSaver(fragment.getContext());
                        FileSaver.saveFile(file);
                    }
                    fragment.mediaList.get(i).saved = "1";
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception stops the pass with no toast and no refresh, and items handled
                    // before it keep their saved mark.
                    return;
                }
            }
            Toast.makeText(fragment.getContext(), "Saved", Toast.LENGTH_SHORT).show();
            fragment.refresh();
        }
    }
}
