/*
 * Dialog click handler that deletes the fragment's listed media files, then shows a toast and asks
 * the fragment to refresh. It walks the fragment's mediaItems list and lowers the fragment's
 * itemCount once for each file it finds and deletes.
 */
package app.media;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ralvador.statussaver.download_fragment;

import java.io.File;

public class DeleteStatusListener implements DialogInterface.OnClickListener {
    public final download_fragment fragment;

    public DeleteStatusListener(download_fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // The empty case is judged by the adapter's count, while the loop below walks mediaItems.
        if (fragment.adapter.getItemCount() == 0) {
            Toast.makeText(fragment.getContext(), "No Status Available To Delete", Toast.LENGTH_SHORT).show();
        } else {
            for (i = 0; i < fragment.mediaItems.size(); i++) {
                try {
                    File file = new File(fragment.mediaItems.get(i).path);
                    String name = file.getName();
                    // The suffix check is case-sensitive, so a name like "A.JPG" is left alone.
                    if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".mp4") || name.endsWith(".avi") || name.endsWith(".mkv") || name.endsWith(".gif")) {
                        if (file.exists()) {
                            file.delete();
                            fragment.itemCount--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception ends the whole pass with no toast and no refresh, and files
                    // deleted before it stay deleted.
                    return;
                }
            }
            Toast.makeText(fragment.getContext(), "Deleted Successfully", Toast.LENGTH_SHORT).show();
            fragment.refreshItems();
        }
    }
}
