/*
 * A receiver bound to one CreateVideoService instance; any broadcast it gets, whatever the intent
 * holds, calls that service's cancelEncoding.
 */
package app.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvefen.photovideomaker.videomaker.CreateVideoService;

/**
 * Receives "cancel_video" from the progress screen: stops ffmpeg and drops the partial video.
 */
public class CancelVideoReceiver extends BroadcastReceiver {
    private final CreateVideoService service;

    public CancelVideoReceiver(CreateVideoService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.cancelEncoding();
    }
}
