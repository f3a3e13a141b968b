/*
 * Base for an animated loading drawable whose first start builds eight pairs of repeating scale
 * and alpha animators. Their update listeners write into the subclass's per-petal arrays and
 * trigger a redraw. Subclasses paint in drawContent, which draw calls with the shared white
 * anti-aliased fill paint. The listeners are kept in a map apart from the animators: stop removes
 * them from the animators, and a later start attaches them again from the map. start casts this to
 * SpinnerDrawable, so every subclass must extend it.
 */
package c.f.a.e.spinner;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class AnimatedSpinnerDrawable extends Drawable implements Animatable {

    /**
     * Shared zero-size default for bounds until the first onBoundsChange, so getWidth returns 0
     * before layout.
     */
    public static final Rect EMPTY_BOUNDS = new Rect();

    public ArrayList<ValueAnimator> animators;

    /**
     * Maps each animator to its update listener so the listeners can be reattached on every start.
     */
    public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners = new HashMap<>();

    public boolean initialized;
    public int alpha = 255;
    public Paint paint;
    public Rect bounds = EMPTY_BOUNDS;

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Keeps its own Rect built from the passed coordinates rather than the passed object.
        this.bounds = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public abstract void drawContent(Canvas canvas, Paint paint);

    @Override
    public void start() {
        if (!initialized) {
            // Each of the eight petals gets a scale and an alpha animator, started with its own delay
            SpinnerDrawable spinnerDrawable = (SpinnerDrawable) this;
            ArrayList<ValueAnimator> list = new ArrayList<>();
            // Petal 1 waits 120 ms and petal 7 waits 780 ms, so the shrink travels around the
            // circle.
            int[] delays = {0, 120, 240, 360, 480, 600, 720, 780, 840};
            for (int i = 0; i < 8; i++) {
                // One cycle lasts 1000 ms: the scale shrinks to 0.4 and back, and it repeats
                // forever.
                ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0F, 0.4F, 1.0F);
                scaleAnimator.setDuration(1000L);
                scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scaleAnimator.setStartDelay(delays[i]);
                FloatValueListener scaleListener = new FloatValueListener(spinnerDrawable, i);
                spinnerDrawable.listeners.put(scaleAnimator, scaleListener);

                // Alpha dips from 255 to 77, about 30% opacity, on the same 1000 ms cycle and
                // delay as the scale.
                ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 77, 255);
                alphaAnimator.setDuration(1000L);
                alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
                alphaAnimator.setStartDelay(delays[i]);
                IntValueListener alphaListener = new IntValueListener(spinnerDrawable, i);
                spinnerDrawable.listeners.put(alphaAnimator, alphaListener);

                list.add(scaleAnimator);
                list.add(alphaAnimator);
            }
            animators = list;
            initialized = true;
        }
        if (animators != null) {
            // Only the first animator is checked to tell whether the animation already runs
            Iterator<ValueAnimator> iterator = animators.iterator();
            // If start is called while running, the first animator reports started, and nothing is
            // restarted or reattached.
            boolean firstStarted = iterator.hasNext() && iterator.next().isStarted();
            if (!firstStarted) {
                for (int i = 0; i < animators.size(); i++) {
                    ValueAnimator animator = animators.get(i);

                    ValueAnimator.AnimatorUpdateListener listener = listeners.get(animator);
                    if (listener != null) {
                        animator.addUpdateListener(listener);
                    }

                    animator.start();
                }
                invalidateSelf();
            }
        }
    }

    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator != null && animator.isStarted()) {
                    // Listeners are removed before end(), so the jump to the final value is not
                    // written into the petal arrays and the petals keep their last drawn scale and
                    // alpha.
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }

    @Override
    public boolean isRunning() {
        if (animators == null) {
            return false;
        }
        // Returns the running state of the first animator alone; an empty list gives false.
        for (ValueAnimator animator : animators) {
            return animator.isRunning();
        }
        return false;
    }

    public int getWidth() {
        return bounds.width();
    }

    @Override
    public void draw(Canvas canvas) {
        drawContent(canvas, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    public AnimatedSpinnerDrawable() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }
}
