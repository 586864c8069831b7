/*
 * Feeds a RecyclerView of video thumbnails from a list of MediaItem. onCreateViewHolder inflates
 * each row into a VideoViewHolder; onBindViewHolder starts a Glide bitmap load for the item's path
 * and hands the result to a VideoLoadTarget, which fills the thumbnail and badges, then shows the
 * check or play icon from selection state. Selection lives in a static SparseBooleanArray shared
 * by every instance and replaced whenever an adapter is built.
 */
package app.media;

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

import com.ralvador.statussaver.R;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter {

    public ArrayList<MediaItem> items;
    public Context context;
    /**
     * Static, so all VideoListAdapter instances share one map keyed by adapter position.
     */
    public static SparseBooleanArray selectedItems;


    public VideoListAdapter(Context context, ArrayList<MediaItem> items) {
        this.items = items;
        this.context = context;
        // Building a new adapter drops every earlier selection, including those made through
        // another instance.
        selectedItems=new SparseBooleanArray();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder
    {

        public ImageView image;
        public ImageView busIcon;
        public  ImageView checkIcon;
        public ImageView downloadIcon;
        public ImageView playIcon;
        // The row's latest load, cleared when the row is bound again or recycled.
        public VideoLoadTarget target;

        //Constructor Class
        public VideoViewHolder(View v)
        {

            super(v);

            this.image = v.findViewById(R.id.imageView_wa_video);
            this.busIcon = v.findViewById(R.id.imageView_wa_videobus);
            this.downloadIcon=v.findViewById(R.id.imageView_videodownload);
            this.checkIcon=v.findViewById(R.id.imageView_wavideocheck);
            this.playIcon=v.findViewById(R.id.imageView_wa_play);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View v  =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wa_video_list_item,viewGroup,false);
        return new VideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) viewHolder;

        //Create New Request Parameters
        RequestOptions requestOptions = new RequestOptions()
                .override(holder.image.getWidth(), holder.image.getHeight())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .dontTransform();

        //Set Parameters To GLide
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.apply(requestOptions);
        //Load Image Using Path
        requestBuilder.load(items.get(i).path);
        requestBuilder.transition(BitmapTransitionOptions.withCrossFade());

        // The target keeps bind position i and indexes items with it on load, so items must still
        // hold that index then.
        // An earlier load for this row is cleared first, so it cannot fill the row or read an
        // index the list no longer holds.
        Glide.with(context).clear(holder.target);
        holder.target = requestBuilder.into(new VideoLoadTarget(VideoListAdapter.this, i , holder));




        //If Image Is Selected
        Boolean isSelected = selectedItems.get(i);
        if (isSelected) {
            // Check and play icons are shown in opposite states, so a selected row hides the play
            // marker.
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.GONE);


        }
        else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public int getItemCount() {


        // A null list counts as zero rows instead of throwing.
        return  items != null ? items.size() : 0;
    }

    public MediaItem getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside items.
        return items.get(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // Clearing here stops a pending load from painting a row that is reused for another item.
        Glide.with(context).clear(((VideoViewHolder) viewHolder).target);
    }

    public int getSelectedCount() {
        // Counts every stored key whatever its value, so positions kept with false are counted
        // too.
        return selectedItems.size();
    }

}
