/*
 * Lets the user pick a song from the device's music library or from a file chooser, play it, set a
 * start and end on a range seek bar, and cut that span into a temporary MP3 with FFmpeg.
 * LoadSongsTask fills songs from the media store off the main thread and then builds
 * MusicListAdapter. Tapping a row, the next and previous buttons and a picked file all lead into
 * playSong, which either toggles the current MediaPlayer or loads a new one, depending on
 * playState. The add-music button reads the seek bar's range in whole seconds and hands the built
 * command to FFmpeg with an AudioConversionCallback. Every field is public, and the listener
 * objects are built with this activity.
 */
package com.cyvefen.photovideomaker.videomaker.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import c.e.b.b.g.a.MediaUtils;

import app.gallery.AppLog;
import app.gallery.VideoUtils;
import app.gallery2.ClickMarker;
import app.gallery.listeners.AudioConversionCallback;
import app.gallery.listeners.MediaTitleLoader;
import app.gallery.listeners.SongEditCloseListener;
import app.gallery.listeners.SongEditCompletionListener;
import app.gallery.listeners.SongEditFocusListener;
import app.gallery.listeners.SongEditPlaybackRunnable;
import app.gallery.listeners.SongEditPreparedListener;
import app.gallery.listeners.SongEditRangeListener;
import app.gallery.listeners.SongEditSearchListener;
import c.f.a.e.model.SongInfo;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.view.RangeSeekBar;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements ClickMarker so MusicListAdapter can take the activity as its listener; the row click
 * handler casts that listener back to SongEditActivity.
 */
@SuppressLint("WrongConstant")
public class SongEditActivity extends AppCompatActivity implements View.OnClickListener, ClickMarker {
    /**
     * Length in whole seconds of the span last sent to FFmpeg, computed as max/1000 minus
     * min/1000.
     */
    public int clipDuration;
    public RecyclerView songList;
    public MusicListAdapter musicAdapter;
    public ImageView previousButton;
    public ImageView playButton;
    public ImageView nextButton;
    public TextView noAudioText;
    public TextView songNameText;
    public View listContainer;
    /**
     * Index into songs, not filteredSongs, of the song to load; playSong clamps it to the last
     * entry.
     */
    public int currentIndex = 0;
    /**
     * Absolute path of the temp1.mp3 that FFmpeg writes; null until the add-music button has run
     * once with a song loaded.
     */
    public String outputPath = null;
    public ProgressDialog progressDialog;
    public RelativeLayout addMusicLayout;
    /**
     * Filled by LoadSongsTask and then copied into songs, which is the list the adapter and
     * playSong use.
     */
    public ArrayList<SongInfo> allSongs = new ArrayList<>();
    public RangeSeekBar rangeSeekBar;
    /**
     * When true, the next load from songs resets currentIndex to 0 and clears the flag; a row tap
     * also clears it.
     */
    public boolean autoAdvance = false;
    /**
     * These are plain instance ints, not constants; playState holds one of them and decides which
     * branch playSong takes.
     */
    public int STATE_IDLE = 0;
    public int STATE_PLAYING = 1;
    public int STATE_PAUSED = 2;
    public int playState = STATE_IDLE;
    /**
     * When true, the next resume seeks to the selected start and clears the flag.
     */
    public boolean seekToStartPending = false;
    /**
     * Set by the range listener so that resuming after the handles move starts from the new start
     * point.
     */
    public boolean seekOnNextPlay = false;
    /**
     * The string "record" marks that no song is loaded; onCreateOptionsMenu and
     * LoadSongsTask.onPostExecute test for it.
     */
    public String currentSongPath = "record";
    public ArrayList<SongInfo> songs = new ArrayList<>();
    /**
     * While non-empty, playSong ignores the requested index and loads this list's first entry; row
     * taps and a picked file clear it.
     */
    public ArrayList<SongInfo> filteredSongs = new ArrayList<>();
    public SearchView searchView;
    public Handler handler;
    /**
     * Null whenever no song is loaded; playSong releases the old player before it creates a new
     * one.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * Path of the last song playSong tried to open; the add-music button cuts from it and shows a
     * toast while it is null.
     */
    public String sourcePath;
    public AdView adView;
    public SongInfo currentSong;
    /** The cut clip that becomes the slideshow's music. */
    public SongInfo song = new SongInfo();
    public FFmpeg ffmpeg;



    /**
     * Acts as a toggle by playState. PLAYING pauses. PAUSED resumes if the selected span is at
     * least one whole second. IDLE loads a song from filteredSongs or songs, resets the seek bar
     * to the full length, and prepares a new player. Callers set playState to STATE_IDLE first
     * when they want a fresh load.
     */
    public void playSong(int i) {
        if (this.playState == this.STATE_PLAYING) {
            pausePlayback();
        } else if (this.playState == this.STATE_PAUSED) {
            // Both ends are truncated to whole seconds before subtracting, e.g. min 3100 ms and
            // max 3900 ms give 3 - 3 = 0 and a toast, while min 2500 and max 3900 give 3 - 2 = 1
            // and play.
            if ((Integer.parseInt("" + this.rangeSeekBar.getSelectedMaxValue()) / 1000) - (Integer.parseInt("" + this.rangeSeekBar.getSelectedMinValue()) / 1000) == 0) {
                Toast.makeText(this, getString(R.string.time_fail), Toast.LENGTH_SHORT).show();
            } else if (this.mediaPlayer != null) {
                this.mediaPlayer.start();
                // After the range changed, playback restarts from the new start rather than from
                // where it was paused.
                if (this.seekOnNextPlay) {

                    this.mediaPlayer.seekTo(this.rangeSeekBar.getSelectedMinValue().intValue());
                    this.seekOnNextPlay = false;
                } else {

                    this.mediaPlayer.start();
                }
                if (this.seekToStartPending) {
                    this.seekToStartPending = false;
                    this.mediaPlayer.seekTo(this.rangeSeekBar.getSelectedMinValue().intValue());
                }

                this.playButton.setImageResource(R.drawable.ic_pause_black_24dp);
                this.playState = this.STATE_PLAYING;
            }
        } else {
            // IDLE branch: load a new song. The requested index is kept only when no filter is
            // active.
            this.currentIndex = i;
            if (this.filteredSongs.size() > 0) {
                this.currentIndex = 0;
                this.currentSong = this.filteredSongs.get(0);
            } else {
                // An auto-advance request restarts from the top of the list instead of using i.
                if (this.autoAdvance) {
                    this.autoAdvance = !this.autoAdvance;
                    this.currentIndex = 0;
                } else if (this.currentIndex >= this.songs.size() - 1) {
                    this.currentIndex = this.songs.size() - 1;
                }
                this.currentSong = this.songs.get(this.currentIndex);
            }
            this.currentSongPath = this.currentSong.path;
            this.songNameText.setText(this.currentSong.artist);
            // The range is the whole song in milliseconds; the duration goes through a String and
            // parseInt, so it must fit in an int.
            this.rangeSeekBar.setAbsoluteRange(Integer.valueOf(0), Integer.valueOf(Integer.parseInt(String.valueOf(this.currentSong.duration))));
            this.rangeSeekBar.setSelectedMinValue(Integer.valueOf(0));
            this.rangeSeekBar.setSelectedMaxValue(Integer.valueOf(Integer.parseInt(String.valueOf(this.currentSong.duration))));
            // A fresh listener replaces the one from the previous load. Any handle move pauses
            // playback and marks the next resume to seek.
            this.rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeChanged(RangeSeekBar rangeSeekBar, Number minValue, Number maxValue) {
                    SongEditActivity.this.seekOnNextPlay = true;
                    SongEditActivity.this.pausePlayback();
                    if ((Integer.parseInt("" + SongEditActivity.this.rangeSeekBar.getSelectedMaxValue()) / 1000) - (Integer.parseInt("" + SongEditActivity.this.rangeSeekBar.getSelectedMinValue()) / 1000) == 0) {
                        Toast.makeText(SongEditActivity.this, SongEditActivity.this.getString(R.string.time_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // The state is reset while the old player is stopped and released, so nothing refers
            // to a released player.
            this.playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            this.playState = this.STATE_IDLE;
            try {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.stop();
                    this.mediaPlayer.reset();
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            // Set to PLAYING before preparing, so the next press of play pauses; the failure path
            // below moves it back to IDLE.
            this.playState = this.STATE_PLAYING;
            // Because min is 0 and max is the full duration here, this fails only for songs
            // shorter than one second, e.g. 800 ms gives 0 - 0 = 0.
            if (((Integer.parseInt("" + this.rangeSeekBar.getSelectedMaxValue()) / 1000) - (Integer.parseInt("" + this.rangeSeekBar.getSelectedMinValue()) / 1000)) > 0) {

                try {
                    this.sourcePath = this.currentSong.path;

                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.setDataSource(this.currentSong.path);
                    this.mediaPlayer.setOnPreparedListener(new SongEditPreparedListener(this));
                    // prepare() is synchronous, so a file that cannot be opened throws IOException
                    // here. The completion listener is attached only after it succeeds.
                    this.mediaPlayer.prepare();
                    this.mediaPlayer.setOnCompletionListener(new SongEditCompletionListener(this));
                    this.playButton.setImageResource(R.drawable.ic_pause_black_24dp);
                } catch (IOException e2) {
                    // The player that failed to open is dropped, so it is never started later.
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;

                    if (this.filteredSongs.size() > 0) {
                        this.playButton.setVisibility(View.VISIBLE);
                        this.playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);

                    } else {
                        // skip to the next song that can be played
                        if (this.currentIndex < this.songs.size() - 1) {
                            this.currentIndex++;
                            this.playState = this.STATE_IDLE;
                        }
                        playSong(this.currentIndex);
                    }
                    // With no song loaded, the next play press loads one again.
                    if (this.mediaPlayer == null) {
                        this.playState = this.STATE_IDLE;
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.time_fail), Toast.LENGTH_SHORT).show();
            }
            // One Handler is created lazily and reused; onDestroy clears its pending callbacks.
            if (this.handler == null) {
                this.handler = new Handler();
            }
            // Every load, including one that failed, posts one SongEditPlaybackRunnable to run a
            // second later.
            this.handler.postDelayed(new SongEditPlaybackRunnable(this), 1000);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String filePath;
        super.onActivityResult(requestCode, resultCode, intent);
        // 213 is this screen's request code.
        if (requestCode == 213) {
            if (resultCode == RESULT_OK) {
                // A result without a URI path is refused with the same toast as a failure.
                if (intent == null || intent.getData() == null || intent.getData().getPath() == null) {
                    Toast.makeText(this, getString(R.string.msg_need_write_setting_permission), Toast.LENGTH_SHORT).show();
                    return;
                }
                filePath = null;
                try {
                    String path = intent.getData().getPath();

                    // An empty resolved path throws into the catch below, which leaves filePath
                    // null and triggers the final toast.
                    if (MediaUtils.toFilePath(path).equals("")) {
                        intent.getData();
                        // no file path could be resolved for this URI
                        throw new UnsupportedOperationException();
                    }
                    filePath = MediaUtils.toFilePath(path);

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                try {
                    if (filePath != null) {
                        // Files ending in these extensions are not added to the list, and no toast
                        // is shown for them because filePath is not null.
                        if (!filePath.endsWith(".ac3")) {
                            if (!filePath.endsWith(".amr")) {
                                if (!filePath.endsWith(".ape")) {
                                    if (!filePath.endsWith(".mp4")) {
                                        if (!filePath.endsWith(".avi")) {
                                            if (!filePath.endsWith(".flv")) {
                                                if (!filePath.endsWith(".3gp")) {
                                                    if (!filePath.endsWith(".mkv")) {
                                                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                                        try {
                                                            mediaMetadataRetriever.setDataSource(filePath);
                                                            String title = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                                                            if (TextUtils.isEmpty(title)) {
                                                                // Without a title tag, the file name after the last
                                                                // slash is used, e.g. /sdcard/Music/a.mp3 gives
                                                                // a.mp3.
                                                                title = filePath.substring(filePath.lastIndexOf("/") + 1);
                                                            }
                                                            // A missing duration tag makes Integer.valueOf
                                                            // throw, which is caught below, so the file is not
                                                            // added.
                                                            int duration = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).intValue();
                                                            mediaMetadataRetriever.release();
                                                            // The picked file joins the list and is loaded as a tapped row is.
                                                            this.songs.add(0, new SongInfo(filePath, title, filePath, duration));
                                                            if (this.musicAdapter != null) this.musicAdapter.notifyDataSetChanged();
                                                            // The filter is cleared and the state set to IDLE so
                                                            // playSong(0) loads the new first entry of songs
                                                            // instead of toggling the current player.
                                                            this.filteredSongs.clear();
                                                            this.playState = this.STATE_IDLE;
                                                            // Shows the player panel that LoadSongsTask hid.
                                                            this.listContainer.setVisibility(View.VISIBLE);
                                                            playSong(0);
                                                        } catch (Exception e3) {
                                                            // On a metadata failure the retriever is still
                                                            // released, and the song is not added.
                                                            e3.printStackTrace();
                                                            mediaMetadataRetriever.release();
                                                            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e4) {
                    // Any other failure while adding the file ends in the same permission toast.
                    Toast.makeText(this, getString(R.string.msg_need_write_setting_permission), Toast.LENGTH_SHORT).show();
                    e4.printStackTrace();
                }
                // Shown when no file path could be resolved for the picked URI.
                if (filePath == null) Toast.makeText(this, getString(R.string.msg_need_write_setting_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches the button taps. Next, previous and play act only when songs is non-empty,
        // and each of the first two forces IDLE so playSong loads rather than toggles.
        switch (view.getId()) {
            case R.id.iv_next:
                // Next wraps around: on the last song it goes back to index 0.
                if (this.songs.size() > 0) {

                    this.playState = this.STATE_IDLE;
                    if (this.currentIndex < this.songs.size() - 1) {
                        this.currentIndex++;
                    } else {

                        this.currentIndex = 0;
                    }
                    playSong(this.currentIndex);
                    break;
                }
                // Returning here has the same effect as break, because nothing follows the switch.
                return;
            case R.id.iv_play:
                // With no songs there is nothing to play.
                if (this.songs.size() > 0) {
                    playSong(this.currentIndex);
                }
                break;
            case R.id.tv_other_file:
                // The result comes back to onActivityResult with the same request code.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*"), 213);
                break;
            case R.id.iv_previous:
                // Previous does not wrap: at index 0 it reloads the first song. An index past the
                // end is reset to 0.
                if (this.songs.size() > 0) {

                    this.playState = this.STATE_IDLE;
                    if (this.currentIndex > this.songs.size() - 1) {

                        this.currentIndex = 0;
                    } else if (this.currentIndex > 0) {
                        this.currentIndex--;
                    }
                    playSong(this.currentIndex);
                    break;
                }
                return;
            case R.id.tv_add_music:

                // Playback is paused before cutting, and the play icon is updated to match.
                if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.pause();
                    this.playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                }
                if (this.sourcePath != null) {
                    // The cut always goes to BsSlideShow/.temp_audio/temp1.mp3 under external
                    // storage, and the folder is created when missing.
                    String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File tempDir = new File(absolutePath + "/BsSlideShow/.temp_audio");
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    File tempFile = new File(tempDir, "temp1.mp3");

                    // Any earlier cut is deleted first, so FFmpeg starts from an absent file.
                    if (tempFile.exists()) {
                        AppLog.deleteFile(tempFile);
                    }
                    this.outputPath = tempFile.getAbsolutePath();
                    int selectedMinValue = Integer.parseInt("" + this.rangeSeekBar.getSelectedMinValue());
                    String maxValue = String.valueOf(this.rangeSeekBar.getSelectedMaxValue());
                    // Both ends are truncated to whole seconds, e.g. min 12500 ms and max 42300 ms
                    // give -ss 12 and -t 30.
                    selectedMinValue /= 1000;

                    this.clipDuration = (Integer.parseInt("" + maxValue) / 1000) - selectedMinValue;
                    // A span under one whole second is refused with the time_fail toast, and
                    // nothing is written.
                    if (this.clipDuration > 0) {
                        String[] command;
                        // these formats are re-encoded, all others have their audio stream copied
                        if (this.sourcePath.contains(".aac") || this.sourcePath.contains(".wav") || this.sourcePath.contains(".m4a")
                                || this.sourcePath.contains(".ogg") || this.sourcePath.contains(".flac") || this.sourcePath.contains(".opus")) {
                            // No codec is given, so FFmpeg chooses the encoder from the .mp3
                            // output name, and the audio is re-encoded.
                            String[] encodeArgs = new String[7];
                            encodeArgs[0] = "-i";
                            encodeArgs[1] = this.sourcePath;
                            encodeArgs[2] = "-ss";
                            encodeArgs[3] = "" + selectedMinValue;
                            encodeArgs[4] = "-t";
                            encodeArgs[5] = String.valueOf(this.clipDuration);
                            encodeArgs[6] = this.outputPath;
                            command = encodeArgs;
                        } else {
                            // -map 0:a keeps only the input's audio streams, and -c copy copies
                            // them without re-encoding into temp1.mp3.
                            String[] copyArgs = new String[11];
                            copyArgs[0] = "-i";
                            copyArgs[1] = this.sourcePath;
                            copyArgs[2] = "-ss";
                            copyArgs[3] = "" + selectedMinValue;
                            copyArgs[4] = "-t";
                            copyArgs[5] = String.valueOf(this.clipDuration);
                            copyArgs[6] = "-map";
                            copyArgs[7] = "0:a";
                            copyArgs[8] = "-c";
                            copyArgs[9] = "copy";
                            copyArgs[10] = this.outputPath;
                            command = copyArgs;
                        }
                        // The dialog cannot be cancelled and is shown before the command starts;
                        // the result is delivered to AudioConversionCallback.
                        this.progressDialog = new ProgressDialog(this);
                        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        this.progressDialog.setTitle(R.string.progress_dialog_saving);
                        this.progressDialog.setIndeterminate(true);
                        this.progressDialog.setCancelable(false);
                        this.progressDialog.show();
                        try {
                            this.ffmpeg.execute(command, new AudioConversionCallback(this));
                        } catch (FFmpegCommandAlreadyRunningException e) {


                            e.printStackTrace();
                            break;
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.time_fail), Toast.LENGTH_SHORT).show();
                        break;
                    }
                } else {
                    Toast.makeText(this, getString(R.string.choose_other_file), Toast.LENGTH_SHORT).show();
                    break;
                }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_music);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Music");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The back arrow, the search text and the search focus each have their own listener built
        // with this activity.
        toolbar.setNavigationOnClickListener(new SongEditCloseListener(this));
        toolbar.inflateMenu(R.menu.menu_search_song);
        this.searchView = (SearchView) toolbar.getMenu().findItem(R.id.item_search).getActionView();
        this.searchView.setOnQueryTextListener(new SongEditSearchListener(this));
        this.searchView.setOnQueryTextFocusChangeListener(new SongEditFocusListener(this));

        adView = new AdView(this, getString(R.string.Facebook_BannerAd), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        adContainer.addView(adView);
        adView.loadAd();

        this.noAudioText = (TextView) findViewById(R.id.tv_no_audio);
        this.nextButton = (ImageView) findViewById(R.id.iv_next);
        this.playButton = (ImageView) findViewById(R.id.iv_play);
        this.previousButton = (ImageView) findViewById(R.id.iv_previous);
        this.songList = (RecyclerView) findViewById(R.id.rvMusicList);
        this.songNameText = (TextView) findViewById(R.id.tv_name_song);
        this.addMusicLayout = (RelativeLayout) findViewById(R.id.tv_add_music);
        this.rangeSeekBar = (RangeSeekBar) findViewById(R.id.rangeSeekbar);
        this.nextButton.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        this.addMusicLayout.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.ffmpeg = FFmpeg.getInstance(this);
        FFmpeg.getInstance(this).isFFmpegCommandRunning();
        this.listContainer = findViewById(R.id.lnView);

        // The task starts last, so every view that onPostExecute touches is already bound.
        new LoadSongsTask().execute(new Void[0]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (TextUtils.isEmpty(this.currentSongPath) || !this.currentSongPath.equals("record")) {
            getMenuInflater().inflate(R.menu.menu_back, menu);
        } else {

            menu.clear();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The player is stopped, reset and released so no audio continues after the activity is
        // gone.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (this.handler != null) {
            // A null token removes every pending callback, including queued
            // SongEditPlaybackRunnables.
            this.handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and sets PAUSED, so the next play press resumes
        // rather than reloads.
        pausePlayback();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Registers an audio file in the media store, keyed by its _data path. It returns false, doing
     * nothing, when the file is missing, and true otherwise.
     */
    public boolean insertIntoMediaStore(Context context, String filePath, String title) {
        boolean fileExists = new File(filePath).exists();
        if (!fileExists) {
            return fileExists;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("mime_type", "audio/*");
        contentValues.put("title", title);
        contentValues.put("artist", "Artist");
        contentValues.put("album", "Album");
        contentValues.put("is_music", Boolean.valueOf(true));
        contentValues.put("_data", filePath);
        contentValues.put("duration", Integer.valueOf(VideoUtils.getVideoDuration(filePath)));
        ContentResolver contentResolver = context.getContentResolver();
        // Looks for an existing row with the same file path, to choose between insert and update.
        Cursor query = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{filePath}, null);
        if (query == null || query.getCount() <= 0) {
            if (query != null) {
                query.close();
            }
            // A new row is inserted, and a scan broadcast is sent for the returned URI.
            Uri insertedUri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(insertedUri);
            context.sendBroadcast(intent);
        } else {
            // An existing row gets the same values written over it instead of a duplicate.
            contentResolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues, "_data = ?", new String[]{filePath});
            query.close();
        }
        return fileExists;
    }

    /**
     * Pauses only if a player exists. The state becomes PAUSED even when the player was not
     * playing, so the next play press resumes the loaded song.
     */
    public void pausePlayback() {
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
            this.playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            this.playState = this.STATE_PAUSED;
        }
    }

    /**
     * Loads the music library in the background. onPreExecute shows a dialog, doInBackground fills
     * allSongs, songs and currentSong, and onPostExecute dismisses the dialog and builds the list.
     */
    public class LoadSongsTask extends AsyncTask<Void, Void, Void> {


        public ProgressDialog progressDialog;

        @Override
        public Void doInBackground(Void[] voidArr) {
            // allSongs is cleared and refilled in place, so loadedSongs below is the same list.
            SongEditActivity.this.allSongs.clear();
            ArrayList<SongInfo> loadedSongs = SongEditActivity.this.allSongs;
            ArrayList<SongInfo> foundSongs = new ArrayList<>();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
            // Only rows flagged is_music=1 are read, sorted by title.
            Cursor query = SongEditActivity.this.getContentResolver().query(uri, new String[]{"_id", "title", "artist", "album", "duration", "_data", "album_id", "date_modified"}, "is_music=1", null, "title ASC");

            if (query != null && query.moveToNext()) {
                do {
                    String songId = query.getString(query.getColumnIndex("_id"));
                    String title = query.getString(query.getColumnIndex("title"));
                    query.getString(query.getColumnIndex("album"));
                    query.getString(query.getColumnIndex("artist"));
                    String dataPath = query.getString(query.getColumnIndex("_data"));
                    String duration = query.getString(query.getColumnIndex("duration"));
                    int albumId = query.getInt(query.getColumnIndex("album_id"));
                    query.getString(query.getColumnIndex("date_modified"));
                    ContentUris.withAppendedId(albumArtUri, (long) albumId).toString();

                    // A row is kept only with a path and a duration above zero; a duration that
                    // does not parse as a long is caught and the row skipped.
                    if (dataPath != null) {
                        try {
                            if (duration != null && Long.parseLong(duration) > 0) {
                                SongInfo songInfo = new SongInfo(songId, title, dataPath, Long.parseLong(duration));
                                foundSongs.add(songInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } while (query.moveToNext());
                query.close();
            } else if (query != null) {
                query.close();
            }
            loadedSongs.addAll(foundSongs);
            // songs is refilled from allSongs, and the first song becomes current; with no songs
            // the path falls back to "record".
            SongEditActivity.this.songs.clear();
            SongEditActivity.this.songs.addAll(SongEditActivity.this.allSongs);
            boolean hasSongs = SongEditActivity.this.songs != null && SongEditActivity.this.songs.size() > 0;
            if (hasSongs) {
                SongEditActivity.this.currentSong = SongEditActivity.this.songs.get(0);
                SongEditActivity.this.currentSongPath = SongEditActivity.this.currentSong.path;
            } else {
                SongEditActivity.this.currentSongPath = "record";
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            this.progressDialog.dismiss();
            if (!SongEditActivity.this.currentSongPath.equals("record")) {
                SongEditActivity.this.noAudioText.setVisibility(View.GONE);
                // The player panel stays hidden until a row is tapped or a file is picked.
                SongEditActivity.this.listContainer.setVisibility(View.GONE);
                // The adapter holds the same songs list, so songs added to it later appear after
                // notifyDataSetChanged.
                SongEditActivity.this.musicAdapter = SongEditActivity.this.new MusicListAdapter(SongEditActivity.this.songs, SongEditActivity.this);
                SongEditActivity.this.songList.setLayoutManager(new LinearLayoutManager(SongEditActivity.this.getApplicationContext(), RecyclerView.VERTICAL, false));
                SongEditActivity.this.songList.setItemAnimator(new DefaultItemAnimator());
                SongEditActivity.this.songList.setAdapter(SongEditActivity.this.musicAdapter);
                MediaTitleLoader mediaTitleLoader = new MediaTitleLoader(SongEditActivity.this, SongEditActivity.this.currentSongPath);
                // Here the range comes from VideoUtils.getVideoDuration on the path, not from the
                // song's stored duration.
                SongEditActivity.this.rangeSeekBar.setAbsoluteRange(Integer.valueOf(0), Integer.valueOf(Integer.parseInt(String.valueOf(VideoUtils.getVideoDuration(SongEditActivity.this.currentSongPath)))));
                SongEditActivity.this.rangeSeekBar.setSelectedMinValue(Integer.valueOf(0));
                SongEditActivity.this.rangeSeekBar.setSelectedMaxValue(Integer.valueOf(Integer.parseInt(String.valueOf(VideoUtils.getVideoDuration(SongEditActivity.this.currentSongPath)))));
                SongEditActivity.this.rangeSeekBar.setOnRangeSeekBarChangeListener(new SongEditRangeListener(SongEditActivity.this));
                SongEditActivity.this.songNameText.setText(mediaTitleLoader.title);
                SongEditActivity.this.supportInvalidateOptionsMenu();
            } else if (SongEditActivity.this.songs != null && SongEditActivity.this.songs.size() == 0) {
                SongEditActivity.this.noAudioText.setVisibility(View.VISIBLE);
                SongEditActivity.this.listContainer.setVisibility(View.GONE);
                Toast.makeText(SongEditActivity.this.getApplicationContext(), SongEditActivity.this.getString(R.string.no_music), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(SongEditActivity.this);
            this.progressDialog.setTitle(SongEditActivity.this.getString(R.string.please_wait));
            this.progressDialog.setMessage(SongEditActivity.this.getString(R.string.loading_music));
            this.progressDialog.show();
        }
    }

    /**
     * Shows songs as rows of artist field and formatted duration. A tapped row clears the search
     * focus and filter, sets the tapped index and IDLE, shows the player panel and calls playSong.
     */
    public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.SongViewHolder> {
        public ClickMarker listener;
        public SparseBooleanArray selectedPositions = new SparseBooleanArray();
        public ArrayList<SongInfo> songs;

        public class SongViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public TextView durationText;

            public SongViewHolder(View view) {
                super(view);
                titleText = (TextView) view.findViewById(R.id.tv_name_song);
                durationText = (TextView) view.findViewById(R.id.tv_time);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickMarker clickListener = MusicListAdapter.this.listener;
                        // The adapter position is used directly as the index into the activity's
                        // songs.
                        int position = SongViewHolder.this.getAdapterPosition();
                        // The listener must be a SongEditActivity; any other ClickMarker would
                        // make this cast throw.
                        SongEditActivity activity = (SongEditActivity) clickListener;
                        SearchView searchView = activity.searchView;
                        if (searchView != null) {
                            searchView.clearFocus();
                        }
                        if (activity.filteredSongs.size() > 0) {
                            activity.filteredSongs.clear();
                        }
                        activity.currentIndex = position;
                        // IDLE makes playSong load the tapped song instead of toggling the current
                        // one.
                        activity.playState = activity.STATE_IDLE;
                        View container = activity.listContainer;
                        container.getVisibility();
                        container.setVisibility(View.VISIBLE);
                        boolean autoAdvance = activity.autoAdvance;
                        if (autoAdvance) {
                            activity.autoAdvance = !autoAdvance;
                        }
                        activity.playSong(activity.currentIndex);
                    }
                });
            }
        }

        /**
         * Keeps the given list itself, and marks position 0 in selectedPositions.
         */
        public MusicListAdapter(ArrayList<SongInfo> arrayList, ClickMarker clickMarker) {
            this.songs = arrayList;
            this.selectedPositions.put(0, true);
            this.listener = clickMarker;

        }

        @Override
        public int getItemCount() {
            return this.songs.size();
        }

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new SongViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_music_list, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(SongViewHolder songViewHolder, int position) {
            // The row's title view shows the song's artist field, the same field playSong puts in
            // songNameText.
            songViewHolder.titleText.setText(this.songs.get(position).artist);

            songViewHolder.durationText.setText(VideoUtils.formatDuration(this.songs.get(position).duration));
        }
    }
}
