/*
 * Draws eight rounded-rectangle petals on a circle, each scaled and faded by its current animator
 * values.
 */
package c.f.a.e.spinner;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class PetalSpinnerDrawable extends SpinnerDrawable {

    @Override
    public void drawContent(Canvas canvas, Paint paint) {

        float w1 = (float) (this.getWidth() / 10);

        for (int i = 0; i < 8; ++i) {
            canvas.save();
            // 0.7853981633974483 is π/4, so petal i sits at i·45°; with width 100, w1 = 10 and the
            // radius is 100/2.5 − 10 = 30, which puts petal 0 at (80, height/2).
            float x = (float) ((double) ((float) this.getWidth() / 2.5F - w1) * Math.cos((double) i * 0.7853981633974483D) + (double) (this.getWidth() / 2));
            float y = (float) ((double) ((float) this.getWidth() / 2.5F - w1) * Math.sin((double) i * 0.7853981633974483D) + (double) (this.bounds.height() / 2));
            canvas.translate(x, y);
            canvas.scale(this.scales[i], this.scales[i]);
            canvas.rotate(i * 45);
            paint.setAlpha(alphas[i]);
            // The rect spans −w1 to 1.5·w1 along x, so after the i·45° rotation each petal reaches
            // further outward than inward.
            canvas.drawRoundRect(new RectF(-w1, -w1 / 1.5F, w1 * 1.5F, w1 / 1.5F), 5.0F, 5.0F, paint);
            canvas.restore();
        }
    }
}
