/*
 * Shows image statuses from three status folders on external storage in a two-column grid, newest
 * first, and flags those whose file name already exists in the StatusSaver folder. A reload always
 * runs in the same order: loadWhatsAppStatuses empties the list, the other two loaders append to
 * it, markSavedStatuses sets the saved flags, and then the list is sorted by modification time.
 * populateGrid, refresh, setUserVisibleHint and onActivityResult all rebuild or trim this one list
 * and then redraw through the adapter. Multi-selection is held in the adapter's selectedItems and
 * the static actionMode, which toggleSelection and SelectionCallback keep in step. The floating
 * button opens a dialog that saves every listed image.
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
import app.media.ImageItemClickListener;
import app.media.CancelDialogListener;
import app.media.SaveImagesClickListener;
import app.media.DialogShowListener;
import app.media.DateComparator;
import app.media.FileSaver;
import app.media.ImageListAdapter;
import app.media.MediaItem;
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

public class WAImageFragment extends Fragment {


    /**
     * Built on each populateGrid call, so any earlier adapter and its selection are dropped when
     * the grid is reloaded.
     */
    public ImageListAdapter adapter;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * The list handed to the adapter. Code that edits it directly must follow up with a notify
     * call for the grid to match.
     */
    public ArrayList<MediaItem> images = new ArrayList<>();
    public FloatingActionButton fab;
    /**
     * Static, so one action mode is shared by every instance of this fragment. A null value means
     * no selection bar is showing.
     */
    public static ActionMode actionMode;
    public ColorTheme themeManager;
    public ColorTheme.ThemeColor theme;
    /**
     * When this is 1, onDestroyActionMode clears any selection still held. toggleSelection sets it
     * when a bar opens, and the delete action sets it again.
     */
    public int clearSelectionOnClose = 0;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * The number of listed images. It is set after each reload, lowered by one for each image
     * deleted here or from the slideshow, and resynced in setUserVisibleHint.
     */
    public int imageCount = 0;
    public InterstitialAd interstitialAd;
    public InterstitialAdListener adListener;
    // The slideshow intent of the latest tap, opened when a shown ad is dismissed.
    public Intent adIntent;
    public final String TAG = WAImageFragment.class.getSimpleName();

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 1 is the slideshow result. A null intent returns before both branches, so a
        // cancel without data does not reload.
        if (requestCode == 1) {
            if (data == null) {
                return;
            }

            if (resultCode == Activity.RESULT_OK) {

                // Removes the entry at the position the slideshow returned. For example, pos 2 on
                // a list of 5 leaves 4 images and lowers imageCount by one.
                final int pos = data.getExtras().getInt("pos");
                images.remove(pos);
                imageCount = imageCount - 1;
                adapter.notifyDataSetChanged();

            }
            if (resultCode == Activity.RESULT_CANCELED) {
                refresh();

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Restores the counter written under the same "adcount" key in onSaveInstanceState. Both keys must stay
        // identical.
        if(savedInstanceState != null){
            adCount = savedInstanceState.getInt("adcount");
        }

        View localView = inflater.inflate(R.layout.image_fragment, container, false);

        themeManager = new ColorTheme(getContext());
        theme = themeManager.toThemeColor();
        swipeRefresh = localView.findViewById(R.id.ref);
        fab = localView.findViewById(R.id.fab);
        applyFabColor(fab);
        progressBar = localView.findViewById(R.id.progressbar_wa);
        recyclerView = localView.findViewById(R.id.recyclerview_wa_image);
        // A pool limit of zero keeps no spare views of type 0, so rows are always created new
        // instead of taken from the pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                builder.setTitle(Html.fromHtml("<font color='#000000'>Save All Image Status</font>"));

                builder.setMessage(Html.fromHtml("<font color='#000000'>This Action will Save all the available Image Status.Do you want to Continue?</font>"));
                builder.setCancelable(true);
                // The click handlers get this fragment so they can reach its list, adapter and
                // reload methods.
                builder.setPositiveButton(Html.fromHtml("Yes"), new SaveImagesClickListener(WAImageFragment.this));
                builder.setNegativeButton(Html.fromHtml("No"), new CancelDialogListener(WAImageFragment.this));
                AlertDialog alertdialog = builder.create();
                alertdialog.setOnShowListener(new DialogShowListener(WAImageFragment.this, alertdialog));
                alertdialog.show();
            }
        });

        // Loads the list before the touch listener is added, so taps only ever reach a filled
        // adapter.
        populateGrid();

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView,new ImageItemClickListener(WAImageFragment.this)));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // A view rebuilt without a new fragment replaces the ad, so the earlier one is destroyed first.
        if(interstitialAd != null){
            interstitialAd.destroy();
        }
        // Created here but not loaded. The ad unit id comes from a string resource.
        interstitialAd = new InterstitialAd(getContext(),getResources().getString(R.string.imagefrag_interstital));

        return localView;
    }

    public final void populateGrid(){

        // Sets the two-column layout again, so this method can also run alone through refresh.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);




        // Must run first, because it is the only loader that empties the list. The two after it
        // only append.
        loadWhatsAppStatuses();

        loadWhatsAppBusinessStatuses();

        loadGBWhatsAppStatuses();

        markSavedStatuses();

        // Sorted newest first across all sources. For example, items modified at 300 and 500 end
        // up as 500, then 300.
        Collections.sort(images, Collections.reverseOrder(new Comparator<MediaItem>() {
            public int compare(MediaItem n1, MediaItem n2) {
                return Long.compare(n1.modified, n2.modified);
            }
        }));
        adapter = new ImageListAdapter(getContext(), images);
        recyclerView.setAdapter(adapter);
        // Baseline count that setUserVisibleHint compares against after a reload.
        imageCount = images.size();
        // The adapter is new here, so this refresh covers every row from 0 up to the list size.
        adapter.notifyItemRangeChanged(0, images.size());
        progressBar.setVisibility(View.GONE);
    }

    public final void refresh() {
     // Ends any selection first, because the reload replaces the adapter that held it.
     if (actionMode != null) {
         actionMode.finish();
     }
        populateGrid();
     // The load above runs in full before this point, so the spinner is hidden a fixed 3000 ms
     // after the reload returns rather than when work ends.
     new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        }, 3000);
    }

    public void loadWhatsAppStatuses() {

        // Clearing here makes every reload start from an empty list, so earlier entries are never
        // listed twice.
        images.clear();
        final String WHATSAPP_NEW_STATUS_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";
        final File folder = new File(WHATSAPP_NEW_STATUS_DIR);
        File[] files = folder.listFiles();
        // listFiles returns null when the folder is missing or cannot be read, so both steps check
        // for null and skip it.
        if (files != null && files.length >= 1) {
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }
        if (files != null) {
            for (final File f : files)  {

                // Only the .jpg, .jpeg and .png endings are listed, and the match is
                // case-sensitive, so a file ending in ".JPG" is skipped.
                if (f.getName().endsWith(".jpg") || f.getName().endsWith(".jpeg") || f.getName().endsWith(".png")) {
                    MediaItem im = new MediaItem(f.getAbsolutePath());
                    // extra keeps the bare file name, which markSavedStatuses compares against the
                    // saved folder. saved starts at "0".
                    im.source = "wa";
                    im.saved = "0";
                    im.extra = f.getName();
                    im.modified = f.lastModified();
                    images.add(im);
                }


            }
        }

    }
    /**
     * Appends matches from the business status folder, tagged "ba", without clearing the list
     * first.
     */
    public void loadWhatsAppBusinessStatuses() {

        final String WHATSAPP_BUSINESS_NEW_STATUS_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses/";

        File whatsappDirectory_bus = new File(WHATSAPP_BUSINESS_NEW_STATUS_DIR);
        File[] files_bus = whatsappDirectory_bus.listFiles();
        if (files_bus != null && files_bus.length >= 1) {
            Arrays.sort(files_bus, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }
        if (files_bus != null) {
            for (final File f: files_bus) {
                if (f.getName().endsWith(".jpg") || f.getName().endsWith(".jpeg") || f.getName().endsWith(".png")) {
                    MediaItem im = new MediaItem(f.getAbsolutePath());
                    im.source = "ba";
                    im.saved = "0";
                    im.extra = f.getName();
                    im.modified = f.lastModified();
                    images.add(im);
                }

            }
        }

    }

    /**
     * Appends matches from a third status folder, built the same way as the first loader.
     */
    public void loadGBWhatsAppStatuses() {

        final String WHATSAPP_NEW_STATUS_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GBWhatsApp/Media/.Statuses/";
        final File folder = new File(WHATSAPP_NEW_STATUS_DIR);
        File[] files = folder.listFiles();
        if (files != null && files.length >= 1) {
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }
        if (files != null) {
            for (final File f : files)  {

                if (f.getName().endsWith(".jpg") || f.getName().endsWith(".jpeg") || f.getName().endsWith(".png")) {
                    MediaItem im = new MediaItem(f.getAbsolutePath());
                    im.source = "wa";
                    im.saved = "0";
                    im.extra = f.getName();
                    im.modified = f.lastModified();
                    images.add(im);
                }


            }
        }
    }

    // Flags every listed status whose file name already exists in the StatusSaver folder
    public void markSavedStatuses() {

        // Files are matched by name only, so a saved "a.jpg" flags every listed item named
        // "a.jpg", whatever folder it came from.
        final String StatusSaverFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/StatusSaver/";
        final File folder = new File(StatusSaverFolder);
        File[] files = folder.listFiles();
        if (files != null && files.length >= 1) {
            for (final File f : files) {

                if (f.getName().endsWith(".jpg") || f.getName().endsWith(".jpeg") || f.getName().endsWith(".png")) {
                    // Each saved file is checked against every listed item. The method only ever
                    // sets "1" and never resets a flag to "0".
                    for (final MediaItem item : images) {
                        if (item.extra.equals(f.getName())) {
                            item.saved = "1";
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onDestroy(){
        // Releases the ad before the fragment is torn down.
        if(interstitialAd != null){
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {

        // Assumes the view exists, which holds between onCreateView and onDestroyView.
        View localView = getView();
        FloatingActionButton fab = localView.findViewById(R.id.fab);
        applyFabColor(fab);
        // Re-checks the saved folder so images saved elsewhere, such as from the slideshow, show
        // as saved when the user returns.
        markSavedStatuses();
        adapter.notifyDataSetChanged();
        // Any open selection bar is closed on resume.
        if (actionMode != null) {
            actionMode.finish();
        }

        // Re-reads the theme so the colour fields pick up a change made while the fragment was
        // paused.
        themeManager = new ColorTheme(getContext());
        theme = themeManager.toThemeColor();
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter is null until the first populateGrid, so visibility changes before the view
        // exists are ignored.
        if (isVisibleToUser && adapter != null) {

            // Reloads into the list the current adapter already holds, rather than building a new
            // adapter as populateGrid does.
            loadWhatsAppStatuses();

            loadWhatsAppBusinessStatuses();

            loadGBWhatsAppStatuses();

            markSavedStatuses();
            Collections.sort(images, Collections.reverseOrder(new DateComparator(this)));
            // imageCount follows the list only when the reloaded list differs in size from the
            // baseline stored in imageCount.
            if(imageCount > images.size() || imageCount < images.size()) {
                imageCount = images.size();
            }
            // Redrawn on every visit, as the same count can hold other statuses.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Restored in onCreateView and saved in onSaveInstanceState under the key "adcount".
     */
    public int adCount = 0;

    @Override
    public void onSaveInstanceState(Bundle outState){
        outState.putInt("adcount",adCount);

    }

    /**
     * Static, and works through the fragment passed in. For example, tapping position 3 when
     * nothing is selected stores true for 3. The count becomes 1, a bar opens titled "1 selected",
     * and a second tap on 3 removes the key and closes the bar.
     */
    public static void toggleSelection(WAImageFragment fragment, int position) {
        ImageListAdapter selectionAdapter = fragment.adapter;
        // A missing key reads as false, so the first toggle selects the item.
        boolean selected = !selectionAdapter.selectedItems.get(position);
        if (selected) {
            // Deselected positions are removed rather than stored as false, so the keys match the
            // selected count.
            selectionAdapter.selectedItems.put(position, selected);
        } else {
            selectionAdapter.selectedItems.delete(position);
        }
        selectionAdapter.notifyItemRangeChanged(position, 1);
        int count = fragment.adapter.getSelectedCount();

        if (count>0 && actionMode ==null) {
            // Starting the bar calls onCreateActionMode, which fills the menu and tints the bar.
            actionMode = ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(fragment.selectionCallback);
            fragment.clearSelectionOnClose = 1;
        } else if (count == 0 && actionMode!=null ) {
            actionMode.finish();
            actionMode =null;
            // The button is shown again once nothing is selected. Other code may hide it while
            // selecting.
            fragment.fab.setVisibility(View.VISIBLE);
        }
        if(actionMode != null) {
            actionMode.setTitle(String.valueOf(fragment.adapter.getSelectedCount()) + " selected");
        }
    }

    public SelectionCallback selectionCallback = new SelectionCallback();

    // Tints the action mode bar with the theme colour through reflection
    @Keep
    public void tintActionModeBar(final ActionMode mode){

        // Reads the theme fresh instead of using the theme field.
        ColorTheme.ThemeColor theme = new ColorTheme( getContext()).toThemeColor();
        try {
            StandaloneActionMode standaloneMode = (StandaloneActionMode) mode;
            // Looks up the declared field "mContextView" by name. If StandaloneActionMode has no such field,
            // the exception is caught and the bar keeps its default colour.
            Field viewField = StandaloneActionMode.class.getDeclaredField("mContextView");
            viewField.setAccessible(true);
            (( View )viewField.get(standaloneMode)).setBackgroundColor(theme.color);

        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public class SelectionCallback implements ActionMode.Callback {


        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.selection_menu, menu);
            // Tints the bar as soon as the menu is built.
            tintActionModeBar(mode);
            return true;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_save:
                    SparseBooleanArray selected = adapter.selectedItems;
                    // Iterates from the highest position down. keyAt gives positions in ascending
                    // order, so this ends with the lowest one.
                    for (int i = (selected.size() - 1); i >= 0; i--) {
                        if (selected.valueAt(i)) {

                            FileSaver filesaver = new FileSaver(getContext());
                            // Saves by the item's path, then marks it "1" so the grid shows it as
                            // saved without a reload.
                            filesaver.saveFile(new File(adapter.getItem(selected.keyAt(i)).path));
                            adapter.getItem(selected.keyAt(i)).saved = "1";

                        }
                    }
                    Toast.makeText(getContext(), "Saved", Toast.LENGTH_SHORT).show();
                    // Finishing leads to onDestroyActionMode, which clears the selection when
                    // clearSelectionOnClose is 1.
                    mode.finish();
                    break;
                case R.id.action_delete:
                    SparseBooleanArray selectedItems = adapter.selectedItems;
                    // The first pass deletes the files. imageCount drops only for paths that exist
                    // as regular files.
                    for (int i = (selectedItems.size() - 1); i >= 0; i--) {
                        if (selectedItems.valueAt(i)) {
                            String path = adapter.getItem(selectedItems.keyAt(i)).path;
                            File file = new File(path);

                            try {
                                if (file.exists() && file.isFile()) {

                                    file.delete();
                                    imageCount = imageCount - 1;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    SparseBooleanArray selectedItems2 = adapter.selectedItems;
                    // The second pass removes entries from the highest position down. For example,
                    // with positions 1 and 4 selected, 4 is removed first, so position 1 still
                    // points to the same item.
                    for (int i = (selectedItems2.size() - 1); i >= 0; i--) {
                        if (selectedItems2.valueAt(i)) {

                            images.remove(selectedItems2.keyAt(i));
                            adapter.notifyDataSetChanged();

                        }
                    }
                    // The count shown is the number of selected keys, not the number of files
                    // actually deleted.
                    Toast.makeText(getContext(), selectedItems2.size() + " Deleted Successfully", Toast.LENGTH_SHORT).show();
                    adapter.selectedItems.clear();
                    adapter.notifyDataSetChanged();
                    actionMode.finish();
                    actionMode = null;
                    clearSelectionOnClose = 1;
                    mode.finish();
                    fab.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Returning false reports the click as unhandled for the callback contract.
            return false;
        }
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // After a delete the selection is already cleared, so the count is 0 and nothing
            // happens here.
            int count = adapter.getSelectedCount();
            // Clears the selection only when clearSelectionOnClose is set and items are still selected.
            if(clearSelectionOnClose == 1 && count>0 ){
                adapter.selectedItems.clear();
                adapter.notifyDataSetChanged();
                actionMode =null;
                fab.setVisibility(View.VISIBLE);
            }

        }
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            return false;
        }

    }

    /**
     * Reads the theme on each call, so a colour chosen elsewhere is applied when onResume runs
     * this again.
     */
    public void applyFabColor(FloatingActionButton fab) {
        ColorTheme.ThemeColor theme = new ColorTheme(getContext()).toThemeColor();
        ColorStateList color = ColorStateList.valueOf(ContextCompat.getColor(getContext(), theme.colorRes));
        fab.setBackgroundTintList(color);
    }



}
