/*
 * Update listener that copies one scale animator's current float into the owner's scales slot for
 * its petal and asks the drawable to redraw.
 */
package c.f.a.e.spinner;

import android.animation.ValueAnimator;

public class FloatValueListener implements ValueAnimator.AnimatorUpdateListener {

    public final SpinnerDrawable owner;

    public final int index;

    public FloatValueListener(SpinnerDrawable spinnerDrawable, int index) {
        owner = spinnerDrawable;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        owner.scales[index] = (Float) animator.getAnimatedValue();
        owner.invalidateSelf();
    }
}
