/*
 * Shows the two edit buttons of the preview screen and, on a click, opens either the
 * image-arranging screen or the song-editing screen. Both screens are started through the host
 * PreviewActivity with request codes 103 and 101, so their results return to that activity rather
 * than to this fragment. initViews wires the clicks once the inflated layout exists.
 */
package app.frame.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.MyApplication;
import com.cyvefen.photovideomaker.videomaker.activity.ImageArrageActivity;
import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;
import com.cyvefen.photovideomaker.videomaker.activity.SongEditActivity;

public class EditOptionsFragment extends BaseEditorFragment implements View.OnClickListener {


    public PreviewActivity previewActivity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a PreviewActivity; any other activity makes this cast throw
        // ClassCastException.
        previewActivity = (PreviewActivity) activity;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_edit_image: {
                // Playback is paused and the static isFromPreview flag set before leaving, and a
                // true extra under the ACTION_SEND key goes with the launch.
                previewActivity.playback.pausePlayback();
                MyApplication.isFromPreview = true;
                Intent intent = new Intent(previewActivity, ImageArrageActivity.class);
                intent.putExtra(Intent.ACTION_SEND, true);
                previewActivity.startActivityForResult(intent, 103);
                break;
            }
            case R.id.iv_edit_music: {
                this.previewActivity.startActivityForResult(new Intent(this.previewActivity, SongEditActivity.class), 101);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_editimage_editmusic, viewGroup, false);

    }


    @Override
    public void initViews() {
        findViewById2(R.id.iv_edit_image).setOnClickListener(this);
        findViewById2(R.id.iv_edit_music).setOnClickListener(this);

    }

}
