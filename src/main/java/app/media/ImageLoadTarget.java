/*
 * Receives the bitmap Glide loads for one ImageListAdapter row, puts it in the row's image view
 * and sets badges from the MediaItem at the bound position. An item whose source is not "wa" gets
 * the business badge on busIcon, and one whose saved flag is "1" gets the download check on
 * downloadIcon, so a row can show neither badge, one or both.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.ralvador.statussaver.R;

public class ImageLoadTarget extends SimpleTarget<Bitmap> {
    public final ImageListAdapter adapter;
    /**
     * Adapter index captured at bind time and read again on arrival; adapter.items must still hold
     * that index then.
     */
    public final int position;
    public final ImageListAdapter.ImageViewHolder holder;

    public ImageLoadTarget(ImageListAdapter adapter, int position, ImageListAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap rawImage, Transition<? super Bitmap> transition) {
        // Badges left from an item the row showed before are cleared; the branches below set this
        // item's own.
        holder.busIcon.setImageBitmap(null);
        holder.downloadIcon.setImageBitmap(null);

        // source and saved must be non-null, since equals is called on them directly.
        if(adapter.items.get(position).source.equals("wa"))
        {
            if(!adapter.items.get(position).saved.equals("1"))
            {
                holder.image.setImageBitmap(rawImage);
            }
            else
            {
                holder.image.setImageBitmap(rawImage);

                // The badge is decoded from resources again on every callback, not cached.
                holder.downloadIcon.setImageBitmap(BitmapFactory.decodeResource(adapter.context.getResources(),
                        R.drawable.checkfordownload));
            }
        }
        else
        {
            if(!adapter.items.get(position).saved.equals("1"))
            {
                holder.image.setImageBitmap(rawImage);
                holder.busIcon.setImageBitmap(BitmapFactory.decodeResource(adapter.context.getResources(),
                        R.drawable.whatsapp_business));
            }
            else
            {
                holder.image.setImageBitmap(rawImage);

                holder.busIcon.setImageBitmap(BitmapFactory.decodeResource(adapter.context.getResources(),
                        R.drawable.whatsapp_business));
                holder.downloadIcon.setImageBitmap(BitmapFactory.decodeResource(adapter.context.getResources(),
                        R.drawable.checkfordownload));
            }

        }
    }
}
