// A small replacement for afollestad's EasyVideoPlayer, written for this project (no registry here
// serves the library): a FrameLayout that plays its source through an android.widget.VideoView.
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Shows one video at its initial position, with play/pause/seek controls; it plays once the user
 * presses play. The callback is kept; nothing calls it.
 */
public class EasyVideoPlayer extends FrameLayout {
    public VideoView videoView;
    public EasyVideoCallback callback;
    public int initialPosition;

    public EasyVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        MediaController controls = new MediaController(context);
        controls.setMediaPlayer(videoView);
        controls.setAnchorView(this);
        videoView.setMediaController(controls);
    }

    public void setThemeColor(int color) {
        setBackgroundColor(color);
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets the video at the initial position without starting it. setVideoURI clears any earlier
     * seek, so the seek comes after it.
     */
    public void setSource(Uri source) {
        videoView.setVideoURI(source);
        videoView.seekTo(initialPosition);
    }

    /**
     * Also seeks the current source, so it holds when called after setSource.
     */
    public void setInitialPosition(int position) {
        initialPosition = position;
        videoView.seekTo(position);
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void pause() {
        videoView.pause();
    }

    public void release() {
        videoView.stopPlayback();
    }
}
