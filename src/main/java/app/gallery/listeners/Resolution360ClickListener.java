/*
 * Click handler for PreviewActivity's 360p button. It restyles all four resolution buttons so only
 * this one looks chosen, and stores the choice in the activity's selectedIndex field.
 */
package app.gallery.listeners;

import android.view.View;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;

public class Resolution360ClickListener implements View.OnClickListener {

    /**
     * The activity whose four buttons and selectedIndex are written directly; no copy of that
     * state is kept here.
     */
    public final PreviewActivity activity;

    public Resolution360ClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Highlights the 360p button with button_resolution1 and resets the other three to
     * button_resolution. selectedIndex 3 pairs with 360p, and 2 pairs with 480p.
     */
    @Override
    public void onClick(View view) {
        activity.tvFullHd1080p.setBackground(activity.getResources().getDrawable(R.drawable.button_resolution));
        activity.tvHd720p.setBackground(activity.getResources().getDrawable(R.drawable.button_resolution));
        activity.tvSd480p.setBackground(activity.getResources().getDrawable(R.drawable.button_resolution));
        activity.tvNormal360p.setBackground(activity.getResources().getDrawable(R.drawable.button_resolution1));
        activity.selectedIndex = 3;
    }

}
