/*
 * Shows rendering progress while two services build the video: ImageCreatorService, given the
 * theme name, and CreateVideoService, given the EXTRA_TEXT passed to this screen. The screen
 * registers itself as app.progressTarget in onResume so progress can reach it, and it clears that
 * in onDestroy. A receiver active from onCreate to onDestroy handles "Finish_create", which sets
 * the bar to 100, stores the path and opens StartActivity after 1.5 s. It also handles
 * "action_faild_create_video", which runs cancelVideoCreation. A native ad loads into a container,
 * and a fallback image stays visible if loading fails. The back key is ignored.
 */
package com.cyvefen.photovideomaker.videomaker.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.gallery.AppLog;
import app.gallery.ProgressTarget;
import app.gallery.ThemeType;
import app.gallery.listeners.CancelConfirmClickListener;
import app.storage.PrefsManager;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.CreateVideoService;
import com.cyvefen.photovideomaker.videomaker.ImageCreatorService;
import com.cyvefen.photovideomaker.videomaker.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class ProgressActivity extends AppCompatActivity implements ProgressTarget {
    public CircleProgressBar progressBar;
    public MyApplication app;
    public String videoPath;

    public NativeAdLayout adContainer;
    public NativeAdLayout adLayout;
    public NativeAd nativeAd;
    public ImageView fallbackImage;
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // The action is first matched on its hash code and then confirmed with equals, so a
            // different action with the same hash does nothing.
            int hashCode = action.hashCode();
            if (hashCode != -1423800824) {
                if (hashCode == 596763322 && action.equals("action_faild_create_video")) {

                    cancelVideoCreation();

                }
            } else {
                if (action.equals("Finish_create")) {
                    Log.d("ProgressActivity", "start video");
                    progressBar.setProgress(100);
                    // Holds the finished file's path taken from the "File_path" extra.
                    videoPath = intent.getStringExtra("File_path");
                    goToStartAfterDelay();
                }
            }
        }
    };
    /**
     * Set in the delayed runnable just before leaving, so onDestroy keeps the notification after a
     * successful run and cancels it otherwise.
     */
    public boolean videoFinished = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_progress);

        adContainer = findViewById(R.id.native_ad_container);
        nativeAd = new NativeAd(this, getString(R.string.Facebook_NativeAd));
        attachNativeAdListener();
        nativeAd.loadAd();

        FrameLayout fm = findViewById(R.id.mainframelayout);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fm.getLayoutParams();

        // The display width is used for both sides, so the frame is a square as wide as the
        // screen. For example, a 1080-pixel-wide display gives 1080 by 1080.
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        params.height = getWindowManager().getDefaultDisplay().getWidth();


        fm.setLayoutParams(params);

        fallbackImage = findViewById(R.id.bg);
        fallbackImage.setImageResource(R.mipmap.image);

        app = MyApplication.instance;

        // Keeps the screen on while rendering runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressBar = findViewById(R.id.iv_progress);
        // With a maximum of 100, progress values read as percentages, and the finish broadcast
        // sets 100.
        progressBar.setMax(100);
        progressBar.setProgressTextSize(getResources().getDimension(R.dimen.font_size_standard));
        findViewById(R.id.iv_cancel).setOnClickListener(
                new CancelConfirmClickListener(this));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Finish_create");
        intentFilter.addAction("action_faild_create_video");
        // Registered in onCreate rather than onResume, so finish or failure is still received
        // while the screen is paused.
        registerReceiver(finishReceiver, intentFilter);
        // Resets the static cancel and finish flags before the services start.
        MyApplication.cancelled = false;
        ImageCreatorService.finished = false;

        Intent intent = new Intent(this, ImageCreatorService.class);
        intent.putExtra("selected_theme", app.getThemeName());
        startService(intent);
        // STOP is 0 while a run is going, and cancelVideoCreation sets it to 1.
        PrefsManager.getInstance().putValue("STOP", 0);
        startService(new Intent(this, CreateVideoService.class)
                .putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(Intent.EXTRA_TEXT)));

    }

    public void attachNativeAdListener() {
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Only handle the ad that this activity requested
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                adContainer.setVisibility(View.VISIBLE);
                fallbackImage.setVisibility(View.GONE);
                inflateAd(nativeAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure the container is hidden and the static fallback image is shown in its
                // place.
                adContainer.setVisibility(View.GONE);
                fallbackImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
    }

    private void inflateAd(NativeAd nativeAd) {
        // Clears any views registered earlier before new ones are registered further down.
        nativeAd.unregisterView();
        // Inflated without attaching, then added by hand so the layout enters the container
        // exactly once.
        adLayout = (NativeAdLayout) LayoutInflater.from(this).inflate(R.layout.native_ad_unit, adContainer, false);
        adContainer.addView(adLayout);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adLayout,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Lets the services send progress to this screen; onDestroy removes it only if it still
        // points here.
        app.progressTarget = this;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        if (!this.videoFinished) {
            CreateVideoService.cancelNotification(this);
        }
        unregisterReceiver(this.finishReceiver);
        // The services stop reporting to this screen once it is gone.
        if (app.progressTarget == this) {
            app.progressTarget = null;
        }
        // Frees the ad after the receiver and progress target are released.
        nativeAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Puts the shared state back to its defaults (Shine theme, 2 s a photo, no rendered frames, not
     * running) and sets STOP to 1. It then broadcasts "cancel_video", removes notification 1001
     * and closes the screen.
     */
    @SuppressLint({"WrongConstant"})
    public void cancelVideoCreation() {
        MyApplication.cancelled = true;
        this.app.selectedTheme = ThemeType.Shine;
        this.app.setSecondsPerImage(2.0f);
        this.app.imagePaths.clear();
        this.app.running = false;
        PrefsManager.getInstance().putValue("STOP", 1);
        // Other components listening for "cancel_video" learn of the cancel before the frames are
        // cleared and the screen closes.
        sendBroadcast(new Intent("cancel_video"));
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1001);
        AppLog.clearFrames();
        finish();
    }

    public void goToStartAfterDelay() {
        // Handler() uses the current thread's looper, which is the main thread because the
        // receiver runs there. The 1500 ms delay leaves the full bar on screen before
        // StartActivity opens with EXTRA_FROM_VIDEO set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                videoFinished = true;
                Intent intent = new Intent(ProgressActivity.this, StartActivity.class);
                intent.putExtra("EXTRA_FROM_VIDEO", true);
                startActivity(intent);
                // goes past the empty onBackPressed override to the default back handling
                getOnBackPressedDispatcher().onBackPressed();

            }
        }, 1500);
    }

}
