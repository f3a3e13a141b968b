/*
 * Presents a list of durations for the preview editor through TimeAdapter, which receives this
 * fragment as its DurationSelectListener. The activity is captured in onAttach as a
 * PreviewActivity.
 */
package app.frame.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery2.TimeAdapter;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;

public class TimeFragment extends BaseEditorFragment implements View.OnClickListener, TimeAdapter.DurationSelectListener {
    /**
     * Nine values from 2.0 to 8.0, in half steps up to 4.0 and whole steps after that.
     */
    public Float[] timeValues = {2.0F, 2.5F, 3.0F, 3.5F, 4.0F, 5.0F, 6.0F, 7.0F, 8.0F};
    public PreviewActivity activity;
    public TimeAdapter timeAdapter;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (PreviewActivity) activity;
    }



    @Override
    public void onClick(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time, container, false);
    }

    @Override
    public void initViews() {
        timeAdapter = new TimeAdapter(getContext(), this);
        RecyclerView timeList = (RecyclerView) findViewById2(R.id.rv_time);
        // setHasFixedSize tells RecyclerView that adapter changes do not change the list's own
        // size, so it can skip relayout of the list itself.
        timeList.setHasFixedSize(true);
        // With no orientation argument, LinearLayoutManager stacks items vertically, unlike the
        // horizontal frame and theme lists.
        timeList.setLayoutManager(new LinearLayoutManager(getContext()));
        timeList.setAdapter(timeAdapter);
    }

}
