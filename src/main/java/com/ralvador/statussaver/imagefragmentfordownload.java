package com.ralvador.statussaver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import c.c.a.m.p.b.g_2;

import app.media.ColorTheme;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.clans.fab.FloatingActionMenu;

/**
 * Full-screen view of one saved image, with a toolbar showing its place in the set.
 */
public class imagefragmentfordownload extends Fragment
{
    public String imagePath;
    public int position;
    public int totalCount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    public imagefragmentfordownload(){

    }

    public imagefragmentfordownload(String imagepath,int selectedIndex,int totalFileCount)
    {
        imagePath=imagepath;
        position=selectedIndex;
        totalCount=totalFileCount;

    }

    @Override
    public void L(Bundle savedInstanceState) {
        super.L(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        u0(true);



        final View view = inflater.inflate(R.layout.customimageviewpagerholder, container, false);
        view.setBackgroundResource(R.color.black);
        ColorTheme colorTheme = new ColorTheme(l());
        ColorTheme.ThemeColor themeColor = colorTheme.toThemeColor();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbarimage);
        //Toolbar Settings
        toolbar.setBackgroundColor(themeColor.color);

        // Index is zero-based, so the third of 8 shows "Selected(3/8)".
        toolbar.setTitle("Selected("+(position+1)+"/"+totalCount+")");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              h().finish();
            }
        });



        final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview);

        photoView.setBackgroundResource(R.color.black);
        photoView.setClickable(true);



        // The menu is looked up through h(), not in this fragment's own inflated view.
        final FloatingActionMenu  menu=h().findViewById(R.id.menuvideo);




        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menu.c(true);

            }
        });


        c.c.a.c_2.c(l()).i().f(imagePath).h(g_2.b()).d(photoView);

        return view;


    }
}
