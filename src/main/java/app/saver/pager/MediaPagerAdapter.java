package app.saver.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import c.c.a.c_2;
import c.c.a.h;
import c.c.a.m.p.b.g_2;
import app.media.MediaItem;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.clans.fab.FloatingActionMenu;
import com.ralvador.statussaver.R;

import java.util.ArrayList;

/**
 * Full-screen pager over status images. The context must be an Activity, because it is cast to one
 * below.
 */
public class MediaPagerAdapter extends b.v.a.a_2 {

    public Context context;
    /**
     * This initial empty list is replaced by the constructor argument.
     */
    public ArrayList<MediaItem> items = new ArrayList<>();

    public MediaPagerAdapter(Context context, ArrayList<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int c() {
        return items.size();
    }

    @Override
    public boolean f(View view, Object object) {
        // e() returns the page view itself, so a page matches only its own view.
        return view == object;
    }

    @Override
    public Object e(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, because the view is added to the pager exactly once below.
        View view = inflater.inflate(R.layout.customimageviewpagerholder, container, false);
        // Looked up in the host Activity, not in the page, so every page toggles the same menu.
        final FloatingActionMenu menu = (FloatingActionMenu) ((Activity) context).findViewById(R.id.menu);
        Toolbar tb = (Toolbar)view.findViewById(R.id.toolbarimage);

        tb.setNavigationIcon(R.drawable.ic_action_back);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });
        // One-based: position 2 of 10 items reads "Selected(3/10)".
        tb.setTitle("Selected("+(position+1)+"/"+(items.size())+")");
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview);
        photoView.setBackgroundResource(R.color.black);



        photoView.setClickable(true);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.c(true);
            }
        });

        h<Bitmap> builder = c_2.c(context).i();
        builder.f(items.get(position).path);
        builder.h(g_2.b());
        builder.d(photoView);

        ((ViewPager) container).addView(view);

        return view;
    }

    /**
     * The page root must be a ConstraintLayout, or the cast on removal fails.
     */
    @Override
    public void a(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ConstraintLayout) object);
    }
}
