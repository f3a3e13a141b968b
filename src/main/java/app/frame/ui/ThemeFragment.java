/*
 * Shows the available themes as one horizontally scrolling row inside the preview editor.
 * initViews builds a ThemeAdapter over the PreviewActivity captured in onAttach, and installs it
 * on rv_themes with spacing between items.
 */
package app.frame.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.SpacingDecoration;
import app.gallery2.ThemeAdapter;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;

public class ThemeFragment extends BaseEditorFragment {

    public RecyclerView themeList;
    public PreviewActivity activity;
    public ThemeAdapter themeAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that is not a PreviewActivity throws ClassCastException here.
        this.activity = (PreviewActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        themeAdapter = new ThemeAdapter(activity);

        themeList = (RecyclerView) findViewById2(R.id.rv_themes);
        // A GridLayoutManager with a span count of 1 and horizontal orientation lays the items out
        // in a single row.
        themeList.setLayoutManager(new GridLayoutManager(getContext().getApplicationContext(), 1, RecyclerView.HORIZONTAL, false));
        themeList.setItemAnimator(new DefaultItemAnimator());
        // getDimensionPixelSize converts the spacing dimension to whole pixels before it reaches
        // SpacingDecoration.
        themeList.addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.spacing)));
        themeList.setAdapter(themeAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theme, container, false);
    }
}
