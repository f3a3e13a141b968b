package app.gallery.listeners;

import androidx.appcompat.widget.SearchView;

import c.f.a.e.model.SongInfo;
import com.cyvefen.photovideomaker.videomaker.activity.SongEditActivity;

/**
 * Filters the song list by title as the search text changes; an empty text shows all songs again.
 */
public class SongEditSearchListener implements SearchView.OnQueryTextListener {
    private final SongEditActivity activity;

    public SongEditSearchListener(SongEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The list shows the matching songs; while a text is typed they are also the filter that
        // playSong plays from. The title is held in artist (see LoadSongsTask).
        activity.songs.clear();
        activity.filteredSongs.clear();
        for (SongInfo song : activity.allSongs) {
            if (song.artist.toLowerCase().contains(newText.toLowerCase())) {
                activity.songs.add(song);
                if (newText.length() > 0) {
                    activity.filteredSongs.add(song);
                }
            }
        }
        if (activity.musicAdapter != null) {
            activity.musicAdapter.notifyDataSetChanged();
        }
        return true;
    }
}
