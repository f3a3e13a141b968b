/*
 * Replaces two GPUImage methods so image code runs without OpenGL.
 */
package com.cyvefen.photovideomaker;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Stands in for the phone's GPU, which Robolectric lacks; in force for every run through
 * robolectric.properties. GPUImage finds OpenGL ES 2.0, as on a phone with the manifest's
 * uses-feature, and hands the photo back unfiltered where GL would render it.
 */
@Implements(GPUImage.class)
public class TestGpu {

    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        return true;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        // Bitmap.copy returns a new mutable ARGB_8888 bitmap, so the caller never gets the input
        // object back and may draw on the result.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
