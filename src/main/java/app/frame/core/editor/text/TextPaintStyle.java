/*
 * Draws an EditText's text with a custom fill and inner shadows. onDraw picks the fill: a set
 * BitmapShader first, else a vertical gradient over the text area. It lends that fill to the
 * view's own paint only while the normal text drawing runs. With inner shadows, the text is first
 * drawn into an offscreen layer, and each ShadowStyle is then composited inside the letter shapes,
 * so the result stays clipped to the letters.
 */
package app.frame.core.editor.text;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field that paints its letters with a bitmap shader or a top/centre/bottom gradient, and
 * with inner shadows over them. A gradient is used while any of its three colours is set.
 */
public class TextPaintStyle extends EditText {
    public int gradientTop;
    public int gradientCenter;
    public int gradientBottom;
    /**
     * Drawn in list order, each one over the last; an empty list skips the offscreen layer
     * entirely.
     */
    public List<ShadowStyle> innerShadows = new ArrayList<>();
    public BitmapShader shader;

    public TextPaintStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes precedence over the gradient colours; null falls back to them.
     */
    public void setShader(BitmapShader shader) {
        this.shader = shader;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        Shader fill = shader;
        if (fill == null && (gradientTop != 0 || gradientCenter != 0 || gradientBottom != 0)) {
            // The gradient runs from the top padding edge to the bottom padding edge, so the three
            // colours span the text box rather than the whole view; beyond those edges the end
            // colours are clamped.
            fill = new LinearGradient(0, getExtendedPaddingTop(), 0, getHeight() - getExtendedPaddingBottom(),
                    new int[]{gradientTop, gradientCenter, gradientBottom}, null, Shader.TileMode.CLAMP);
        }
        if (innerShadows.isEmpty()) {
            paint.setShader(fill);
            super.onDraw(canvas);
            // The paint is the one the base view draws with, so the shader is cleared again at
            // once to keep it out of later drawing.
            paint.setShader(null);
            return;
        }
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        paint.setShader(fill);
        super.onDraw(canvas);
        paint.setShader(null);
        Layout layout = getLayout();
        int color = paint.getColor();
        Paint atop = new Paint();
        atop.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        for (ShadowStyle shadow : innerShadows) {
            // The shadow colour fills the letters except where the letters, moved by the offset
            // and blurred, cover them: what is left is the shadow along the inner edges.
            canvas.saveLayer(0, 0, getWidth(), getHeight(), atop);
            canvas.drawColor(shadow.color);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setMaskFilter(new BlurMaskFilter(shadow.radius, BlurMaskFilter.Blur.NORMAL));
            canvas.translate(getCompoundPaddingLeft() + shadow.dx - getScrollX(), getExtendedPaddingTop() + shadow.dy - getScrollY());
            layout.draw(canvas);
            paint.setXfermode(null);
            paint.setMaskFilter(null);
            canvas.restore();
        }
        paint.setColor(color);
        canvas.restoreToCount(count);
    }
}
