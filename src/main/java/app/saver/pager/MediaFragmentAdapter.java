/*
 * Pager adapter that builds one page fragment per media item. Items whose source is "i" get
 * imagefragmentfordownload, and all others get fragmentvideo. Each page is given the item's path,
 * its position and the list size.
 */
package app.saver.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.media.MediaItem;

import com.ralvador.statussaver.fragmentvideo;
import com.ralvador.statussaver.imagefragmentfordownload;

import java.util.ArrayList;

public class MediaFragmentAdapter extends FragmentStatePagerAdapter {

    public ArrayList<MediaItem> items;

    /**
     * The list is stored as passed in, so later changes to it change the page count.
     */
    public MediaFragmentAdapter(FragmentManager fm, int behavior, ArrayList items) {
        super(fm, behavior);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        MediaItem item = items.get(position);
        if (item.source.equals("i")) {
            return new imagefragmentfordownload(item.path, position, items.size());
        }
        return new fragmentvideo(item.path, position, items.size());
    }
}
