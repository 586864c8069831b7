/*
 * Lists video statuses from three external-storage status folders in a two-column grid, with a
 * multi-select action mode for deleting or saving the picked items and a button that asks before
 * saving all of them. setupList runs the three loaders into mediaList, marks items whose file name
 * already appears in the StatusSaver folder, sorts newest first and hands the list to a new
 * adapter; refresh and the swipe gesture rebuild everything, and becoming visible reloads the list
 * in place. Selection lives in the adapter's static selectedItems and in the static actionMode, so
 * toggleSelection, SelectionCallback and onResume coordinate through that shared state. itemCount
 * tracks the list size as a baseline.
 */
package com.ralvador.statussaver;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.media.ColorTheme;
import app.media.FileSaver;
import app.media.CancelVideoDialogListener;
import app.media.MediaItem;
import app.media.SaveStatusListener;
import app.media.VideoButtonColorListener;
import app.media.VideoDateComparator;
import app.media.VideoItemClickListener;
import app.media.VideoListAdapter;
import app.media.RecyclerTouchListener;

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

public class WAVideoFragment extends Fragment {

    public final String TAG = WAVideoFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public FloatingActionButton fab;


    /**
     * Filled in place by the loaders and passed to each new adapter; loadWhatsAppStatuses clears
     * it and the other two loaders append to it.
     */
    public ArrayList<MediaItem> mediaList = new ArrayList<>();
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static, so it is shared by every instance of this fragment and outlives any one of them;
     * null means no selection mode is open.
     */
    public static ActionMode actionMode;
    public SelectionCallback selectionCallback = new SelectionCallback();
    /**
     * Only saved and restored across recreation here, under the "adcount" key.
     */
    public int adCount = 0;
    public ProgressBar progressBar;
    public VideoListAdapter adapter;
    public ColorTheme themeProvider;
    public ColorTheme.ThemeColor theme;
    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialAdListener;
    // The slideshow intent of the latest tap, opened when a shown ad is dismissed.
    public Intent adIntent;

    /**
     * Set to 1 only by the delete action here; onDestroyActionMode reads it.
     */
    public int clearSelectionOnClose = 0;
    public int itemCount = 0;


    // Toggles the selection of the item at the given position and starts or finishes the action mode
    public static void toggleSelection(WAVideoFragment fragment, int position) {
        VideoListAdapter adapter = fragment.adapter;
        // SparseBooleanArray.get returns false for an absent key, so a position that was never
        // selected toggles to true. For example, position 3 absent gives selected = true and is
        // stored.
        boolean selected = !VideoListAdapter.selectedItems.get(position);
        if (selected) {
            VideoListAdapter.selectedItems.put(position, selected);
        } else {
            // An unselected position is removed rather than stored as false, so selectedItems holds
            // only selected positions.
            VideoListAdapter.selectedItems.delete(position);
        }
        // Redraws only the toggled cell instead of the whole grid.
        adapter.notifyItemRangeChanged(position, 1);
        boolean hasCheckedItems = fragment.adapter.getSelectedCount() > 0;
        // The mode starts on the first selection only; later toggles reuse the open mode and just
        // retitle it.
        if (hasCheckedItems && actionMode == null) {
            actionMode = ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(fragment.selectionCallback);
        } else if (!hasCheckedItems) {
            // Removing the last selection closes the mode and shows the save-all button again.
            if (actionMode != null) {
                actionMode.finish();
                actionMode = null;
                fragment.fab.setVisibility(View.VISIBLE);
            }
        }
        if (actionMode != null) {
            // With two items checked the title reads "2 selected".
            actionMode.setTitle(String.valueOf(fragment.adapter.getSelectedCount()) + " selected");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data){
        // Retrieve the position of the deleted file
        if(data != null) {
            // Request code 1 is the only result handled; others are ignored.
            if (requestCode == 1) {
                // Make sure the request was successful
                if (resultCode == Activity.RESULT_OK) {
                    // The "pos" extra is taken as an index into mediaList, and that entry is
                    // dropped without rereading the folders.
                    int pos = data.getExtras().getInt("pos");
                    mediaList.remove(pos);
                    // itemCount is kept equal to mediaList.size(), so the next visibility check
                    // does not see a changed count.
                    itemCount--;
                    adapter.notifyDataSetChanged();

                } if (resultCode == Activity.RESULT_CANCELED) {
                    refresh();
                }

            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the value that onSaveInstanceState stores under the same "adcount" key.
            adCount = savedInstanceState.getInt("adcount");
        }

        View view = inflater.inflate(R.layout.video_fragment, container, false);
        themeProvider = new ColorTheme(getContext());
        theme = themeProvider.toThemeColor();
        swipeRefreshLayout = view.findViewById(R.id.refvideofrag);

        fab = view.findViewById(R.id.fab_video);
        tintFab(fab);
        progressBar = view.findViewById(R.id.progressbar_wavideo);

        recyclerView = view.findViewById(R.id.recyclerview_wa_video);
        // A pool limit of 0 for view type 0 means no holder of that type is kept for reuse, so new
        // holders are created instead.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));


        // The button opens a confirmation dialog; Yes goes to SaveStatusListener and No to
        // CancelVideoDialogListener, each given this fragment.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(Html.fromHtml("<font color='#000000'>Save All Video Status</font>"));
                builder.setMessage(Html.fromHtml("<font color='#000000'>This Action will Save all the " +
                        "available Video Status.Do you want to Continue?</font>"));
                builder.setCancelable(true);
                builder.setPositiveButton(Html.fromHtml("Yes"), new SaveStatusListener(WAVideoFragment.this));
                builder.setNegativeButton(Html.fromHtml("No"), new CancelVideoDialogListener(WAVideoFragment.this));

                AlertDialog mAlertDialog = builder.create();
                mAlertDialog.setOnShowListener(new VideoButtonColorListener(WAVideoFragment.this, mAlertDialog));
                mAlertDialog.show();

            }
        });
        // setupList needs recyclerView and progressBar assigned above. It also creates the adapter
        // that refresh and setUserVisibleHint rely on.
        setupList();
        // Touches on grid cells are routed to a VideoItemClickListener bound to this fragment.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new VideoItemClickListener(this)));
        // The spinner shown by the swipe is stopped later by the delayed post in refresh.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refresh();
            }
        });

        // A view rebuilt without a new fragment replaces the ad, so the earlier one is destroyed first.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The ad is created with the placement id from a string resource but is not loaded here.
        interstitialAd = new InterstitialAd(getContext(),getResources().getString(R.string.videofrag_interstital));
        return view;
    }


    /**
     * Callback for the shared action mode; each action reads positions from the static
     * selectedItems and looks up the adapter item at each one.
     */
    public class SelectionCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.selection_menu, menu);
            tintActionModeBar(mode);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    SparseBooleanArray selected = VideoListAdapter.selectedItems;

                    // Keys in a SparseBooleanArray are kept in ascending order, so this walks from
                    // the highest selected position down.
                    for (int i = (selected.size() - 1); i >= 0; i--) {
                        if (selected.valueAt(i)) {
                            String status = adapter.getItem(selected.keyAt(i)).path;
                            File statusfile = new File(status);

                            try {

                                // Only an existing regular file is deleted, and each such deletion
                                // lowers itemCount by one.
                                if (statusfile.exists()) {
                                    if (statusfile.isFile()) {
                                        statusfile.delete();
                                        itemCount--;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    selected = VideoListAdapter.selectedItems;

                    // Going from the highest position down keeps the lower indexes valid while
                    // removing. With positions 1 and 4 selected, removing 4 first leaves index 1
                    // unchanged; removing 1 first would shift the item at 4 to 3.
                    for (int i = (selected.size() - 1); i >= 0; i--) {
                        if (selected.valueAt(i)) {

                            mediaList.remove(selected.keyAt(i));
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The count shown is the number of entries in the selection, so three selected
                    // items give "3 Deleted Successfully".
                    Toast.makeText(getContext(), String.valueOf(selected.size()) + " Deleted Successfully", Toast.LENGTH_SHORT).show();


                    actionMode.finish();
                    // Lets onDestroyActionMode clear the shared selection when the mode closes.
                    clearSelectionOnClose = 1;
                    // Rebuilds the list from the folders, so the deleted files drop out of the
                    // grid.
                    refresh();
                    break;

                case R.id.action_save:
                    selected = VideoListAdapter.selectedItems;
                    for (int i = (selected.size() - 1); i >= 0; i--) {
                        if (selected.valueAt(i)) {
                    
                            // Each selected file is passed to FileSaver, and its item is marked
                            // saved = "1" so the adapter can show it as saved.
                            new FileSaver(getContext()).saveFile(new File(adapter.getItem(selected.keyAt(i)).path));
                            adapter.getItem(selected.keyAt(i)).saved = "1";
                        }
                    }
                    Toast.makeText(getContext(), "Saved", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    return false;
            }
            // Both handled actions end here by closing the mode; an unknown item returns false
            // above without closing it.
            mode.finish();
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            boolean hasCheckedItems = adapter.getSelectedCount() > 0;
            // The selection is cleared only while clearSelectionOnClose is set and items are still
            // checked; a tab switch lowers the flag and so keeps the selection.
            if (clearSelectionOnClose == 1 && hasCheckedItems) {
                VideoListAdapter.selectedItems.clear();
                adapter.notifyDataSetChanged();
                // Clearing the static field lets the next selection start a new mode in
                // toggleSelection.
                actionMode = null;
                fab.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onDestroy() {
        // Releases the interstitial ad together with the fragment.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onResume() {
        // The colours are read again on each resume, so the button and the theme fields follow the
        // current ColorTheme.
        tintFab(getView().findViewById(R.id.fab_video));
        // Files that appeared in the StatusSaver folder since the list was built now show as
        // saved.
        markSavedFiles();
        adapter.notifyDataSetChanged();

        // Any open selection mode is closed on resume, whichever instance opened it.
        if (actionMode != null) {
            actionMode.finish();
        }
        themeProvider = new ColorTheme(getContext());
        theme = themeProvider.toThemeColor();
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The adapter is null until onCreateView has run setupList, so an earlier hint does
            // nothing.
            if (adapter != null) {
                // The first loader clears mediaList, so the three folders are concatenated fresh
                // rather than appended to old entries.
                loadWhatsAppStatuses();
                loadBusinessStatuses();
                loadGBWhatsAppStatuses();
                markSavedFiles();
                // The list is ordered by the reverse of VideoDateComparator's order, unlike
                // setupList, which compares the modified times directly.
                Collections.sort(mediaList, Collections.reverseOrder(new VideoDateComparator(this)));
                // Updates the baseline only when the count changed.
                if (itemCount > mediaList.size() || itemCount < mediaList.size()) {
                    itemCount = mediaList.size();
                }
                // Redrawn on every visit, as the same count can hold other statuses.
                adapter.notifyDataSetChanged();
               
            }
        }
    }

    /**
     * Matches by file name only: an item whose extra equals the name of a video file in the
     * StatusSaver folder gets saved = "1", so "a.mp4" in both a status folder and StatusSaver is
     * marked. Nothing here resets an item to "0". Each file is checked against every item.
     */
    public void markSavedFiles() {
        File savedFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/StatusSaver/");
        File[] list = savedFolder.listFiles();

        // listFiles returns null when the folder is missing or unreadable, and then nothing is
        // marked.
        if (list != null && list.length >= 1) {
            for (File file : list) {
                if (file.getName().endsWith(".mp4") || file.getName().endsWith(".avi") || file.getName().endsWith(".mkv") || file.getName().endsWith(".gif")) {
                    for (MediaItem mediaItem : mediaList) {
                        if (mediaItem.extra.equals(file.getName())) {
                            mediaItem.saved = "1";
                        }
                    }

                }
            }
        }
    }


    /**
     * Closes any selection mode, then reloads all folders and replaces the adapter through
     * setupList.
     */
    public final void refresh() {
        if (actionMode != null) {
            actionMode.finish();
        }
        adapter.items.clear();
        // The items are repopulated by setupList.
        setupList();
        // Loading runs on the calling thread, so the list is rebuilt before this post; the spinner
        // stops 3000 ms later whatever the load time.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    /**
     * Must run first of the three loaders, since only it clears mediaList.
     */
    public void loadWhatsAppStatuses() {
        mediaList.clear();
        String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";
        File directory = new File(mPath);
        File[] list = directory.listFiles();

        if (list != null && list.length >= 1) {
            // This newest-first order within one folder is replaced by the sort over all folders
            // in setupList.
            Arrays.sort(list, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }

        if (list != null) {
            for (File file : list) {
                // endsWith is case-sensitive, so a name ending in ".MP4" is skipped.
                if (file.getName().endsWith(".mp4") || file.getName().endsWith(".avi") || file.getName().endsWith(".mkv") || file.getName().endsWith(".gif")) {
                    MediaItem mediaItem = new MediaItem(file.getAbsolutePath());
                    mediaItem.source = "wa";
                    mediaItem.saved = "0";
                    // The file name stored in extra is the key markSavedFiles uses to find
                    // already-saved copies.
                    mediaItem.extra = file.getName();
                    mediaItem.modified = file.lastModified();
                    mediaList.add(mediaItem);
                }
            }
        }
    }

    /**
     * Appends to mediaList without clearing it, so it relies on loadWhatsAppStatuses running
     * first.
     */
    public void loadBusinessStatuses() {
        String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses/";
        File directory = new File(mPath);
        File[] list = directory.listFiles();

        if (list != null && list.length >= 1) {
            Arrays.sort(list, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }

        if (list != null) {
            for (File file : list) {
                if (file.getName().endsWith(".mp4") || file.getName().endsWith(".avi") || file.getName().endsWith(".mkv") || file.getName().endsWith(".gif")) {
                    MediaItem mediaItem = new MediaItem(file.getAbsolutePath());
                    mediaItem.source = "ba";
                    mediaItem.saved = "0";
                    mediaItem.extra = file.getName();
                    mediaItem.modified = file.lastModified();

                    mediaList.add(mediaItem);
                }
            }
        }
    }

    /**
     * Appends to mediaList without clearing it, tagging its items with the source "wa".
     */
    public void loadGBWhatsAppStatuses() {

        String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GBWhatsApp/Media/.Statuses/";
        File directory = new File(mPath);
        File[] list = directory.listFiles();
        if (list != null && list.length >= 1) {
            Arrays.sort(list, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }

        if (list != null) {
            for (File file : list) {
                if (file.getName().endsWith(".mp4") || file.getName().endsWith(".avi") || file.getName().endsWith(".mkv") || file.getName().endsWith(".gif")) {
                    MediaItem mediaItem = new MediaItem(file.getAbsolutePath());
                    mediaItem.source = "wa";
                    mediaItem.saved = "0";
                    mediaItem.extra = file.getName();
                    mediaItem.modified = file.lastModified();
                    mediaList.add(mediaItem);
                }
            }
        }
    }

    public final void setupList() {
        // setupList sets the layout manager again, so a call from refresh gets a new grid manager.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        loadWhatsAppStatuses();

        loadBusinessStatuses();
        loadGBWhatsAppStatuses();
        markSavedFiles();
        // Long.compare orders oldest first, and reverseOrder flips it, so an item modified at 200
        // comes before one modified at 100.
        Collections.sort(mediaList, Collections.reverseOrder(new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem lhs, MediaItem rhs) {
                return Long.compare(lhs.modified, rhs.modified);
            }
        }));

        // A new adapter replaces the field on every call; toggleSelection and the callback use
        // whichever adapter is current.
        adapter = new VideoListAdapter(getContext(), mediaList);
        recyclerView.setAdapter(adapter);
        // This sets the baseline that setUserVisibleHint compares against, so a visibility change right after
        // setup keeps it.
        itemCount = mediaList.size();
        adapter.notifyItemRangeChanged(0, mediaList.size());
        // The progress bar is hidden once the first load has finished.
        progressBar.setVisibility(View.GONE);


    }


    @Override

    public void onSaveInstanceState(Bundle outState) {
        // Stored under the key that onCreateView reads back.
        outState.putInt("adcount", adCount);

        super.onSaveInstanceState(outState);
    }

    // Tints the action mode's context bar through reflection
    @Keep
    public void tintActionModeBar(ActionMode mode) {
        ColorTheme colorTheme = new ColorTheme(getContext());
        ColorTheme.ThemeColor themeColor = colorTheme.toThemeColor();

        try {
            // A mode that is not a StandaloneActionMode throws ClassCastException, which is not caught. A
            // missing field "mContextView" is caught and leaves the bar untinted.
            StandaloneActionMode standaloneMode = (StandaloneActionMode) mode;
            Field viewField = StandaloneActionMode.class.getDeclaredField("mContextView");
            viewField.setAccessible(true);
            View contextView = (View) viewField.get(standaloneMode);

            // Uses themeColor.color directly, while tintFab resolves themeColor.colorRes through
            // ContextCompat.
            contextView.setBackgroundColor(themeColor.color);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void tintFab(FloatingActionButton fab) {
        ColorTheme colorTheme = new ColorTheme(getContext());
        ColorTheme.ThemeColor themeColor = colorTheme.toThemeColor();
        // The tint is built from a single colour, so every button state shows the same theme
        // colour.
        fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), themeColor.colorRes)));
    }

}
