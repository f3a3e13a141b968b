/*
 * Binds each theme to its resources and to Frame objects made once when the enum loads. Every
 * caller of getFrames shares the same Frame instances and the same list.
 */
package app.gallery;

import com.cyvefen.photovideomaker.R;

import java.util.Arrays;
import java.util.List;

/**
 * The slideshow themes: each has a thumbnail, a song and the transitions it cycles through from one
 * photo to the next. Shine is the default.
 */
public enum ThemeType {
    Shine(R.drawable.theme_shine, R.raw.theme_shine, FrameTheme.FADE, FrameTheme.CIRCLE),
    Slide(R.drawable.theme_slide, R.raw.theme_slide, FrameTheme.SLIDE, FrameTheme.WIPE),
    Blinds(R.drawable.theme_blinds, R.raw.theme_blinds, FrameTheme.BLINDS, FrameTheme.FADE);

    private final int thumbResId;
    private final int musicResource;
    private final List<FrameTheme.Frame> frames;

    ThemeType(int thumbResId, int musicResource, int... styles) {
        this.thumbResId = thumbResId;
        this.musicResource = musicResource;
        FrameTheme.Frame[] frames = new FrameTheme.Frame[styles.length];
        for (int i = 0; i < styles.length; i++) {
            frames[i] = new FrameTheme.Frame(styles[i]);
        }
        // Arrays.asList wraps the array, so the list cannot grow or shrink.
        this.frames = Arrays.asList(frames);
    }

    /**
     * Returns the constant's declared name, the form ThemeType.valueOf accepts back.
     */
    public String getName() {
        return name();
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getMusicResource() {
        return musicResource;
    }

    public List<FrameTheme.Frame> getFrames() {
        return frames;
    }
}
