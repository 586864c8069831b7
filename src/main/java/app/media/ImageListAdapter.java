package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import c.c.a.q.c_2;

import com.ralvador.statussaver.R;

import java.util.ArrayList;

/**
 * Binds MediaItem rows to wa_image_list_item. Selection state is static and shared by every
 * instance.
 */
public class ImageListAdapter extends RecyclerView.Adapter {

    public ArrayList<MediaItem> items;
    public Context context;
    public static SparseBooleanArray selectedItems;


    public ImageListAdapter(Context context, ArrayList<MediaItem> items) {
        this.items = items;
        this.context = context;
        // Each new adapter replaces the static map, dropping selections made through any earlier
        // instance.
        selectedItems=new SparseBooleanArray();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder
    {

        public ImageView image;
        public ImageView checkedIcon;
        public  ImageView checkIcon;
        public ImageView downloadIcon;

        //Constructor Class
        public ImageViewHolder(View v)
        {

            super(v);

            this.image = (ImageView) v.findViewById(R.id.imageView_wa_image);
            this.checkedIcon = (ImageView) v.findViewById(R.id.imageView_wa_checked);
            this.checkIcon=(ImageView) v.findViewById(R.id.imageView_wa_check);
            this.downloadIcon=(ImageView) v.findViewById(R.id.imageView_download);

        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Size is read at bind time, and a view not yet laid out reports 0 width and height.
        final int position = i;
        final ImageViewHolder holder = (ImageViewHolder) viewHolder;

        //Create New Request Parameters
        c_2 requestOptions = new c_2()
                .l(holder.image.getWidth(), holder.image.getHeight())
                .b()
                .e(c.c.a.m.n.h.a)
                .m(c.c.a.f_2.HIGH)
                .f()
                .g();

        //Set Parameters To GLide
        c.c.a.h<Bitmap> requestBuilder = c.c.a.c_2.c(context).i();
        requestBuilder.a(requestOptions);
        //Load Image Using Path
        requestBuilder.f(items.get(position).path);
        requestBuilder.h(c.c.a.m.p.b.g_2.b());

            // The target keeps bind position i and indexes items with it when the bitmap arrives,
            // so items must still hold that index then.
            requestBuilder.e(new ImageLoadTarget(ImageListAdapter.this, i , holder));




        //If Image Is Selected
        Boolean isSelected = selectedItems.get(i);
        if (isSelected) {
            holder.checkIcon.setVisibility(View.VISIBLE);

        }
        else {
            holder.checkIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {


        // A null list counts as empty.
        return  items != null ? items.size() : 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v  =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wa_image_list_item,viewGroup,false);
        return new ImageViewHolder(v);
    }


    public MediaItem getItem(int position) {
        return items.get(position);
    }

    public int getSelectedCount() {
        // Counts stored keys, so a position put with false still counts.
        return selectedItems.size();
    }

}
