/*
 * ViewPager adapter that shows each media item full screen as a zoomable PhotoView. Each page
 * inflates its own layout with a toolbar whose back button finishes the host activity and whose
 * title shows the page number. The item's bitmap is loaded with Glide. The adapter reaches into
 * the activity for a floating action menu, so the context must be an Activity whose layout holds
 * R.id.menu.
 */
package app.saver.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import app.media.MediaItem;

import uk.co.senab.photoview.PhotoView;
import com.github.clans.fab.FloatingActionMenu;
import com.ralvador.statussaver.R;

import java.util.ArrayList;

public class MediaPagerAdapter extends PagerAdapter {

    public Context context;
    /**
     * The empty default list is replaced by the constructor argument.
     */
    public ArrayList<MediaItem> items = new ArrayList<>();

    public MediaPagerAdapter(Context context, ArrayList<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem() returns the page view itself, so a page matches only its own view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.customimageviewpagerholder, container, false);
        // Casting the context to Activity fails for any other kind of context.
        final FloatingActionMenu menu = ((Activity) context).findViewById(R.id.menu);
        Toolbar toolbar = view.findViewById(R.id.toolbarimage);

        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });
        // Example: the first page of 5 items is titled Selected(1/5).
        toolbar.setTitle("Selected("+(position+1)+"/"+(items.size())+")");
        PhotoView photoView = view.findViewById(R.id.photoview);
        photoView.setBackgroundResource(R.color.black);



        photoView.setClickable(true);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the photo closes the floating action menu, with animation.
                menu.close(true);
            }
        });

        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(items.get(position).path);
        builder.transition(BitmapTransitionOptions.withCrossFade());
        builder.into(photoView);

        // The page has to be added to the container here, because the pager only keeps the
        // returned view as its key.
        container.addView(view);

        return view;
    }

    /**
     * The page is removed by casting it to ConstraintLayout, so the inflated layout's root must be
     * one.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ConstraintLayout) object);
    }
}
