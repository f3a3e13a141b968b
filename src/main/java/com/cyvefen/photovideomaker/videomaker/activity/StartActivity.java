/*
 * Lists the videos in the app's output folder, renames one of them, and opens the image picker for
 * a new video once both storage permissions are granted. onCreate asks the media scanner to index
 * the output folder. If CreateVideoService is running it hands off to ProgressActivity; otherwise
 * it registers a delete receiver and initializes either at once (before Android M, or with
 * permissions already granted) or from the Dexter permission callback. initializeActivity wires
 * videoList into VideoListAdapter and starts LoadVideosTask; the delete receiver refills the same
 * list. The rename buttons in onClick expect showDialog, etNewName and selectedPosition to be set
 * already.
 */
package com.cyvefen.photovideomaker.videomaker.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import app.gallery.VideoUtils;
import app.gallery.listeners.SettingsDialogListener;
import app.gallery.listeners.ExitDialogListener;
import app.gallery.listeners.LoadVideosTask;
import app.gallery.listeners.CloseAppDialogListener;
import app.gallery.listeners.DisableRateListener;
import app.gallery.listeners.RateDialogClickListener;
import c.f.a.e.model.MediaEntry;
import app.storage.PrefsManager;
import app.gallery2.VideoListAdapter;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.CreateVideoService;
import com.cyvefen.photovideomaker.videomaker.MyApplication;
import com.cyvefen.photovideomaker.videomaker.custom.WrapContentLinearLayoutManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint({"WrongConstant"})
public class StartActivity extends AppCompatActivity implements View.OnClickListener, VideoListAdapter.VideoActionListener {
    // Set in onCreate to the external storage root plus a trailing separator; it stays null if
    // onCreate returns early to ProgressActivity.
    public static String externalStoragePath = null;
    public AdView adView;
    public boolean selectionMode = false;
    public boolean allSelected = false;
    public androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    public View emptyView;
    public EditText etNewName;
    public RecyclerView rvVideoAlbum;
    public androidx.appcompat.app.AlertDialog showDialog;
    public VideoListAdapter videoAdapter;
    // Backing list of the adapter. Rename checks new titles against it and indexes it with
    // selectedPosition, and the delete receiver clears and refills it in place so the adapter
    // keeps the same reference.
    public ArrayList<MediaEntry> videoList = new ArrayList<>();
    // Number of checked entries, kept equal to the size of list by toggleItemSelection and shown
    // as the action mode title.
    public int selectedCount = 0;
    public ActionMode actionMode = null;
    // Registered in onCreate for the "delete_videl" action and unregistered in onDestroy.
    public BroadcastReceiver deleteReceiver = new DeleteVideoReceiver();
    // Entries currently checked; the contains tests in toggleItemSelection keep each entry in it
    // at most once.
    public List<MediaEntry> list = new ArrayList<>();
    // Defaults to 3, is replaced from the "choose_sort_order" preference in initializeActivity,
    // and is passed to VideoUtils.queryVideos when the list is refreshed.
    public int sortOrder = 3;
    // Index into videoList of the entry being renamed; it must be a valid index when the rename is
    // confirmed, or get throws.
    public int selectedPosition = 0;
    public ProgressBar progressBar;

    // Builds a fresh dialog around the given content view and stores it in showDialog without
    // showing it; the rename and detail buttons in onClick dismiss it through that field.
    public final void showRenameDialog(View root) {
        dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // custom content view, no layout resource, default spacing
        this.dialogBuilder.setView(root);
        this.showDialog = this.dialogBuilder.create();
    }

    public void CreateStory(View view) {
        int permissionCheckWrite = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        // Both storage permissions must be granted before the picker opens.
        // Otherwise the permission flow starts and a hint is shown.
        if (permissionCheckWrite == PackageManager.PERMISSION_GRANTED && checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            // Gallery data is loaded lazily, only when the application holds none yet.
            if (MyApplication.instance.galleryData == null) {
                MyApplication.instance.loadGalleryData();
            }
            MyApplication.isEditMode = false;
            // Leaves edit mode and passes null as the selection before the picker opens, so a new
            // video is started.
            MyApplication.instance.setSelection(null);
            Intent i = new Intent(this, SelectImageActivity.class);
            startActivity(i);
            PrefsManager prefs = PrefsManager.getInstance();
            // The flag is true while the stored open count is at most 5, with a missing value
            // counting as 0; for example a count of 3 gives true and 6 gives false.
            showAd(prefs.getValueOrDefault("count_open_app", Integer.class, Integer.valueOf(0)).intValue() <= 5);
            return;
        }
        // The toast appears right away and does not wait for the outcome of the permission
        // request.
        requestStoragePermissions();
        Toast.makeText(this, getString(R.string.grand_permission), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // The base back handling is never called here, so the screen stays open; what happens next
        // depends on which rate dialog button is pressed.
        BackPressHelper.onBack();
        String rateTitle = getString(R.string.app_name);
        String rateMessage = getString(R.string.rate_app_message);
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this).setPositiveButton(getString(R.string.dialog_app_rate), new RateDialogClickListener(this)).setNegativeButton(getString(R.string.dialog_your_feedback), new DisableRateListener(this)).setNeutralButton(getString(R.string.dialog_ask_later), new CloseAppDialogListener(this));
        localBuilder.setMessage(rateMessage).setTitle(rateTitle).create().show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_no_rename:
                this.showDialog.dismiss();
                return;
            // Only dismisses the dialog and then leaves the switch.
            case R.id.btn_yes_detail:
                this.showDialog.dismiss();
                break;
            case R.id.btn_yes_rename:
                this.showDialog.dismiss();
                String name = this.etNewName.getText().toString().trim();
                int messageId = 0;
                // A name is rejected if it is empty, equals an existing entry's title, or
                // contains a character VideoUtils flags. The first failing check sets the message.
                if (name.isEmpty() || name.matches("")) {
                    messageId = R.string.please_input_name_video;
                } else {
                    // The scan stops at the first entry whose title matches exactly; the
                    // comparison is case-sensitive, so "Trip" and "trip" count as different names.
                    Iterator<MediaEntry> it = this.videoList.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (it.next().title.equals(name)) {
                                messageId = R.string.video_name_is_exist;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    boolean hasUnsafeChar = VideoUtils.containsUnsafeChar(name);
                    // The messageId == 0 test keeps the duplicate message when a name is both taken and
                    // has a bad character.
                    if (messageId == 0 && hasUnsafeChar) {
                        messageId = R.string.name_file_can_not_contain_character;
                    }
                }
                if (messageId != 0) {
                    Toast.makeText(this, getString(messageId), Toast.LENGTH_SHORT).show();
                    return;
                }
                MediaEntry video = this.videoList.get(this.selectedPosition);
                ContentResolver contentResolver = getContentResolver();
                // The cursor is matched by the stored path and is only closed further down.
                Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{video.path}, null);
                ContentValues values = new ContentValues();
                values.put("title", name);
                // The new path is built from the output folder, not from the old file's folder.
                // For example, name "trip" becomes <external storage>/BsSlideShow/trip.mp4.
                String outputDir = Environment.getExternalStorageDirectory() + "/BsSlideShow/";
                values.put("_data", outputDir + name + ".mp4");
                // True once the MediaStore update returns without throwing, even if it matched
                // zero rows.
                boolean indexed = false;
                try {
                    // The MediaStore row is matched by the old file's absolute path and pointed at
                    // the new path. The file itself is moved afterwards. If the update throws,
                    // a toast is shown and the file stays where it is.
                    int update = contentResolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, "_data = ?", new String[]{new File(video.path).getAbsolutePath()});
                    StringBuilder sb = new StringBuilder();
                    sb.append("LOADDDDDDDDDDD\u0110 rename file ");
                    sb.append(update);
                    sb.append(" ");
                    sb.append(outputDir);
                    sb.append(name);
                    sb.append(".mp4");
                    Log.e("xxx", sb.toString());
                    indexed = true;
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.fail_rename), Toast.LENGTH_SHORT).show();
                }
                if (cursor != null) {
                    cursor.close();
                }
                File file = new File(video.path);
                // The file is renamed only if it still exists at the old path. A failed move puts
                // the row back at the old path and is reported. The list is then reloaded either way.
                if (indexed && file.exists()) {
                    boolean renamed = file.renameTo(new File(outputDir + name + ".mp4"));
                    Log.e("xxx ", " frename    " + renamed);
                    if (!renamed) {
                        values.put("title", video.title);
                        values.put("_data", file.getAbsolutePath());
                        // The rollback finds the row by the new path, because the first update
                        // already moved the row there.
                        contentResolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, "_data = ?", new String[]{outputDir + name + ".mp4"});
                        Toast.makeText(this, getString(R.string.fail_rename), Toast.LENGTH_SHORT).show();
                    }
                }
                // The progress bar is shown before the reload so the list is visibly refreshing
                // while the task runs.
                this.progressBar.setVisibility(View.VISIBLE);
                new LoadVideosTask(this).execute(new Void[0]);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Ask the media scanner to index the output folder
        String outputDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BsSlideShow";
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(outputDir)));
        sendBroadcast(intent);
        super.onCreate(bundle);
        // While a video is being built, this screen is replaced by the progress screen with no
        // transition animation and closes itself.
        if (MyApplication.isServiceRunning(this, CreateVideoService.class)) {
            startActivity(new Intent(this, ProgressActivity.class));
            overridePendingTransition(0, 0);
            finish();
            return;
        }
        getIntent().hasExtra("EXTRA_FROM_VIDEO");
        setContentView(R.layout.activity_start);
        // Registration happens only after the early return, which is why onDestroy tolerates an
        // unregistered receiver.
        registerReceiver(this.deleteReceiver, new IntentFilter("delete_videl"));
        externalStoragePath = Environment.getExternalStorageDirectory() + File.separator;
        // Below Android M storage permissions are granted at install time, so initialization runs
        // without a runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (MyApplication.instance.galleryData == null) {
                MyApplication.instance.loadGalleryData();
            }
            initializeActivity();
            showAd(true);
        } else if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermissions();
        } else {
            if (MyApplication.instance.galleryData == null) {
                MyApplication.instance.loadGalleryData();
            }
            initializeActivity();
            showAd(true);
        }
    }

    // Must run only after storage access is available, because it starts loading videos; it is
    // reached from onCreate or from the permission callback.
    public final void initializeActivity() {
        adView = new AdView(this, getString(R.string.Facebook_BannerAd), AdSize.BANNER_HEIGHT_50);
        ((FrameLayout) findViewById(R.id.ad_view_container)).addView(adView);
        adView.loadAd();
        progressBar = findViewById(R.id.progressbar);
        videoAdapter = new VideoListAdapter(this, videoList, this);
        emptyView = findViewById(R.id.list_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvVideoAlbum);
        rvVideoAlbum = recyclerView;
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        rvVideoAlbum.setAdapter(videoAdapter);
        // The saved sort order is read before the first load, so LoadVideosTask sees the user's
        // choice and not the default 3.
        sortOrder = PrefsManager.getInstance().getValueOrDefault("choose_sort_order", Integer.class, 3).intValue();
        progressBar.setVisibility(View.VISIBLE);
        new LoadVideosTask(this).execute(new Void[0]);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure", new Class[0]);
                m.invoke(null, new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Opens the store page with a plain VIEW intent; nothing here catches the case where no app
    // can handle it.
    public static void openStoreListing(Context context) {
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.cyvefen.photovideomaker")));
    }

    // Builds an email addressed to the feedback address with a subject and a block of device and
    // app version details, then lets the user choose a mail client.
    public static void sendFeedbackEmail(Context context) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@support.example"});
        intent.putExtra("android.intent.extra.CC", "");
        try {
            // getPackageInfo can throw when the package is not found; that and any failure from
            // starting the chooser are caught and logged.
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            intent.putExtra("android.intent.extra.SUBJECT", "Feedback for Birthday Video Maker: ");
            intent.putExtra("android.intent.extra.TEXT", "\n\n----------------------------------\n Device OS: Android \n Device OS version: " + Build.VERSION.RELEASE + "\n App Version: " + version + "\n Device Brand: " + Build.BRAND + "\n Device Model: " + Build.MODEL + "\n Device Manufacturer: " + Build.MANUFACTURER);
            intent.setType("message/rfc822");
            context.startActivity(Intent.createChooser(intent, "Choose an Email client :"));
        } catch (Exception e) {
            Log.d("OpenFeedback", e.getMessage());
        }
    }

    // Asks for both storage permissions through Dexter; the callback either explains the denial or
    // runs the same initialization as onCreate.
    public final void requestStoragePermissions() {
        Dexter.withActivity(this).withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // On any denial, the dialog offers settings or exit through the two listeners.
                if (!report.areAllPermissionsGranted()) {
                    StartActivity activity = StartActivity.this;
                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    // dialog title
                    alertDialogBuilder.setTitle(activity.getString(R.string.msg_need_permission));
                    // dialog message
                    alertDialogBuilder.setMessage(activity.getString(R.string.msg_need_write_setting_permission));
                    alertDialogBuilder.setPositiveButton(activity.getString(R.string.goto_settings), new SettingsDialogListener(activity));
                    alertDialogBuilder.setNegativeButton(activity.getString(R.string.cancel), new ExitDialogListener(activity));
                    alertDialogBuilder.create().show();
                }
                if (report.areAllPermissionsGranted()) {
                    if (MyApplication.instance.galleryData == null) {
                        MyApplication.instance.loadGalleryData();
                    }
                    StartActivity.this.initializeActivity();
                    StartActivity.this.showAd(true);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                // No rationale is shown; the request simply goes on to the system prompt.
                token.continuePermissionRequest();
            }
        }).check();
    }

    class DeleteVideoReceiver extends BroadcastReceiver {
        DeleteVideoReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("delete_videl")) {
                videoList.clear();
                videoList.addAll(VideoUtils.queryVideos(StartActivity.this, sortOrder));
                videoAdapter.notifyDataSetChanged();
            }
        }
    }


    public void showAd(boolean showAd) {
        if (!showAd) {
            switch ((int) (System.currentTimeMillis() % 2)) {
            }
        }
    }

    // actionMode starts null and must be assigned before this runs. Both branches give the count
    // as text, for example 0 gives "0" and 4 gives "4".
    public void updateActionModeTitle() {
        String title;
        ActionMode mode;
        if (selectedCount == 0) {
            mode = actionMode;
            title = "0";
        } else {
            mode = actionMode;
            title = "" + selectedCount;
        }
        mode.setTitle(title);
    }

    // v must be a CheckBox. Checking adds the entry at groupPosition if it is absent, and
    // unchecking removes it if present; a repeated check or uncheck returns early, so
    // selectedCount only moves when list changes. For example, checking item 2 twice gives one add
    // and a count of 1.
    public void toggleItemSelection(View v, int groupPosition) {
        CheckBox checkBox = (CheckBox) v;
        if (checkBox.isChecked()) {
            if (!list.contains(videoList.get(groupPosition))) {
                list.add(videoList.get(groupPosition));
            } else {
                return;
            }
        } else if (!list.contains(videoList.get(groupPosition))) {
            return;
        } else {
            list.remove(videoList.get(groupPosition));
        }
        if (checkBox.isChecked()) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        updateActionModeTitle();
    }

    // Same store link as openStoreListing, but a missing market app is reported with a toast and
    // does not throw.
    public void RateUs(View view) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cyvefen.photovideomaker");
        Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    // The store link is appended straight after the message text, with no space between them.
    public void ShareApp(View view) {
        String shareBody = "Hey!Check Out Photo video maker is one of the best and most powerful applications for creating videos, creating movies, creating slide show movies on your device.!!!" + "https://play.google.com/store/apps/details?id=com.cyvefen.photovideomaker";
        Intent sharingIntent = new Intent();
        sharingIntent.setAction("android.intent.action.SEND");
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra("android.intent.extra.TEXT", shareBody);
        startActivity(sharingIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 123 runs the permission request again, so initialization can
        // continue once the permissions have been granted.
        if (requestCode == 123) {
            requestStoragePermissions();
        }
    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(this.deleteReceiver);
        } catch (IllegalArgumentException e) {
            // not registered when onCreate finished early
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through the same rate dialog as the back key, and the event
        // is then passed on to the base class.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
