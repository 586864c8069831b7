/*
 * Shows the media files saved under the StatusSaver folder of external storage as a two-column
 * grid, newest first. populateList fills the shared mediaItems list through loadVideos and then
 * loadImages, sorts it and binds a new StatusAdapter. Long-press style selection goes through the
 * static toggleSelection, which keeps its state in StatusAdapter.selectedItems and opens the
 * action mode handled by SelectionCallback for delete and share. Swipe-to-refresh, the result from
 * the viewer activity and tab visibility all rebuild or redraw the list, and a floating button
 * opens a confirm dialog for deleting everything.
 */
package com.ralvador.statussaver;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.StandaloneActionMode;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.media.ColorTheme;
import app.media.CancelDownloadDialogListener;
import app.media.DeleteStatusListener;
import app.media.DownloadButtonColorListener;
import app.media.DownloadDateComparator;
import app.media.DownloadItemClickListener;
import app.media.MediaItem;
import app.media.RecyclerTouchListener;
import app.saver.adapter.StatusAdapter;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class download_fragment extends Fragment{
    public InterstitialAd interstitialAd;
    /**
     * Static, so one action mode is shared by every instance of this fragment; null means no
     * selection mode is open.
     */
    public static ActionMode actionMode;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public StatusAdapter adapter;
    public FloatingActionButton fab;
    public SwipeRefreshLayout swipeRefresh;
    public ColorTheme.ThemeColor theme;
    /**
     * Filled by loadVideos and loadImages and handed to the adapter, so item positions in the grid
     * are indices into this list.
     */
    public ArrayList<MediaItem> mediaItems=new ArrayList<>();
    /**
     * Both flags are set to true after a delete from the selection mode.
     */
    public boolean videoTabStale;
    public boolean imageTabStale;
    public final String tag = download_fragment.class.getSimpleName();
    public ColorTheme themeHelper;
    public InterstitialAdListener interstitialListener;
public SelectionCallback selectionCallback=new SelectionCallback();
 public int adCount = 0;
 /**
  * Used as a 0/1 flag that onDestroyActionMode reads to decide whether to clear the selection.
  */
 public int clearSelectionOnClose = 0;
    /**
     * Number of items found by the last full load, kept in step by deletes and by
     * setUserVisibleHint.
     */
    public int itemCount = 0;

    /**
     * Kept without arguments so the framework can recreate the fragment.
     */
    public download_fragment() {

    }






    /**
     * Handles the selection mode started in toggleSelection. The selected positions live in the
     * static StatusAdapter.selectedItems, not in this object.
     */
    public class SelectionCallback implements ActionMode.Callback {
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            boolean hasCheckedItems = adapter.getSelectedCount() > 0;

            // Clears the shared selection only when clearSelectionOnClose is 1 and something is still
            // selected. Otherwise, as on a tab switch, the selection is left as it was.
            if (clearSelectionOnClose == 1 && hasCheckedItems) {
                StatusAdapter.selectedItems.clear();
                adapter.notifyDataSetChanged();
                actionMode = null;
                fab.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_deletedown:
                    SparseBooleanArray selected = StatusAdapter.selectedItems;
                    // Walks the selection from the last entry down, deleting each selected file
                    // that still exists as a regular file and lowering itemCount once per file
                    // removed.
                    for (int i = selected.size() - 1; i >= 0; i--) {
                        if (selected.valueAt(i)) {
                            String path = adapter.getItem(selected.keyAt(i)).path;
                            File file = new File(path);
                            try {
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                    itemCount--;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    SparseBooleanArray selectedItem = StatusAdapter.selectedItems;
                    // Keys are visited from highest to lowest, so removing one index from
                    // mediaItems never shifts a lower index still waiting to be removed. For
                    // example, with 1 and 4 selected, 4 goes first and 1 still points at the same
                    // item.
                    for (int i = (selectedItem.size() - 1); i >= 0; i--) {
                        if (selectedItem.valueAt(i)) {
                            mediaItems.remove(selectedItem.keyAt(i));
                            adapter.notifyDataSetChanged();  //let your adapter know about the changes and reload view.
                        }
                    }
                    Toast.makeText(getContext(), selected.size() + " Deleted Successfully", Toast.LENGTH_SHORT).show();

                    actionMode.finish();
                    // Lets onDestroyActionMode clear the shared selection when the mode ends.
                    clearSelectionOnClose = 1;
                    videoTabStale = true;
                    imageTabStale = true;
                    mode.finish();
                    break;
                case R.id.downshare:
                   SparseBooleanArray shareSelection = StatusAdapter.selectedItems;
                    Intent intent = null;
                    ArrayList<Uri> uris;
                    // From Android 7.0 a file URI passed to another app is rejected, so this
                    // branch builds content URIs through the FileProvider registered under the
                    // package name plus ".provider".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                        intent.setType("video/*, image/*");
                        uris = new ArrayList<>();
                        for (int i = shareSelection.size() - 1; i >= 0; i--) {
                            if (shareSelection.valueAt(i)) {
                                String path = adapter.getItem(shareSelection.keyAt(i)).path;
                                File file = new File(path);
                                try {
                                    if (file.exists() && file.isFile()) {
                                        uris.add(FileProvider.getUriForFile(getContext(),  getActivity().getPackageName() +".provider", file));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {

                        intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.setType("video/*, image/*");
                        uris = new ArrayList<>();
                        for (int i = shareSelection.size() - 1; i >= 0; i--) {
                            if (shareSelection.valueAt(i)) {
                                String path = adapter.getItem(shareSelection.keyAt(i)).path;
                                File file = new File(path);
                                try {
                                    if (file.exists() && file.isFile()) {
                                        uris.add(Uri.fromFile(file));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Only files that still exist go into the list, so a missing file is left out
                    // of the share without failing it.
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    startActivity(intent);
                    break;


            }
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            // Returning true lets the mode start with the inflated delete and share menu.
            inflater.inflate(R.menu.downloadselection, menu);

            tintActionModeBar(mode);
            return true;

        }
    }



    /**
     * Toggles one position in the shared selection. Deselecting removes the key instead of storing
     * false, so every key in selectedItems means selected.
     */
    public static void toggleSelection(download_fragment savedfrag, int position) {
        boolean isSelected = StatusAdapter.selectedItems.get(position);
        if (!isSelected) {
            StatusAdapter.selectedItems.put(position, true);
        } else {
            StatusAdapter.selectedItems.delete(position);
        }
        savedfrag.adapter.notifyItemChanged(position);

        boolean hasCheckedItems = savedfrag.adapter.getSelectedCount() > 0;

        // A mode is started only when none is open, because actionMode is shared and a second call
        // would start a second bar.
        if (hasCheckedItems && actionMode == null)
            // there are some selected items, start the actionMode
            actionMode = ((AppCompatActivity) savedfrag.getActivity())
                    .startSupportActionMode(savedfrag.selectionCallback);
        else if (!hasCheckedItems && actionMode != null)
            // there no selected items, finish the actionMode
        {
            actionMode.finish();
            actionMode = null;
            savedfrag.fab.setVisibility(View.VISIBLE);
        }

        // The title follows the count after every toggle, for example three selected positions
        // give "3 selected".
        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(savedfrag.adapter.getSelectedCount())
                    + " selected");

        }
    }

   //reset adapter & media items arraylist
   public final void refreshItems() {

        // Closing the mode first keeps the selection bar from pointing at positions of the list
        // that is about to be rebuilt.
        if(actionMode!=null) {
            actionMode.finish();
            actionMode=null;
        }

        adapter.items.clear();
        adapter.notifyDataSetChanged();
        // populateList runs on the calling thread, so the list is full before the delayed task
        // below runs.
        populateList();

        // The spinner is stopped after a fixed 3000 ms, however long the reload took.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);

            }
        }, 3000);
    }

    //video loading Method with sorting
    public  void loadVideos() {
        // Clears the list here and not in loadImages, so loadVideos must run first to keep entries
        // from doubling.
        mediaItems.clear();
        File file;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/StatusSaver/";
        File directory = new File(path);

        File[] files = directory.listFiles();
        if(files!=null&&files.length>=1) {
            // Sorts newest first. populateList sorts the merged list again, so this order matters
            // only within one type.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                 file = files[i];

                // The match is case-sensitive, so a file ending in ".MP4" is skipped. Files ending
                // in ".gif" are grouped with the videos under source "v".
                if (file.getName().endsWith(".mp4") || file.getName().endsWith(".avi")||file.getName().endsWith(".mkv")||file.getName().endsWith(".gif")) {
                    MediaItem mediaItem = new MediaItem(file.getAbsolutePath());
                    mediaItem.source = "v";
                    mediaItem.modified = file.lastModified();
                    mediaItem.saved="1";
                    mediaItem.extra=file.getName();
                    mediaItems.add(mediaItem);
                }
            }
        }
    }


public  void loadImages(){
    File file;
    String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/StatusSaver/";
    File directory = new File(path);

    // Lists the same folder again and appends to whatever loadVideos left in mediaItems.
    File[] files = directory.listFiles();
    if(files!=null&&files.length>=1) {
        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
    }
    if (files != null)
    {
        for (int i = 0; i < files.length; i++)
        {
            file = files[i];
            if (file.getName().endsWith(".jpg") ||file.getName().endsWith(".jpeg")|| file.getName().endsWith(".png"))
            {
                MediaItem mediaItem = new MediaItem(file.getAbsolutePath());
                mediaItem.source = "i";
                mediaItem.saved="1";
                mediaItem.extra=file.getName();
                mediaItem.modified = file.lastModified();
                mediaItems.add(mediaItem);
            }
        }
    }


}
    /**
     * Needs recyclerView and progressBar to be set, so onCreateView calls it only after finding
     * those views.
     */
    public final void populateList() {


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        loadVideos();
        loadImages();

        // Long.compare gives oldest first and reverseOrder flips it, so the list runs from newest
        // to oldest; for example, times 100, 300 and 200 end up as 300, 200, 100.
        Collections.sort(mediaItems, Collections.reverseOrder(new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem o1, MediaItem o2) {
                return Long.compare(o1.modified, o2.modified);
            }
        }));
        // Baseline count that setUserVisibleHint compares against to decide whether to update it.
        itemCount=mediaItems.size();
        // A new adapter replaces the field each time, so code holding the old adapter no longer
        // affects what is shown.
        adapter = new StatusAdapter(getContext(), mediaItems);
        recyclerView.setAdapter(adapter);
        adapter.notifyItemRangeChanged(0, mediaItems.size());
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is answered with either the position of an item to drop or a cancel that
        // triggers a full reload.
        if (requestCode == 1&&data!=null) {

            if (resultCode== Activity.RESULT_OK)
            {
                Bundle extras=data.getExtras();
                // The position is used as an index into mediaItems, so it must match the grid
                // position the viewer was opened with.
                int pos= extras.getInt("pos");
                mediaItems.remove(pos);
                adapter.notifyDataSetChanged();
            }

            if (resultCode== Activity.RESULT_CANCELED)
            {
                refreshItems();

            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(savedInstanceState!=null){
            // Restores the counter saved under "adcount" in onSaveInstanceState.
            adCount = savedInstanceState.getInt("adcount");
        }
        themeHelper = new ColorTheme(getContext());
         theme = themeHelper.toThemeColor();


        View view=inflater.inflate(R.layout.download_fragment,container,false);
        swipeRefresh=view.findViewById(R.id.refdown);
        fab=     view.     findViewById(R.id.fabdown);
        tintFab(fab);
        progressBar=          view.  findViewById(R.id.progressbar_down);
        recyclerView=      view.          findViewById(R.id.recyclerview_down);
        // A pool size of 0 for view type 0 stops recycled rows from being reused, so each row is
        // bound to a newly created view.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // title, message and cancelable flag are set on the builder
                builder.setTitle(Html.fromHtml("<font color='#000000'>Delete All Status</font>"));
                builder.setMessage(Html.fromHtml("<font color='#000000'>This Action will Delete all the available Status.Do you want to Continue?</font>"));
                builder.setCancelable(true);
                // Both dialog listeners get this fragment, so they act on its list and adapter.
                builder.setPositiveButton(Html.fromHtml("Yes"), new DeleteStatusListener(download_fragment.this));
                builder.setNegativeButton(Html.fromHtml("No"), new CancelDownloadDialogListener(download_fragment.this));
                final AlertDialog alert = builder.create();
                alert.setOnShowListener(new DownloadButtonColorListener(download_fragment.this,alert));
                alert.show();
            }
        });


        populateList();

        // Item taps and long presses are handled by DownloadItemClickListener, which also gets
        // this fragment.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new DownloadItemClickListener(download_fragment.this)));

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });

        // The ad object is created with each new view and destroyed in onDestroyView.
        interstitialAd=new InterstitialAd(getContext(),getResources().getString(R.string.downfrag_interstital));
        
        return view;
    }



    @Override
    public void onDestroyView() {

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroyView();
    }

    ///To change Action Mode Color///
    @Keep
    public  void tintActionModeBar(ActionMode actionMode) {

        // The colour is read again on every call, so a theme change shows up the next time a
        // selection bar opens.
        ColorTheme.ThemeColor themeColor = new ColorTheme(getContext()).toThemeColor();
        // The cast and the field name "mContextView" tie this to one library class layout. A missing field or
        // denied access is caught and the bar keeps its default colour; a failed cast is not
        // caught.
        try {
            StandaloneActionMode actionModeImpl = (StandaloneActionMode) actionMode;
            // the action mode's background view is read by its field name
            Field declaredField = StandaloneActionMode.class.getDeclaredField("mContextView");
            declaredField.setAccessible(true);
            ((View) declaredField.get(actionModeImpl)).setBackgroundColor(themeColor.color);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }


    }


    public void tintFab(FloatingActionButton tintFab){
        ColorTheme colorTheme=new ColorTheme(getContext());
        ColorTheme.ThemeColor themeColor = colorTheme.toThemeColor();
        // colorRes goes through ContextCompat.getColor to produce the int that ColorStateList.valueOf takes.
        int intColor =  ContextCompat.getColor(getContext(), themeColor.colorRes);
        tintFab.setBackgroundTintList(ColorStateList.valueOf(intColor));
    }

    @Override
    public void onResume() {

        // Tints the button again so a theme picked while the fragment was paused takes effect.
        tintFab(     getView().findViewById(R.id.fabdown));


        adapter.notifyDataSetChanged();

        // Any open selection bar is closed on resume.
        if(actionMode!=null) {
            actionMode.finish();

              }
        themeHelper = new ColorTheme(getContext());
        theme = themeHelper.toThemeColor();

        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from disk each time the tab becomes visible. loadVideos clears the list first,
        // so repeated calls do not pile up entries.
        if(isVisibleToUser){
            loadVideos();
            loadImages();
            // Sorted in reverse of DownloadDateComparator, which this fragment is passed to.
            Collections.sort(mediaItems, Collections.reverseOrder(new DownloadDateComparator(download_fragment.this)));

            // Updates the baseline only when the file count changed. A different set of files with the same
            // count is redrawn all the same. Example: 5 stored, 6 found gives itemCount 6 and a
            // refresh.
            if(itemCount>mediaItems.size()||itemCount<mediaItems.size()) {
                itemCount=mediaItems.size();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the counter is saved. The list is rebuilt from disk in onCreateView.
        outState.putInt("adcount", adCount);

    }

}
