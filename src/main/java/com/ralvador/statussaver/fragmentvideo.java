/*
 * Plays one video file full screen with a themed toolbar that shows its place in the list, such as
 * "Selected(3/10)". The path, index, total and playback position are kept in fields set by the
 * constructor. They are saved to the bundle and read back in onCreateView, so the same clip
 * resumes after the view is recreated. onPause records the position, and the view-creation path
 * passes it to the player as the starting point.
 */
package com.ralvador.statussaver;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.media.ColorTheme;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;

import java.io.File;

public class fragmentvideo extends Fragment  implements EasyVideoCallback {
    public EasyVideoPlayer videoPlayer;
    public int playbackPosition=0;
    public String dataPath;
    public int selectedIndex;
    public int totalCount;
      @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      }



    /**
     * Needed so the framework can rebuild the fragment. Its fields then come from the saved bundle
     * instead.
     */
    public fragmentvideo(){

    }


    public fragmentvideo(String videoPath,int selectedVideoIndex,int totalFileCount){
        dataPath=videoPath;
        selectedIndex=selectedVideoIndex;
        totalCount=totalFileCount;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance across configuration changes, so fields such as playbackPosition
        // outlive the view.
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The keys "dat", "selected", "size" and "cp" must match those written in
        // onSaveInstanceState.
        if(savedInstanceState!=null){
             dataPath=savedInstanceState.getString("dat");
             selectedIndex=savedInstanceState.getInt("selected");
             totalCount=savedInstanceState.getInt("size");
             playbackPosition=savedInstanceState.getInt("cp");

        }




        View view = inflater.inflate(R.layout.videoplayer, container, false);
        view.setBackgroundResource(R.color.black);
        videoPlayer = view.findViewById(R.id.player);
        Toolbar toolbar = view.findViewById(R.id.toolbar1);


        ColorTheme colorTheme = new ColorTheme(getContext());
        ColorTheme.ThemeColor themeColor = colorTheme.toThemeColor();

        //Toolbar Settings
        toolbar.setBackgroundColor(themeColor.color);

        // The index is zero-based and shown one-based: index 2 of 10 reads "Selected(3/10)".
        toolbar.setTitle("Selected("+(selectedIndex+1)+"/"+ totalCount +")");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Back closes the whole host activity, not just this page.
              getActivity().finish();
            }
        });


        videoPlayer.setThemeColor(themeColor.color);

        videoPlayer.setCallback(this);

        // With no path, the player is set up but given no source.
        if(dataPath!=null) {
            videoPlayer.setSource(Uri.fromFile(new File(dataPath)));
        }

        // Zero on first open, otherwise the position recorded in onPause or restored from the
        // bundle.
        videoPlayer.setInitialPosition(playbackPosition);





        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("dat", dataPath);
        outState.putInt("selected",selectedIndex);
        outState.putInt("size",totalCount);
        outState.putInt("cp",playbackPosition);

    }

    @Override
    public void onStart() {
        super.onStart();

    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        videoPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(videoPlayer!=null){
            // Stored before pausing so the next onCreateView can start from the same point.
            playbackPosition=videoPlayer.getCurrentPosition();
        }
        videoPlayer.pause();
    }



}
