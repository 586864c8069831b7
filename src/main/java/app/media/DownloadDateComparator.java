/*
 * Orders media items by modified time, oldest first; the fragment passed to the constructor is not
 * kept.
 */
package app.media;

import com.ralvador.statussaver.download_fragment;

import java.util.Comparator;

public class DownloadDateComparator implements Comparator<MediaItem> {

    public DownloadDateComparator(download_fragment fragment) {
    }

    @Override
    public int compare(MediaItem item1, MediaItem item2) {
        return Long.compare(item1.modified, item2.modified);
    }
}
