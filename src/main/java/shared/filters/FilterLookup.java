/*
 * Maps a strip position from 0 to 11 to a newly built GPUImage filter, with a fixed setting
 * wherever the constructor takes one. Any other position, including a negative one, returns null,
 * which the caller has to handle. Position 0 gives the base GPUImageFilter, which draws the image
 * unchanged. The photo editor test expects 12 filter thumbnails and a GPUImageContrastFilter at
 * position 3, which matches this table.
 */
package shared.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;

/**
 * The photo editor's effects, by their position in the filter strip. Position 0 is the photo as
 * it is. Every call makes a new filter, because each GPUImage keeps its own.
 */
public class FilterLookup {

    public static GPUImageFilter getFilter(Context context, int position) {
        switch (position) {
            case 0:
                return new GPUImageFilter();
            case 1:
                return new GPUImageSepiaToneFilter();
            case 2:
                return new GPUImageGrayscaleFilter();
            case 3:
                // The constructor arguments here and below are fixed per position; nothing lets
                // the user adjust them.
                return new GPUImageContrastFilter(1.8f);
            case 4:
                return new GPUImageSaturationFilter(2.0f);
            case 5:
                return new GPUImageVignetteFilter();
            case 6:
                return new GPUImageHueFilter(180.0f);
            case 7:
                return new GPUImagePosterizeFilter(6);
            case 8:
                return new GPUImageSketchFilter();
            case 9:
                return new GPUImageToonFilter();
            case 10:
                return new GPUImageEmbossFilter();
            case 11:
                return new GPUImageColorInvertFilter();
            // An unknown position yields null rather than an exception.
            default:
                return null;
        }
    }
}
