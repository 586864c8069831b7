package app.media;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ralvador.statussaver.WAImageFragment;

import java.io.File;

/**
 * Saves every listed image, not just selected ones, then marks items saved and refreshes.
 */
public class SaveImagesClickListener implements DialogInterface.OnClickListener {
    public final WAImageFragment fragment;

    public SaveImagesClickListener(WAImageFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Check If The Statuses Available Or Not
        if (fragment.adapter.getItemCount() == 0) {
            // If array List of images is empty

            Toast.makeText(
                    fragment.getContext(),
                    "No Status Available To Save",
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Emptiness is checked on the adapter, but the loop runs over fragment.images.
            for (int i = 0; i < fragment.images.size(); i++) {
                // Each item whose try body completes is marked saved, whether or not its extension
                // matched.
                try {
                    // Get Selected File Source
                    File myFile = new File(fragment.images.get(i).path);
                    //Get File Name And Its Format
                    String name = myFile.getName();
                    // Condition On File Extension If Extension Ends With This Extensions Then Save It
                    if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                        //Create FileSaver Instance
                        new FileSaver(fragment.getContext());
                        //Pass File To FileSaver Save Method
                        FileSaver.saveFile(myFile);
                    }
                    //Set Saved Media Property To True (1)
                    fragment.images.get(i).saved = "1";

                } catch (Exception e) {
                    e.printStackTrace();
                    // The first exception ends the click. Later items stay unmarked, and there is
                    // no "Saved" toast and no refresh.
                    return;
                }
            }
            Toast.makeText(
                    fragment.getContext(),
                    "Saved",
                    Toast.LENGTH_SHORT)
                    .show();
            fragment.refresh();
        }
    }
}
