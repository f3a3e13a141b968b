/*
 * Offers nine per-image durations, 2.0 to 8.0 seconds, as radio rows. The constructor preselects
 * the row whose value equals MyApplication.instance.secondsPerImage. A tap treats the callback as
 * a TimeFragment: it moves selectedIndex, redraws all rows, reads the new duration from that
 * fragment's timeValues at the same position, stores it on the activity and the app, and resets
 * playback. The labels here and timeValues there must therefore stay in the same order.
 */
package app.gallery2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.frame.ui.TimeFragment;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.MyApplication;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeViewHolder> {
    public Context context;
    /**
     * Cast to TimeFragment on each tap, so any other implementation fails there.
     */
    public DurationSelectListener callback;
    public String[] labels;
    public int selectedIndex = 0;

    public class TimeViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public TextView label;

        public TimeViewHolder(View view) {
            super(view);
            checkIcon = (ImageView) view.findViewById(R.id.iv_check);
            label = (TextView) view.findViewById(R.id.tv_time);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DurationSelectListener durationSelectListener = callback;
                    int position = getAdapterPosition();
                    TimeFragment owner = (TimeFragment) durationSelectListener;
                    // Setting the index before notifyDataSetChanged makes the rebind check only
                    // the tapped row.
                    owner.timeAdapter.selectedIndex = position;
                    owner.timeAdapter.notifyDataSetChanged();
                    // Tapping row 1, labelled "2.5", reads timeValues[1].
                    owner.activity.secondsPerFrame = owner.timeValues[position];
                    owner.activity.app.setSecondsPerImage(owner.activity.secondsPerFrame);
                    owner.activity.playback.resetPlayback();
                }
            });
        }
    }

    /**
     * Has no methods; it only types the callback that the tap handler casts.
     */
    public interface DurationSelectListener {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(TimeViewHolder viewHolder, int i) {
        // For example "3.5", a space, then the localized "second" string.
        viewHolder.label.setText(labels[i] + " " + this.context.getResources().getString(R.string.second));
        viewHolder.checkIcon.setImageResource(this.selectedIndex == i ? R.drawable.ic_radio_button_checked_black_24dp : R.drawable.ic_radio_button_unchecked_black_24dp);
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TimeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_time, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    public TimeAdapter(Context context, DurationSelectListener durationSelectListener) {
        this.context = context;
        labels = new String[]{"2.0", "2.5", "3.0", "3.5", "4.0", "5.0", "6.0", "7.0", "8.0"};
        callback = durationSelectListener;
        // A value matching none of the nine leaves selectedIndex at 0, the 2.0 row; 4.5, for
        // instance, selects row 0.
        double selectedSlideDuration = MyApplication.instance.secondsPerImage;
        if (selectedSlideDuration == 2.0d) {
            selectedIndex = 0;
        } else if (selectedSlideDuration == 2.5d) {
            selectedIndex = 1;
        } else if (selectedSlideDuration == 3.0d) {
            selectedIndex = 2;
        } else if (selectedSlideDuration == 3.5d) {
            selectedIndex = 3;
        } else if (selectedSlideDuration == 4.0d) {
            selectedIndex = 4;
        } else if (selectedSlideDuration == 5.0d) {
            selectedIndex = 5;
        } else if (selectedSlideDuration == 6.0d) {
            selectedIndex = 6;
        } else if (selectedSlideDuration == 7.0d) {
            selectedIndex = 7;
        } else if (selectedSlideDuration == 8.0d) {
            selectedIndex = 8;
        }
    }
}
