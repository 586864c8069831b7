package com.ralvador.statussaver;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import app.media.MediaItem;

import java.io.File;

/**
 * Runs on Yes: deletes the file under the current page, then closes the slideshow.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final DeleteButtonListener listener;
    public void onClick(DialogInterface dialog, int which) {


        File toBeDeletedImage = new File( ((MediaItem)listener.images.get(listener.activity.currentPosition)).path );
        // If the file is already gone, no toast appears, but a result is still returned and the
        // activity still finishes.
        if (toBeDeletedImage.exists()) {
            toBeDeletedImage.delete();

            Toast.makeText(listener.activity.getApplicationContext(),
                    "Status Deleted", Toast.LENGTH_SHORT).show();

        }
        Intent intent = new Intent();
        // Result -1 is RESULT_OK, and "pos" carries the index of the deleted item for the caller.
        intent.putExtra("pos",listener.activity.currentPosition);
        listener.activity.setResult(-1,intent);
        listener.activity.finish();

    }

    public DeleteConfirmListener(DeleteButtonListener listener){
        this.listener = listener;
    }
}
