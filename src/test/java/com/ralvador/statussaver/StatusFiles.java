package com.ralvador.statussaver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Writes status files into Robolectric's external storage and starts MainActivity on them. */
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

    public static File saved(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), SAVED), name);
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static MainActivity startMain() {
        grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
