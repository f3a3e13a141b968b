/*
 * Shows the images in the shared list MyApplication.instance.images in a two-column grid, where
 * dragging an item reorders it through ItemTouchCallback wrapped around the adapter. The toolbar's
 * done item calls finishOrPreview(false), its add item opens SelectImageActivity with request 100,
 * and its back arrow calls onBackPressed. When the launching intent carries an Intent.ACTION_SEND
 * extra, the list is copied into selectedImages at start so a back press can put the old order
 * back, and the screen returns RESULT_OK instead of opening PreviewActivity. Between onResume and
 * onPause a receiver listens for "update_image" and puts ImageStore.current into the list at
 * selectedIndex.
 */
package com.cyvefen.photovideomaker.videomaker.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery2.EditImageAdapter;
import com.slideshow.editor.core.adapters.touch.ItemTouchCallback;
import c.f.a.e.model.ImageData;
import app.storage.ImageStore;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.ImageCreatorService;
import com.cyvefen.photovideomaker.videomaker.MyApplication;

import java.util.ArrayList;

public class ImageArrageActivity extends AppCompatActivity implements EditImageAdapter.ItemCallback, EditImageAdapter.ActionListener {
    /**
     * Static handle on the live instance, set in onCreate and cleared in onDestroy.
     */
    public static Activity currentActivity;
    public MyApplication app;
    public EditImageAdapter adapter;
    /**
     * Copy of the list's element references taken in onCreate only when fromSendIntent is true, so
     * later reordering of app.images does not change it.
     */
    public ArrayList<ImageData> selectedImages = new ArrayList<>();
    /**
     * Position in app.images that the update broadcast overwrites; it starts at 0 and is pulled
     * down to the last index when the list has shrunk.
     */
    public int selectedIndex = 0;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public View emptyView;
    public ItemTouchHelper.Callback touchCallback;
    public ItemTouchHelper itemTouchHelper;

    /**
     * True when launched with an ACTION_SEND extra. It makes back restore the saved order and
     * makes done return a result instead of opening the preview.
     */
    public boolean fromSendIntent = false;
    public AdView adView;

    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            switch (intent.getAction()) {
                case "update_image":
                    // An empty list has no place for the edited image.
                    if (MyApplication.instance.images.isEmpty()) {
                        break;
                    }
                    // Moves the index back to the last position only when the list has become
                    // too short to hold the index.
                    if (MyApplication.instance.images.size() <= selectedIndex) {
                        selectedIndex = MyApplication.instance.images.size() - 1;
                    }
                    // The count is lowered only when it is 0 or more, so 2 becomes 1 and 0 becomes
                    // -1, while a negative count is left unchanged. This happens on the old item
                    // before it is replaced.
                    if (MyApplication.instance.images.get(selectedIndex).imageCount >= 0) {
                        MyApplication.instance.images.get(selectedIndex).imageCount--;
                    }

                    // set replaces in place, so the list size stays the same and no other item
                    // moves.
                    MyApplication.instance.images.set(selectedIndex, ImageStore.current);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 9 is the preview request and 100 is the add-images request,
        // and both can change the shared list.
        if (resultCode == RESULT_OK && (requestCode == 9 || requestCode == 100)) {
            adapter.notifyDataSetChanged();

        }
    }


    @Override
    public void onBackPressed() {
        // With two or more back-stack entries nothing happens and the press is consumed. With
        // exactly one, a dialog asks before popping. With none, the send-intent path or the
        // default handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ImageArrageActivity.this);
                builder.setMessage(getResources().getString(R.string.do_you_want_exit));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        getSupportFragmentManager().popBackStack();
                    }
                });
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        } else if (fromSendIntent) {
            finishOrPreview(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_imagearrage);
        currentActivity = this;

        app = MyApplication.instance;

        // hasExtra tests only that the key exists, so an extra of false still counts as a send
        // launch.
        fromSendIntent = getIntent().hasExtra(Intent.ACTION_SEND);

        if (fromSendIntent) {
            selectedImages.clear();
            selectedImages.addAll(app.images);
        }
        // Marks the arranging session as active; finishOrPreview sets it back to false.
        app.active = true;
        toolbar = findViewById(R.id.toolbar);
        TextView headerTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        headerTitle.setText("Arrange Image");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        toolbar.inflateMenu(R.menu.menu_done);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.getMenu().findItem(R.id.item_done).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                finishOrPreview(false);
                return true;
            }
        });
        toolbar.getMenu().findItem(R.id.item_add).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The ACTION_SEND extra makes the picker treat this as an add to the existing
                // list, and code 100 is matched in onActivityResult.
                startActivityForResult(new Intent(ImageArrageActivity.this, SelectImageActivity.class)
                        .putExtra(Intent.ACTION_SEND, true), 100);
                return true;
            }
        });


        // A 50-dp banner is created in code and placed in the frame from the layout before
        // loading.
        adView = new AdView(this, getString(R.string.Facebook_BannerAd), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = findViewById(R.id.ad_view_container);

        adContainer.addView(adView);

        adView.loadAd();

        recyclerView = (RecyclerView) findViewById(R.id.rvVideoAlbum);
        // Two columns, vertical, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        adapter = new EditImageAdapter(this, this, this);
        emptyView = findViewById(R.id.list_empty);
        emptyView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Attaching the helper to the grid is what enables drag to reorder. The callback is given
        // the adapter so moves are applied to its data.
        touchCallback = new ItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);


    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The exception is ignored so onPause completes.
            unregisterReceiver(updateReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause.
        registerReceiver(updateReceiver, new IntentFilter("update_image"));
        super.onRestart();
        // Redraws the grid so changes other screens made to the shared list show on return.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * restoreOrder is true only from the back press, where it restores the original list. Done passes
     * false and keeps the new order.
     */
    public void finishOrPreview(boolean restoreOrder) {
        app.active = false;

        if (fromSendIntent) {

            if (restoreOrder) {

                // Replaces the current contents with the saved references, so the order from
                // launch time comes back. Example: saved [A, B, C] and current [C, A, B] become
                // [A, B, C].
                app.images.clear();
                app.images.addAll(selectedImages);

            }
            // Cleared before finishing so a later back press cannot run the restore a second time.
            fromSendIntent = false;
            setResult(RESULT_OK);
            finish();

        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("startPreview   ");
            sb.append(isServiceRunning());
            // Sets both shared size values to 500 before PreviewActivity starts.
            MyApplication.screenWidth = 500;
            MyApplication.screenHeight = 500;
            startActivityForResult(new Intent(this, PreviewActivity.class),
                    9);

        }
    }

    private boolean isServiceRunning() {
        // Integer.MAX_VALUE asks ActivityManager for every running service. The loop returns true
        // on the first one whose class name equals ImageCreatorService's.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (ImageCreatorService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        // Removes the clear item from the inflated selection menu so it is not offered on this
        // screen.
        menu.removeItem(R.id.menu_clear);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onDestroy() {
        // Checks identity so that a newer instance that already replaced the static handle keeps
        // it.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

}
