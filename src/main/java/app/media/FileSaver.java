package app.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Copies a status, under its own name, into the StatusSaver folder on external storage and tells
 * the media scanner of the copy. The context comes from the last constructor call.
 */
public class FileSaver {
    public static Context context;

    public FileSaver(Context context) {
        FileSaver.context = context;
    }

    public static void saveFile(File file) {
        File folder = new File(Environment.getExternalStorageDirectory(), "StatusSaver");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File copy = new File(folder, file.getName());
        try {
            FileUtils.copyFile(file, copy);
            MediaScannerConnection.scanFile(context, new String[]{copy.getAbsolutePath()}, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
