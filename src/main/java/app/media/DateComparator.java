/*
 * Sorts MediaItems by modified, smallest first; Long.compare avoids subtraction overflow, and the
 * fragment argument is not kept.
 */
package app.media;

import com.ralvador.statussaver.WAImageFragment;

import java.util.Comparator;

public class DateComparator implements Comparator<MediaItem> {

    public DateComparator(WAImageFragment fragment) {}
    @Override
    public int compare(MediaItem o1, MediaItem o2) {
        return Long.compare(o1.modified, o2.modified);
    }
}
