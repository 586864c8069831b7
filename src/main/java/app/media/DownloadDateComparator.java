package app.media;

import com.ralvador.statussaver.download_fragment;

import java.util.Comparator;

public class DownloadDateComparator implements Comparator {

    public DownloadDateComparator(download_fragment fragment) {
    }

    @Override
    public int compare(Object first, Object second) {
        MediaItem item1 = (MediaItem) first;
        MediaItem item2 = (MediaItem) second;
        // Oldest first: modified 100 sorts before 200. Long.compare avoids subtraction overflow.
        return Long.compare(item1.modified, item2.modified);
    }
}
