/*
 * Shows a live preview of a slideshow while ImageCreatorService renders its frames, and lets the
 * user restart with a new theme, audio track or background and then save. PlaybackTicker is posted
 * on the main-thread handler; each tick calls advanceFrame, which shows the next rendered path
 * from app.imagePaths, moves the seek bar and reposts itself until paused. Each source image spans
 * 30 seek bar ticks, so the bar's maximum is (images - 1) * 30 and its secondary progress marks
 * how many rendered frames exist. restartCreation clears the shared frame list and caches before
 * playback resumes. A validated save name posts PreviewSaveRunnable, and dismissing the
 * interstitial ad leads to openProgressActivity.
 */
package com.cyvefen.photovideomaker.videomaker.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.gallery.AppLog;
import app.gallery.ThemeType;
import app.gallery.VideoUtils;
import app.gallery.listeners.PreviewFocusListener;
import app.gallery.listeners.PreviewSaveRunnable;
import app.gallery.listeners.Resolution1080ClickListener;
import app.gallery.listeners.Resolution720ClickListener;
import app.gallery.listeners.Resolution360ClickListener;
import app.gallery.listeners.Resolution480ClickListener;
import app.gallery.listeners.TempAudioLoader;
import app.gallery2.TabPagerAdapter;
import app.storage.PrefsManager;
import c.f.a.e.model.ImageData;
import c.f.a.e.model.SongInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.MediaStoreSignature;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.tabs.TabLayout;
import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.ImageCreatorService;
import com.cyvefen.photovideomaker.videomaker.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressLint("WrongConstant")
public class PreviewActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so it outlives this activity; onDestroy puts it back to 0.
     */
    public static int selectedThemeIndex;
    public static String sLastFileName;
    /**
     * Single ticker instance: the same object is posted on handler and reposted by its own run,
     * and its isPaused flag decides whether the chain continues.
     */
    public PlaybackTicker playback = new PlaybackTicker();
    /**
     * Created by preparePlayer for app.audio; null when no song is set or opening it failed, and
     * released in preparePlayer and onDestroy.
     */
    public MediaPlayer mediaPlayer;
    public ImageView frameImage;
    /**
     * Visible while frames are being regenerated; advanceFrame hides it. The save menu needs it
     * gone, and the preview tap needs it not visible.
     */
    public View loaderView;
    /**
     * Progress is the tick count, 30 per source image; secondary progress is the number of
     * rendered frames in app.imagePaths, which caps how far playback and seeking can go.
     */
    public SeekBar playTimeSeekBar;
    public TextView tvTime;
    public TextView tvEndTime;
    public View playPauseView;
    public ImageView previewImage;
    public Bitmap background;
    public int frameIndex;

    /**
     * Set false when the fade-out of the play/pause icon starts and true when that fade ends.
     */
    public boolean playButtonShown;

    /**
     * Source images chosen by the user; their count sets the seek bar maximum and the end time
     * label, while the frames actually shown come from app.imagePaths.
     */
    public ArrayList<ImageData> images;
    /**
     * Seconds each source image lasts; copied from app.secondsPerImage in onCreate and used both
     * to turn ticks into seconds and to compute the tick delay.
     */
    public float secondsPerFrame = 2f;
    /**
     * Next index to show, in seek bar ticks; advanceFrame wraps it by the rendered frame count and
     * increments it after each load.
     */
    public int currentFrame = 0;
    /**
     * True while the user drags the seek bar; advanceFrame then leaves the progress alone, and
     * onProgressChanged drives frames and audio seeks.
     */
    public boolean isSeeking = false;
    public MyApplication app;
    public Toolbar toolbar;
    /**
     * A no-arg Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so every tick runs on the UI thread.
     */
    public Handler handler = new Handler();


    /**
     * Gates the audio start in advanceFrame and the seeks in onProgressChanged; preparePlayer sets
     * it false before building a new player.
     */
    public boolean mediaReady = false;
    /**
     * startPlayback makes this visible the first time it finds it hidden and may then restart the
     * creator service.
     */
    public RelativeLayout viewContainer;
    public int selectedIndex = -1;
    /**
     * Built fresh each time the save menu item is used; onClick dismisses it on both cancel and
     * next.
     */
    public AlertDialog saveDialog;
    public AlertDialog.Builder saveDialogBuilder;
    public EditText fileNameInput;
    public TextView tvFullHd1080p;
    public TextView tvHd720p;
    public TextView tvSd480p;
    public TextView tvNormal360p;

    /**
     * Ends the preview with a toast when a fail_stop_service broadcast arrives; registered in
     * onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver failReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals("fail_stop_service")) {
                Toast.makeText(PreviewActivity.this.getApplicationContext(), R.string.create_video_faild, Toast.LENGTH_SHORT).show();
                PreviewActivity.this.finish();
            }
        }
    };
    /**
     * Loaded in onCreate; its dismissal callback calls proceedAfterAd.
     */
    public InterstitialAd interstitialAd;

    /**
     * Called by each tick and while seeking; synchronized so both callers take turns. Past the
     * last tick it rewinds to frame 0 and calls resetPlayback, whose pause stops the ticker from
     * reposting, so playback halts at the end instead of looping.
     */
    public synchronized void advanceFrame() {
        try {
            if (this.currentFrame >= this.playTimeSeekBar.getMax()) {
                this.currentFrame = 0;
                this.playback.resetPlayback();
            } else {
                // The loader is hidden only from the second advance on, so at least one rendered
                // frame has been shown before audio starts.
                if (this.currentFrame > 0 && this.loaderView.getVisibility() == View.VISIBLE) {
                    this.loaderView.setVisibility(View.GONE);
                    try {
                        if (this.mediaReady) {
                            this.mediaPlayer.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Secondary progress tracks how many frames have been rendered so far: 40 paths
                // make ticks 0 to 39 playable.
                this.playTimeSeekBar.setSecondaryProgress(this.app.imagePaths.size());
                // When progress has caught up with the rendered frames, nothing loads and
                // currentFrame stays put, so the ticker keeps polling until more frames exist.
                // With no paths the secondary progress is 0, so this check also keeps the modulo
                // below from dividing by zero.
                if (this.playTimeSeekBar.getProgress() < this.playTimeSeekBar.getSecondaryProgress()) {
                    // Modulo keeps the index inside the rendered list.
                    this.currentFrame %= this.app.imagePaths.size();
                    Log.d("Enter...Teheme", "Enter...load time.1**s." + this.currentFrame);
                    RequestOptions options = new RequestOptions();
                    // frames are rewritten while the service runs, so each load gets a fresh signature
                    options.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0));
                    // The disk cache is skipped too, so a rewritten file is read again from
                    // storage.
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    RequestManager requestManager = Glide.with(this);
                    // Default options on this RequestManager apply to every later load made
                    // through it, not only this one.
                    synchronized (requestManager) {
                        requestManager.setDefaultRequestOptions(options);
                    }
                    requestManager.load(this.app.imagePaths.get(this.currentFrame)).into(new SimpleTarget<Drawable>() {
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                PreviewActivity.this.previewImage.setImageDrawable(resource);
                            }
                        });
                        // Incremented once the load is queued; the drawable itself arrives later
                        // in the target callback.
                        this.currentFrame++;
                        // While the user drags, their thumb position wins; writing progress here
                        // would fight it.
                        if (!this.isSeeking) {
                            this.playTimeSeekBar.setProgress(this.currentFrame);
                        } 
                        // Ticks to seconds: 45 ticks at 2.0 s per image is 45 / 30 * 2 = 3 s,
                        // shown as 00:03.
                        int currentSeconds = (int)((((float) this.currentFrame) / 30.0f)*this.secondsPerFrame);
                        this.tvTime.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(currentSeconds / 60), Integer.valueOf(currentSeconds % 60)}));
                        // The end time counts the gaps between images: 5 images at 2.0 s give 4 *
                        // 2 = 8 s, shown as 00:08.
                        int endSeconds = (int) (((float) (this.images.size() - 1)) * this.secondsPerFrame);
                        this.tvEndTime.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(endSeconds / 60), Integer.valueOf(endSeconds % 60)}));
                    return;
                }
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }


    /**
     * Resets playback and shared frame state so a fresh render can be shown from the start.
     * Pending ticks are removed first, so the startPlayback at the end leaves only one tick chain
     * posted. Playback starts right away when app.audioReady is set; otherwise TempAudioLoader is
     * started instead.
     */
    public void restartCreation() {
        PrefsManager.getInstance().putValue("stop_create", 0);
        // Clears the cancel flag that the back button, the save path and a theme change set to
        // true.
        MyApplication.cancelled = false;
        this.app.imagePaths.clear();
        this.handler.removeCallbacks(this.playback);
        this.playback.resetPlayback();
        // The memory cache is cleared here on the main thread, which Glide requires for this call.
        Glide.get(this).clearMemory();
        // the disk cache has to be cleared off the main thread
        new Thread() {
            public void run() {
                Glide.get(PreviewActivity.this).clearDiskCache();
            }
        }.start();
        AppLog.clearFrames();
        // While the loader is visible, startPlayback does not start audio; advanceFrame hides the
        // loader and starts audio once frames arrive.
        this.loaderView.setVisibility(View.VISIBLE);
        if (this.app.audioReady) {
            this.playback.startPlayback();
        } else {
            new TempAudioLoader(this).start();
        }
    }

    /**
     * Releases any previous player before creating a new one. With no song selected, or a song that
     * fails to open, no player is left and mediaReady stays false. The track loops, so audio
     * repeats for as long as the frames play.
     */
    public void preparePlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        this.mediaReady = false;
        SongInfo song = this.app.audio;
        if (song != null) {
            try {
                this.mediaPlayer = new MediaPlayer();
                // setDataSource and prepare run synchronously on the calling thread, so a long or
                // slow source delays this method.
                this.mediaPlayer.setDataSource(song.path);
                this.mediaPlayer.prepare();
                this.mediaPlayer.setLooping(true);
                this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        PreviewActivity.this.mediaReady = true;
                    }
                });
                this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        }
    }

    /**
     * Acts on three request codes: 101 re-prepares audio and restarts playback from frame 0, 103
     * restarts frame creation for app.selectedTheme, and 2 loads a new background image. Any OK
     * result clears app.resumePending first.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            app.resumePending = false;
            if (requestCode == 101) {
                currentFrame = 0;
                // Marks audio as ready, so later restartCreation calls start playback directly
                // instead of starting TempAudioLoader.
                app.audioReady = true;
                preparePlayer();
                playback.resetPlayback();
                playback.startPlayback();
            } else if (requestCode == 103) {
                currentFrame = 0;
                this.app.imagePaths.clear();
                app.frameLimit = Integer.MAX_VALUE;
                // cancelled is set true here and set back to false by the restartCreation call at
                // the end of this branch.
                MyApplication.cancelled = true;
                AppLog.write(app.selectedTheme.toString());
                this.app.imagePaths.clear();
                String themeName = this.app.selectedTheme.getName();
                // The theme name is stored under current_theme in the theme preferences, and the
                // service is then started with the same name.
                SharedPreferences settings = this.app.getSharedPreferences("theme", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("current_theme", themeName);
                editor.apply();
                Intent creatorIntent = new Intent(this.app, ImageCreatorService.class);
                creatorIntent.putExtra("selected_theme", this.app.selectedTheme.getName());
                startService(creatorIntent);
                this.playTimeSeekBar.setProgress(this.currentFrame);
                this.images = this.app.selectedImages;
                int endSeconds = (int) (((float) (this.images.size() - 1)) * this.secondsPerFrame);
                // The maximum is recomputed from app.selectedImages: 6 images give (6 - 1) * 30 =
                // 150 ticks.
                this.playTimeSeekBar.setMax(((this.images.size() - 1) * 30));
                this.tvEndTime.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(endSeconds / 60), Integer.valueOf(endSeconds % 60)}));
                // Runs last, after the service start, and clears app.imagePaths and the caches
                // again before playback resumes.
                restartCreation();
            }
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // The BackgroundURL extra is loaded as a bitmap, kept in background and shown in
            // frameImage.
            Glide.with(PreviewActivity.this)
                    .asBitmap()
                    .load(intent.getExtras().getString("BackgroundURL"))
                    .into(new CustomTarget<Bitmap>() {
                        public void onLoadCleared(Drawable errorDrawable) {
                        }

                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            PreviewActivity.this.background = resource;
                            PreviewActivity.this.frameImage.setImageBitmap(PreviewActivity.this.background);
                        }
                    });
        }
    }

    /**
     * Asks before leaving; only the positive button changes state, and the negative one just
     * closes the dialog.
     */
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        String msg = getString(R.string.back_pre);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.go_back), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Leaving restores app defaults (Shine theme, no theme name, 2.0 s per image) and
                // marks creation cancelled before finishing with RESULT_OK.
                PreviewActivity.this.playback.resetPlayback();
                PreviewActivity.this.app.imagePaths.clear();
                PreviewActivity.this.app.selectedTheme = ThemeType.Shine;
                PreviewActivity.this.app.setThemeName( null);
                PreviewActivity.this.app.setSecondsPerImage(2.0f);
                MyApplication.cancelled = true;
                ((NotificationManager) PreviewActivity.this.getSystemService(NOTIFICATION_SERVICE)).cancel(1001);
                PreviewActivity.this.setResult(RESULT_OK);
                PreviewActivity.this.finish();
            }
        });
        builder.setNegativeButton(getString(R.string.stay_here), null);
        builder.create().show();
    }

    /**
     * Shared listener for the save dialog's cancel and next buttons and for the preview tap area.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.tv_cancel) {
            if (id == R.id.tv_next) {
                // The dialog closes before validation, so after a rejected name the user sees a
                // toast and must open the save menu again.
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                // Name checks run in order: empty after trimming, unsafe characters via
                // VideoUtils, then an existing .mp4 of that name in BsSlideShow. Each failure
                // shows its own toast and stops.
                if (!fileNameInput.getText().toString().trim().isEmpty() && !fileNameInput.getText().toString().trim().matches("")) {
                    if (!VideoUtils.containsUnsafeChar(fileNameInput.getText().toString().trim())) {
                        // The target folder under external storage is created when missing, so the
                        // existence check and the later save have a directory.
                        String rootName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BsSlideShow/";
                        if (!new File(rootName).exists()) {
                            new File(rootName).mkdirs();
                        }
                        if (!new File(rootName + fileNameInput.getText().toString().trim() + ".mp4").exists()) {
                            // Before the save is posted, creation is marked cancelled and the
                            // frame list is cleared; PreviewSaveRunnable runs one second later on
                            // this thread's looper.
                            MyApplication.cancelled = true;
                            app.imagePaths.clear();
                            AppLog.write(app.selectedTheme.toString());
                            new Handler().postDelayed(new PreviewSaveRunnable(this), 1000);
                            return;
                        }
                        Toast.makeText(this, getString(R.string.video_name_is_exist), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(this, getString(R.string.name_file_can_not_contain_character), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(this, getString(R.string.please_input_name_video), Toast.LENGTH_SHORT).show();
            } else if (id == R.id.video_clicker && loaderView.getVisibility() != View.VISIBLE) {
                if (playback.isPaused) {
                    playback.startPlayback();
                } else {
                    playback.pausePlayback();
                }
            }
        } else if (saveDialog != null) {
            saveDialog.dismiss();
        }
    }

    /**
     * Sets up the ad, toolbar, tabs and preview views, then sizes the seek bar from
     * app.selectedImages, restarts creation and starts ImageCreatorService with the saved theme
     * name.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_preview);
            interstitialAd = new InterstitialAd(this, getString(R.string.Facebook_InterstitialAd));

            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissing the interstitial is what opens the progress screen.
                    proceedAfterAd(PreviewActivity.this);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };

            interstitialAd.setAdListener(interstitialAdListener);

        // Requests an ad only when none is loaded yet.
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }

        this.app = MyApplication.instance;
        // The shared frame list is emptied before any view or tick reads it.
        app.imagePaths.clear();
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Editor");
        this.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        this.toolbar.inflateMenu(R.menu.menu_save);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PreviewActivity.this.onBackPressed();
            }
        });
        this.toolbar.getMenu().findItem(R.id.item_save).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Saving is allowed only once advanceFrame has hidden the loader, meaning frames
                // are playing; otherwise a toast asks the user to apply a theme.
                if (PreviewActivity.this.loaderView.getVisibility() == View.GONE) {
                    if (!PreviewActivity.this.playback.isPaused) {
                        PreviewActivity.this.playback.pausePlayback();
                    }
                    PreviewActivity previewFragment = PreviewActivity.this;
                    @SuppressLint("WrongConstant") View dialogView = previewFragment.getLayoutInflater().inflate(R.layout.dialog_save_file, null);
                    AlertDialog.Builder saveDialogBuilder = new AlertDialog.Builder(previewFragment);
                    saveDialogBuilder.setView(dialogView);
                    previewFragment.saveDialogBuilder = saveDialogBuilder;
                    previewFragment.saveDialog = previewFragment.saveDialogBuilder.create();
                    View resolutionView = dialogView.findViewById(R.id.view_resolution);
                    previewFragment.fileNameInput = (EditText) dialogView.findViewById(R.id.edtRename);
                    // The default name is Video_ followed by the time and then day, month and
                    // two-digit year; the English locale keeps the digits unlocalised.
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmss_ddMMyy", Locale.ENGLISH);
                    Date date = new Date();
                    previewFragment.fileNameInput.setText("Video_" + simpleDateFormat.format(date));
                    EditText editText = previewFragment.fileNameInput;
                    // The cursor goes to the end, so typing appends to the default name.
                    editText.setSelection(editText.getText().length());
                    previewFragment.tvFullHd1080p = (TextView) dialogView.findViewById(R.id.full_hd_1080p);
                    previewFragment.tvHd720p = (TextView) dialogView.findViewById(R.id.hd_720p);
                    previewFragment.tvSd480p = (TextView) dialogView.findViewById(R.id.sd_480p);
                    previewFragment.tvNormal360p = (TextView) dialogView.findViewById(R.id.normal_360p);
                    (dialogView.findViewById(R.id.tv_cancel)).setOnClickListener(previewFragment);
                    (dialogView.findViewById(R.id.tv_next)).setOnClickListener(previewFragment);
                    previewFragment.tvFullHd1080p.setOnClickListener(new Resolution1080ClickListener(previewFragment));
                    previewFragment.tvHd720p.setOnClickListener(new Resolution720ClickListener(previewFragment));
                    previewFragment.tvSd480p.setOnClickListener(new Resolution480ClickListener(previewFragment));
                    previewFragment.tvNormal360p.setOnClickListener(new Resolution360ClickListener(previewFragment));
                    previewFragment.fileNameInput.setOnFocusChangeListener(new PreviewFocusListener(previewFragment));
                    previewFragment.saveDialog.show();
                } else {
                    Toast.makeText(PreviewActivity.this, getString(R.string.apply_theme), Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the menu event unconsumed.
                return false;
            }
        });
        ViewPager viewPager = findViewById(R.id.viewPager);

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);
        // A limit of 4 keeps all four tab pages alive while switching between them.
        viewPager.setOffscreenPageLimit(4);
        TabLayout tabLayout = findViewById(R.id.tabLayout);

        tabLayout.setupWithViewPager(viewPager);
        // Tab 0 starts with its selected icon and the others with unselected ones; the listener
        // below swaps icons on each change.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_theme);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_edit_not_selected);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_time_not_selected);
        tabLayout.getTabAt(3).setIcon(R.drawable.ic_frame_not_selected);


        TabLayout.OnTabSelectedListener selectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        tabLayout.getTabAt(0).setIcon(R.drawable.ic_theme_not_selected);
                        break;
                    case 1:
                        tabLayout.getTabAt(1).setIcon(R.drawable.ic_edit_not_selected);
                        break;
                    case 2:
                        tabLayout.getTabAt(2).setIcon(R.drawable.ic_time_not_selected);
                        break;
                    case 3:
                        tabLayout.getTabAt(3).setIcon(R.drawable.ic_frame_not_selected);
                        break;
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        tabLayout.getTabAt(0).setIcon(R.drawable.ic_theme);
                        break;
                    case 1:
                        tabLayout.getTabAt(1).setIcon(R.drawable.ic_edit);
                        break;
                    case 2:
                        tabLayout.getTabAt(2).setIcon(R.drawable.ic_time);
                        break;
                    case 3:
                        tabLayout.getTabAt(3).setIcon(R.drawable.ic_frame);
                        break;
                }
            }
        };
        tabLayout.addOnTabSelectedListener(selectedListener);
        tvTime = findViewById(R.id.tvTime);
        toolbar = findViewById(R.id.toolbar);

        this.frameImage = (ImageView) findViewById(R.id.ivFrame);
        this.loaderView = findViewById(R.id.flLoader);
        this.playTimeSeekBar = (SeekBar) findViewById(R.id.sbPlayTime);
        this.tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        this.playPauseView = findViewById(R.id.ivPlayPause);
        this.previewImage = (ImageView) findViewById(R.id.previewImageView1);
        this.viewContainer = (RelativeLayout) findViewById(R.id.view);
        // The tick delay and all time labels use this per-image duration from the application.
        this.secondsPerFrame = this.app.secondsPerImage;
        this.app = MyApplication.instance;
        this.images = this.app.selectedImages;
        this.playTimeSeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.video_clicker).setOnClickListener(this);
        // Each image spans 30 ticks and the last adds none: 5 images give (5 - 1) * 30 = 120.
        this.playTimeSeekBar.setMax((this.images.size() - 1) * 30);
        Log.d("Enter...Teheme", "Enter...Teheme....3.." + ((this.images.size() - 1) * 50));
        this.tvEndTime.setText(VideoUtils.formatDuration((int) (((float) (this.images.size() - 1)) * this.secondsPerFrame)));
        // The first source image is shown right away, so the preview is not blank while frames
        // render.
        if (this.app.selectedImages.size() != 0) {
            Glide.with(this).load(this.app.selectedImages.get(0).imagePath).into(previewImage);
        }
        PrefsManager.getInstance().putValue("stop_create", 1);
        // Clears state and shows the loader before the creator service is started below.
        this.restartCreation();
        Intent intent = new Intent(this, ImageCreatorService.class);
        intent.putExtra("selected_theme", app.getThemeName());
        startService(intent);
        // Registered after the service start; onDestroy unregisters it inside a try, so a failure
        // there is only logged.
        registerReceiver(failReceiver, new IntentFilter("fail_stop_service"));
        // Keeps the screen on for the whole preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }


    /**
     * Runs for user drags and also for the setProgress calls in advanceFrame and resetPlayback,
     * which just write the same value back into currentFrame. Only while isSeeking does it render
     * a frame and move the audio.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.currentFrame = progress;


        if (this.isSeeking) {
            // The drag is clamped to the rendered frames; a changed value re-enters this listener
            // with the clamped progress.
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            advanceFrame();
            if (mediaPlayer != null) {
                try {
                    if (currentFrame > 0 && mediaReady) {
                        // Audio position in ms is ticks / 30 * secondsPerFrame * 1000, wrapped by
                        // the track length: 90 ticks at 2.0 s is 6000 ms, which becomes 2000 ms in
                        // a 4000 ms track.
                        mediaPlayer.seekTo((int) ((((float) currentFrame) / 30.0f) * secondsPerFrame * 1000.0f) % this.mediaPlayer.getDuration());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static entry that forwards to openProgressActivity; the interstitial dismissal callback uses
     * it.
     */
    public static void proceedAfterAd(PreviewActivity previewActivity) {

        previewActivity.openProgressActivity();
    }

    /**
     * Stops and releases the player, then unregisters the receiver; each step has its own try, so
     * a failure in one does not skip the other.
     */
    public void onDestroy() {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.reset();
                this.mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(failReceiver);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        selectedThemeIndex = 0;
        super.onDestroy();
    }

    /**
     * Setting isPaused stops the ticker from reposting after its next run, and audio pauses too.
     */
    public void onPause() {
        super.onPause();
        this.playback.pausePlayback();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        this.isSeeking = true;
    }

    /**
     * Once this is cleared, advanceFrame again writes the seek bar progress.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.isSeeking = false;

    }

    /**
     * Reads the name from fileNameInput, so the save dialog must have been built first; the name
     * plus .mp4 goes in EXTRA_TEXT, and then this activity finishes.
     */
    public final void openProgressActivity() {
        Intent intent = new Intent(this.app, ProgressActivity.class);
        // A new task is needed because the intent is built on the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, fileNameInput.getText().toString().trim() + ".mp4");
        startActivity(intent);
        finish();
    }

    /**
     * Drives playback by reposting itself on the handler every secondsPerFrame * 1000 / 30 ms
     * while isPaused is false, and fades the play/pause icon in or out on each state change.
     */
    public class PlaybackTicker implements Runnable {
        public boolean isPaused = false;

        public void pausePlayback() {
            this.isPaused = true;
            try {
                // Audio is paused only if it is playing; any exception is logged and ignored.
                if (PreviewActivity.this.mediaPlayer != null && PreviewActivity.this.mediaPlayer.isPlaying()) {
                    PreviewActivity.this.mediaPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The icon fades in over 500 ms and stays visible, because fillAfter keeps the final
            // alpha.
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            PreviewActivity.this.playPauseView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    PreviewActivity.this.playPauseView.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        public void startPlayback() {
            this.isPaused = false;
            // Audio starts here only when the loader is hidden; during rendering, advanceFrame
            // starts it instead.
            if (PreviewActivity.this.loaderView.getVisibility() != View.VISIBLE
                    && PreviewActivity.this.mediaPlayer != null) {
                PreviewActivity.this.mediaPlayer.start();
            }
            // Tick delay in ms is round(secondsPerFrame * 1000 / 30), 30 ticks per image. At the
            // default 2.0 s per image that is 67 ms per seek bar tick.
            PreviewActivity.this.handler.postDelayed(PreviewActivity.this.playback, (long) Math.round(PreviewActivity.this.secondsPerFrame * 1000.0f / 30.0f));
            // The icon fades out over 500 ms and is set invisible when the fade ends.
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    PreviewActivity.this.playPauseView.setVisibility(View.VISIBLE);
                    playButtonShown = false;
                }

                public void onAnimationEnd(Animation animation) {
                    PreviewActivity.this.playPauseView.setVisibility(View.INVISIBLE);
                    PreviewActivity.this.playButtonShown = true;
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            PreviewActivity.this.playPauseView.startAnimation(animation);
            // The first start after the container was hidden shows it and clears
            // app.resumePending; if ImageCreatorService.finished is set, it also starts the
            // service again with the current theme name.
            if (PreviewActivity.this.viewContainer.getVisibility() != View.VISIBLE) {
                PreviewActivity.this.viewContainer.setVisibility(View.VISIBLE);
                PreviewActivity.this.app.resumePending = false;
                if (ImageCreatorService.finished) {
                    Intent creatorIntent = new Intent(PreviewActivity.this.getApplicationContext(), ImageCreatorService.class);
                    creatorIntent.putExtra("selected_theme", PreviewActivity.this.app.getThemeName());
                    PreviewActivity.this.startService(creatorIntent);
                }
            }
        }

        /**
         * Stops the tick chain, rebuilds the player from app.audio and rewinds the seek bar and
         * labels to the start; the end label shows the full length, so 5 images at 2.0 s read
         * 00:08.
         */
        public void resetPlayback() {
            pausePlayback();
            try {
                if (PreviewActivity.this.mediaPlayer != null && PreviewActivity.this.mediaPlayer.isPlaying()) {
                    PreviewActivity.this.mediaPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // preparePlayer releases the current player, so the track plays from its beginning on
            // the next start.
            PreviewActivity.this.preparePlayer();
            PreviewActivity.this.currentFrame = 0;
            PreviewActivity.this.playTimeSeekBar.setProgress(0);
            PreviewActivity.this.tvTime.setText("00:00");
            float secondsPerImage = PreviewActivity.this.secondsPerFrame;
            float totalSeconds = secondsPerImage * ((float) (PreviewActivity.this.images.size() - 1));
            PreviewActivity.this.tvEndTime.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(((int) totalSeconds) / 60), Integer.valueOf(((int) totalSeconds) % 60)}));
        }

        /**
         * Advances one frame, then reposts only if still unpaused; a pause set inside
         * advanceFrame, as at the end of the bar, ends the chain.
         */
        public void run() {
            PreviewActivity.this.advanceFrame();
            if (!this.isPaused) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Entering.N..");
                stringBuilder.append(PreviewActivity.this.secondsPerFrame);
                Log.d("Entering...", stringBuilder.toString());
                PreviewActivity.this.handler.postDelayed(PreviewActivity.this.playback, (long) Math.round(PreviewActivity.this.secondsPerFrame * 1000.0f / 30.0f));

            }
        }
    }
}
