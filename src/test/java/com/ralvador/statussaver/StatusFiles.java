package com.ralvador.statussaver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.media.MediaItem;

/** Writes status files into Robolectric's external storage, starts MainActivity on them and drives it. */
public final class StatusFiles {
    public static final String WHATSAPP = "WhatsApp/Media/.Statuses";
    public static final String BUSINESS = "WhatsApp Business/Media/.Statuses";
    public static final String GB = "GBWhatsApp/Media/.Statuses";
    public static final String SAVED = "StatusSaver";

    private StatusFiles() {
    }

    /** Writes a file whose content is its name, with the given modified time. */
    public static File write(String folder, String name, long modified) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        file.setLastModified(modified);
        return file;
    }

    /** Writes a 4x4 PNG of one colour, which Glide can decode. */
    public static File png(String folder, String name, int color) throws IOException {
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static MediaItem item(File file, String source, String saved) {
        MediaItem item = new MediaItem(file.getPath());
        item.source = source;
        item.saved = saved;
        return item;
    }

    /** The bitmap a row's image view shows, or null. */
    public static Bitmap shown(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Idles the main looper until {@code done} holds, giving Glide's background loads up to 5 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** Counts the full redraws {@code adapter} is told of from now on. */
    public static int[] redraws(RecyclerView.Adapter<?> adapter) {
        int[] count = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                count[0]++;
            }
        });
        return count;
    }

    public static File saved(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), SAVED), name);
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Clears the static state an earlier test would leak into this one. */
    public static void reset() {
        WAImageFragment.actionMode = null;
        WAVideoFragment.actionMode = null;
        download_fragment.actionMode = null;
        try {
            // FileProvider caches its roots statically, with an earlier test's external storage folder.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts MainActivity with storage granted and no state left from an earlier test. */
    public static ActivityController<MainActivity> launch() {
        reset();
        grantStorage();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static MainActivity startMain() {
        return launch().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows tab {@code page} of MainActivity, laid out, and returns its fragment. */
    public static <T extends Fragment> T tab(MainActivity main, int page, Class<T> type) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type);
    }

    /** One finger on row {@code position}: a tap, or held for a long press. */
    public static void touch(RecyclerView rv, int position, boolean longPress) {
        // past the double-tap timeout, so taps stay single, and time for a pending layout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Presses button {@code which} of the latest AlertDialog. */
    public static void press(int which) {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** Presses the latest AlertDialog's positive button. */
    public static void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }
}
