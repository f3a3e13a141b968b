/*
 * When the watched view gains focus, sets the soft input mode of the StartActivity's showDialog
 * window so the keyboard is always shown; losing focus leaves the mode unchanged.
 */
package app.gallery.listeners;

import android.view.View;
import android.view.WindowManager;

import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;

public class ActivityFocusListener implements View.OnFocusChangeListener {

    public final StartActivity activity;

    public ActivityFocusListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            activity.showDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
