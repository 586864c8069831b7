/*
 * Carries one status file between screens as a Parcelable: its path, selection flag, source tag,
 * saved flag and an extra string, plus a modified timestamp that DateComparator sorts by.
 */
package app.media;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {
    public MediaItem() {
    }

    public String path;
    public boolean selected = false;
    public String source;
    public String saved;
    public long modified;
    public String extra;

    public MediaItem(String path){
        this.path = path;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field means
     * changing both.
     */
    public MediaItem(Parcel in) {
        path = in.readString();
        selected = in.readByte() != 0;
        source = in.readString();
        saved = in.readString();
        extra = in.readString();
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(path);
        // The boolean travels as one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (selected ? 1 : 0));
        parcel.writeString(source);
        parcel.writeString(saved);
        parcel.writeString(extra);
    }
}
