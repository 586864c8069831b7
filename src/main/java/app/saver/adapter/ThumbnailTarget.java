/*
 * Glide target that puts an arriving thumbnail bitmap into a StatusAdapter row and sets the row's
 * overlay icons. It holds the adapter, the row holder and the position captured at bind time. It
 * looks the item up by that position to decide whether to add the play overlay.
 */
package app.saver.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.ralvador.statussaver.R;

public class ThumbnailTarget extends SimpleTarget<Bitmap> {
    public final StatusAdapter adapter;
    public final int position;
    public final StatusAdapter.StatusViewHolder holder;

    public ThumbnailTarget(StatusAdapter adapter, int position, StatusAdapter.StatusViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // A play icon left from a video the row showed before is cleared first.
        holder.playIcon.setImageBitmap(null);

        // Source "i" marks an image, which gets only the thumbnail. Any other source also gets the
        // play icon, decoded from resources.
        if ((adapter.items.get(position).source).equals("i")) {
            holder.image.setImageBitmap(bitmap);
        } else {
            holder.image.setImageBitmap(bitmap);
            holder.playIcon.setImageBitmap(BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.play));
        }
        // The download badge is decoded again and set for every item, images and videos alike.
        holder.downloadIcon.setImageBitmap(BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.checkfordownload));
    }
}
