/*
 * Parcelable holder for a song's title, artist, path and duration, so that instances can be
 * written to a Parcel and rebuilt from it.
 */
package c.f.a.e.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SongInfo implements Parcelable {

    public String title;
    public String artist;
    public String path;
    public long duration;

    public SongInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them (title, artist, path, duration);
     * changing one order without the other mixes up the fields.
     */
    public SongInfo(Parcel in) {
        this.title = in.readString();
        this.artist = in.readString();
        this.path = in.readString();
        this.duration = in.readLong();
    }

    public SongInfo(String songTitle, String songArtist, String songPath, long songDuration) {
        this.title = songTitle;
        this.artist = songArtist;
        this.path = songPath;
        this.duration = songDuration;
    }

    /**
     * Parcel uses this to rebuild single instances and typed arrays.
     */
    public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
        @Override
        public SongInfo createFromParcel(Parcel in) {
            return new SongInfo(in);
        }

        @Override
        public SongInfo[] newArray(int i) {
            return new SongInfo[i];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeString(this.title);
        dest.writeString(this.artist);
        dest.writeString(this.path);
        dest.writeLong(this.duration);
    }
}
