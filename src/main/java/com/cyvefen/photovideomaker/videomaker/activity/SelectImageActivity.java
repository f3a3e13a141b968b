/*
 * Runs the photo picking screen over the selection kept in MyApplication. The album grid starts as
 * the visible adapter. When an AlbumFragment's view is created, its adapter takes over
 * imageAdapter, and albumAdapter returns when that view goes. Changes to the selection reach the
 * screen through refresh, which updates the count and the strip of picked photos.
 */
package com.cyvefen.photovideomaker.videomaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.listeners.AlbumFragment;
import app.gallery.listeners.SelectImageSecondClickCallback;
import app.gallery.listeners.SelectPanelListener;
import app.gallery2.AlbumAdapter;
import app.gallery2.SelectedImageAdapter;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.MyApplication;
import com.cyvefen.photovideomaker.videomaker.custom.SlidingUpPanelLayout;

/**
 * Photo picker: the albums, an album's photos (AlbumFragment) and the picked photos in the sliding
 * panel. Done opens the arrange screen, or returns to it when it was opened from there with the
 * ACTION_SEND extra.
 */
public class SelectImageActivity extends AppCompatActivity implements AlbumAdapter.AlbumListener, AlbumFragment.SelectionHost {
    public MyApplication app;
    /**
     * True when the intent carries an ACTION_SEND extra, whatever its value; it decides where Done
     * goes.
     */
    public boolean fromPreview;
    public AlbumAdapter albumAdapter;
    /** The grid on screen: the albums, or the photos of the album that is open. */
    public RecyclerView.Adapter imageAdapter;
    public SelectedImageAdapter selectedAdapter;
    public SlidingUpPanelLayout panel;
    public View dragIcon;
    public TextView countText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_image);
        app = MyApplication.instance;
        fromPreview = getIntent().hasExtra(Intent.ACTION_SEND);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.select_images);

        albumAdapter = new AlbumAdapter(this);
        albumAdapter.listener = this;
        // The album grid is visible first, so Clear redraws it until an album opens.
        imageAdapter = albumAdapter;
        RecyclerView albumList = findViewById(R.id.rvAlbum);
        albumList.setLayoutManager(new GridLayoutManager(this, 2));
        albumList.setAdapter(albumAdapter);

        selectedAdapter = new SelectedImageAdapter(this, true, fromPreview);
        selectedAdapter.clickListener = new SelectImageSecondClickCallback(this);
        RecyclerView selectedList = findViewById(R.id.rvSelectedImage);
        selectedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedList.setAdapter(selectedAdapter);

        countText = findViewById(R.id.tvImageCount);
        dragIcon = findViewById(R.id.ivDrag);
        panel = findViewById(R.id.sliding_layout);
        panel.addPanelSlideListener(new SelectPanelListener(this));
        // Starts expanded so the picked photos show at once; the header tap below only switches
        // between expanded and collapsed.
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        findViewById(R.id.panel_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panel.setPanelState(panel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                        ? SlidingUpPanelLayout.PanelState.COLLAPSED : SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });
        // Shows the count at once, since a selection may already exist in MyApplication.
        updateSelectedCount();

        // Keeps imageAdapter on the grid the user sees. The false argument limits the callbacks to
        // this manager's own fragments, not nested ones.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment fragment, View view, Bundle savedInstanceState) {
                // Every fragment is cast to AlbumFragment, so only that fragment type may be added
                // to this manager.
                imageAdapter = ((AlbumFragment) fragment).adapter;
            }

            @Override
            public void onFragmentViewDestroyed(FragmentManager fm, Fragment fragment) {
                imageAdapter = albumAdapter;
            }
        }, false);
    }

    public void updateSelectedCount() {
        // Reads the size straight from the shared list, so it is right after any change made
        // elsewhere.
        countText.setText(getString(R.string.selected_count, app.selectedImages.size()));
    }

    @Override
    public void refresh() {
        updateSelectedCount();
        selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_clear) {
            // setSelection(null) zeroes every photo's imageCount and empties the list; the strip,
            // the count and the visible grid are then redrawn.
            app.setSelection(null);
            refresh();
            imageAdapter.notifyDataSetChanged();
            return true;
        }
        if (item.getItemId() == R.id.item_done) {
            // Three photos at least, as the arrange screen and the selected strip keep.
            if (app.selectedImages.size() < 3) {
                Toast.makeText(this, getString(R.string.atleast_three_image), Toast.LENGTH_LONG).show();
            } else if (fromPreview) {
                // The picks live in MyApplication, so the result carries no data, only RESULT_OK.
                setResult(RESULT_OK);
                finish();
            } else {
                // This screen stays on the back stack, so Back from the arrange screen returns
                // here.
                startActivity(new Intent(this, ImageArrageActivity.class));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
