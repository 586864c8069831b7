/*
 * Glide target for one VideoListAdapter row: when the thumbnail bitmap arrives it goes into the
 * row's image view, and badges follow the MediaItem at the stored position. Items tagged "wa" get
 * no busIcon badge while every other source gets the business badge; a saved value of "1" adds the
 * download check, so each of the four branches sets the image and then zero, one or two badges.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.ralvador.statussaver.R;

public class VideoLoadTarget extends SimpleTarget<Bitmap> {
    public final VideoListAdapter adapter;
    /**
     * Bind-time index into adapter.items, read only when the bitmap arrives, so the list must not
     * have shrunk below it by then.
     */
    public final int position;
    public final VideoListAdapter.VideoViewHolder holder;

    public VideoLoadTarget(VideoListAdapter adapter, int position, VideoListAdapter.VideoViewHolder holder) {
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

        if(adapter.items.get(position).source.equals("wa"))
        {
            // Only the exact string "1" counts as saved; any other non-null value leaves
            // downloadIcon cleared.
            if(!adapter.items.get(position).saved.equals("1"))
            {
                holder.image.setImageBitmap(rawImage);
            }
            else
            {
                holder.image.setImageBitmap(rawImage);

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
