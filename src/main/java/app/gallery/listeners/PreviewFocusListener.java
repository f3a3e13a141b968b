/*
 * When the watched view gains focus and the PreviewActivity's saveDialog has a window, sets that
 * window to always show the soft keyboard; otherwise nothing changes.
 */
package app.gallery.listeners;

import android.view.View;
import android.view.WindowManager;

import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;

public class PreviewFocusListener implements View.OnFocusChangeListener {

    public final PreviewActivity activity;

    public PreviewFocusListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus && activity.saveDialog.getWindow() != null) {
            activity.saveDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
