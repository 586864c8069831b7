/*
 * Orders media items by modified time, oldest first; the fragment passed to the constructor is not
 * kept.
 */
package app.media;

import com.ralvador.statussaver.WAVideoFragment;

import java.util.Comparator;

public class VideoDateComparator implements Comparator<MediaItem> {

    public VideoDateComparator(WAVideoFragment fragment) {
    }

    @Override
    public int compare(MediaItem item1, MediaItem item2) {
        return Long.compare(item1.modified, item2.modified);
    }
}
