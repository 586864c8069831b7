/*
 * RecyclerView adapter for status thumbnails. Each bind starts a Glide bitmap load into a
 * ThumbnailTarget, which fills the row's image and icons when the bitmap arrives. The target is
 * stored on the holder so that it can be cleared when the row is bound again or recycled.
 * Selection lives in one static SparseBooleanArray, and every constructor call resets it. The bind
 * step shows the check icon for selected positions and the play icon for the rest.
 */
package app.saver.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import app.media.MediaItem;

import com.ralvador.statussaver.R;

import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter {
    public ArrayList<MediaItem> items;
    /**
     * Because this array is static, all adapter instances and outside code share one selection,
     * and building a new adapter wipes it.
     */
    public static SparseBooleanArray selectedItems;
    public Context context;

    public StatusAdapter(Context context, ArrayList<MediaItem> mediaItems) {
        this.items = mediaItems;
        this.context = context;
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_listitem, parent, false);
        return new StatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StatusViewHolder holder = (StatusViewHolder) viewHolder;
        // The size comes from the image view's current width and height. dontTransform removes
        // transformations such as the centerCrop set earlier in this chain.
        RequestOptions options = new RequestOptions().override(holder.image.getWidth(), holder.image.getHeight()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).dontAnimate().dontTransform();
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.apply(options);
        requestBuilder.load(items.get(position).path);
        requestBuilder.transition(BitmapTransitionOptions.withCrossFade());
        // An earlier load for this row is cleared first, so it cannot fill the row or read a
        // position the list no longer holds.
        Glide.with(context).clear(holder.target);
        // The target keeps this position and reads the item at that index once the bitmap arrives.
        holder.target = requestBuilder.into(new ThumbnailTarget(this, position, holder));
        // SparseBooleanArray.get returns false for a key it lacks, so rows that were never
        // selected show the play icon.
        if (selectedItems.get(position)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.GONE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clearing on recycle stops a pending load from drawing into a holder that is reused for
        // another row.
        Glide.with(context).clear(((StatusViewHolder) holder).target);
    }

    public MediaItem getItem(int position) {
        return items.get(position);
    }

    /**
     * This counts the keys stored in the shared array, not how many of them hold true.
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView playIcon;
        public ImageView checkIcon;
        public ImageView downloadIcon;
        // The row's latest load, cleared when the row is bound again or recycled.
        public ThumbnailTarget target;

        public StatusViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageViewdown);
            playIcon = itemView.findViewById(R.id.imageViewplaydown);
            checkIcon = itemView.findViewById(R.id.imageView_wa_checkdown);
            downloadIcon = itemView.findViewById(R.id.imageView_download);
        }
    }

}
