package com.ralvador.statussaver;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import app.media.MediaItem;

import java.io.File;

/**
 * Runs when the delete dialog is confirmed. It removes the file of the current page and closes the
 * activity with a result.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final DeleteClickListener clickListener;

    public DeleteConfirmListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = new File(((MediaItem) this.clickListener.mediaItems.get(this.clickListener.activity.currentPosition)).path);
        // If the file is missing, nothing is deleted and no toast shows, but the result is still
        // set and the activity still finishes.
        if (file.exists()) {
            file.delete();
            Toast.makeText(clickListener.activity.getApplicationContext(), "Status Deleted", Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent();
        // -1 is Activity.RESULT_OK. The result carries the deleted index as an int under "pos",
        // the same key the opening intent uses for the list.
        intent.putExtra("pos", this.clickListener.activity.currentPosition);
        this.clickListener.activity.setResult(-1, intent);
        this.clickListener.activity.finish();

    }

}
