/*
 * Shows one saved image full screen in a zoomable view, with a themed toolbar such as
 * "Selected(1/4)". The path, index and total come from the constructor or, after recreation, from
 * the bundle written in onSaveInstanceState. Tapping the image closes a floating action menu owned
 * by the host activity, and back navigation finishes that activity.
 */
package com.ralvador.statussaver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

import app.media.ColorTheme;

import uk.co.senab.photoview.PhotoView;
import com.github.clans.fab.FloatingActionMenu;

public class imagefragmentfordownload extends Fragment
{
    public String imagePath;
    public int position;
    public int totalCount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Needed so the framework can recreate the fragment. The fields are then filled from the
     * bundle.
     */
    public imagefragmentfordownload(){

    }

    public imagefragmentfordownload(String imagepath,int selectedIndex,int totalFileCount)
    {
        imagePath=imagepath;
        position=selectedIndex;
        totalCount=totalFileCount;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Retaining the instance keeps the constructor-set fields when the activity is recreated.
        setRetainInstance(true);
        // Keys must match those written in onSaveInstanceState, as in fragmentvideo.
        if(savedInstanceState!=null){
            imagePath=savedInstanceState.getString("dat");
            position=savedInstanceState.getInt("selected");
            totalCount=savedInstanceState.getInt("size");
        }



        final View view = inflater.inflate(R.layout.customimageviewpagerholder, container, false);
        view.setBackgroundResource(R.color.black);
        ColorTheme colorTheme = new ColorTheme(getContext());
        ColorTheme.ThemeColor themeColor = colorTheme.toThemeColor();
        Toolbar toolbar = view.findViewById(R.id.toolbarimage);
        //Toolbar Settings
        toolbar.setBackgroundColor(themeColor.color);

        // A zero-based position of 0 with 4 files reads "Selected(1/4)".
        toolbar.setTitle("Selected("+(position+1)+"/"+totalCount+")");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              getActivity().finish();
            }
        });



        final PhotoView photoView = view.findViewById(R.id.photoview);

        photoView.setBackgroundResource(R.color.black);
        photoView.setClickable(true);



        // The menu is looked up through getActivity(), not in this fragment's own inflated view.
        final FloatingActionMenu  menu=getActivity().findViewById(R.id.menuvideo);




        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the menu with animation whenever the image is tapped.
                menu.close(true);

            }
        });


        // Loads the file path as a bitmap, fading it in once it is decoded.
        Glide.with(getContext()).asBitmap().load(imagePath).transition(BitmapTransitionOptions.withCrossFade()).into(photoView);

        return view;


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("dat", imagePath);
        outState.putInt("selected",position);
        outState.putInt("size",totalCount);
    }
}
