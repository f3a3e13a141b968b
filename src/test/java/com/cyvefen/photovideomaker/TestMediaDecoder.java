/*
 * Robolectric shadows for MediaPlayer and MediaMetadataRetriever, both fed by one ffprobe call per
 * file. probe() parses ffprobe's key=value output into a duration in ms and a title. Each shadow
 * registers those values for the path before calling the stock shadow's setDataSource, which then
 * finds them there.
 */
package com.cyvefen.photovideomaker;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/**
 * Stands in for the phone's media decoder, which Robolectric lacks; in force for every run through
 * robolectric.properties. MediaPlayer and MediaMetadataRetriever read a file's duration and title
 * with the machine's ffprobe; a file that ffprobe can't read fails as on a phone (IOException from
 * MediaPlayer.setDataSource, IllegalArgumentException from MediaMetadataRetriever.setDataSource).
 * A player call in a state that a phone refuses fails as there: an error event, or an
 * IllegalStateException once the player is released. No video frames.
 */
public class TestMediaDecoder {

    /** The file's duration in ms and its title (null when it has none), as ffprobe reads them. */
    public static String[] probe(String path) throws IOException {
        // The default writer with noprint_wrappers prints one key=value line per entry, for
        // example duration=2.500000 and TAG:title=Song.
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:format_tags=title",
                "-of", "default=noprint_wrappers=1", path).start();
        String[] read = new String[2];
        // Only stdout is read; -v error limits ffprobe's other output to errors.
        for (String line : new String(ffprobe.getInputStream().readAllBytes()).split("\n")) {
            if (line.startsWith("duration=") && !line.endsWith("N/A")) {
                // Converts seconds to ms and rounds, so 2.500000 gives 2500. substring(9) skips
                // "duration=", and a value of N/A, meaning the duration is unknown, is skipped.
                read[0] = "" + Math.round(Double.parseDouble(line.substring(9)) * 1000);
            } else if (line.startsWith("TAG:title=")) {
                // substring(10) skips "TAG:title=".
                read[1] = line.substring(10);
            }
        }
        // A file with no duration, including one ffprobe cannot open at all, counts as unreadable.
        if (read[0] == null) {
            throw new IOException("ffprobe can't read " + path);
        }
        return read;
    }

    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        @Override
        @Implementation
        protected void __constructor__() {
            super.__constructor__();
            // Turns on the emulated invalid-state handling that yields the error events and
            // exceptions described in the class comment.
            setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        }

        @Override
        @Implementation
        protected void setDataSource(String path) throws IOException {
            // MediaInfo takes the probed duration in ms and a preparation delay of 0. It is
            // registered before super so super can find it for this source. A failed probe throws
            // IOException before super runs.
            addMediaInfo(DataSource.toDataSource(path), new MediaInfo(Integer.parseInt(probe(path)[0]), 0));
            super.setDataSource(path);
        }
    }

    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        @Override
        @Implementation
        protected void setDataSource(String path) {
            try {
                String[] read = probe(path);
                // A file with no title is registered with a null title.
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, read[0]);
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, read[1]);
            } catch (IOException e) {
                // A failed probe surfaces as IllegalArgumentException, matching what a device
                // throws from this setDataSource.
                throw new IllegalArgumentException(e);
            }
            super.setDataSource(path);
        }
    }
}
