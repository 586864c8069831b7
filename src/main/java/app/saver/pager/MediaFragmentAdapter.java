package app.saver.pager;

import b.k.a.i;
import b.k.a.r;

import app.media.MediaItem;

import java.util.ArrayList;

public class MediaFragmentAdapter extends r {

    public ArrayList<MediaItem> items;

    public MediaFragmentAdapter(i fm, int behavior, ArrayList items) {
        super(fm, behavior);
        this.items = items;
    }

    @Override
    public int c() {
        // The count follows the list held by reference; the list is not copied.
        return items.size();
    }
}
