package com.ralvador.statussaver;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;

/**
 * Runs on Yes: deletes the file under the current page, then closes the slideshow.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final DeleteButtonListener listener;
    public final DeleteClickListener clickListener;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Built from a DeleteClickListener (videoslideshow's delete): removes the file of the
        // current page and closes the activity with a result.
        if (clickListener != null) {
            File file = new File(this.clickListener.mediaItems.get(this.clickListener.activity.currentPosition).path);
            // If the file is missing, nothing is deleted and no toast shows, but the result is still
            // set and the activity still finishes.
            if (file.exists()) {
                // A file that cannot be deleted keeps the viewer open, with no result.
                if (!file.delete()) {
                    Toast.makeText(clickListener.activity.getApplicationContext(), "Status Not Deleted", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(clickListener.activity.getApplicationContext(), "Status Deleted", Toast.LENGTH_SHORT).show();
            }
            Intent intent = new Intent();
            // The result carries the deleted index as an int under "pos", the same key the opening
            // intent uses for the list.
            intent.putExtra("pos", this.clickListener.activity.currentPosition);
            this.clickListener.activity.setResult(Activity.RESULT_OK, intent);
            this.clickListener.activity.finish();
            return;
        }


        File toBeDeletedImage = new File( listener.images.get(listener.activity.currentPosition).path );
        // If the file is already gone, no toast appears, but a result is still returned and the
        // activity still finishes.
        if (toBeDeletedImage.exists()) {
            // A file that cannot be deleted keeps the viewer open, with no result.
            if (!toBeDeletedImage.delete()) {
                Toast.makeText(listener.activity.getApplicationContext(),
                        "Status Not Deleted", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(listener.activity.getApplicationContext(),
                    "Status Deleted", Toast.LENGTH_SHORT).show();

        }
        Intent intent = new Intent();
        // "pos" carries the index of the deleted item for the caller.
        intent.putExtra("pos",listener.activity.currentPosition);
        listener.activity.setResult(Activity.RESULT_OK,intent);
        listener.activity.finish();

    }

    public DeleteConfirmListener(DeleteButtonListener listener){
        this.listener = listener;
        this.clickListener = null;
    }

    public DeleteConfirmListener(DeleteClickListener clickListener) {
        this.listener = null;
        this.clickListener = clickListener;
    }
}
