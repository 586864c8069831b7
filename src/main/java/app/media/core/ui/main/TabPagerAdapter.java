/*
 * Supplies the main screen's pager with a new fragment and a title for each page, both chosen by
 * position, so the count, the switch and TAB_TITLES must stay in step.
 */
package app.media.core.ui.main;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralvador.statussaver.R;
import com.ralvador.statussaver.WAImageFragment;
import com.ralvador.statussaver.WAVideoFragment;
import com.ralvador.statussaver.download_fragment;

/**
 * The three tabs of the main screen: images, videos and saved files. Pages get
 * setUserVisibleHint, which the fragments reload in.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public static final int[] TAB_TITLES = new int[]{R.string.tab_text_1, R.string.tab_text_2, R.string.tab_text_3};
    public final Context context;

    public TabPagerAdapter(Context context, FragmentManager fm) {
        // With this behaviour the pager calls setUserVisibleHint on each page as it is shown or
        // left.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new WAImageFragment();
            case 1:
                return new WAVideoFragment();
            default:
                return new download_fragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position above 2 would throw ArrayIndexOutOfBoundsException here, even though getItem
        // falls back to the saved-files tab.
        return context.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
