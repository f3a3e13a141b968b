package ui.typeface;

import com.cyvefen.photovideomaker.R;

/**
 * Drawables bundled with the app, listed by the screens that show them.
 */
public class FrameData {

    /** The photo editor's stickers, offered in the sticker strip. */
    public static int[] stickerIds = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3, R.drawable.sticker_4};

    /** The preview's bundled frames, offered in the FRAME tab and laid over the video. */
    public static int[] frameIds = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3};
}
