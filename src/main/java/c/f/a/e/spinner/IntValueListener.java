/*
 * Update listener that copies one alpha animator's current int into the owner's alphas slot for
 * its petal and requests a redraw.
 */
package c.f.a.e.spinner;

import android.animation.ValueAnimator;

public class IntValueListener implements ValueAnimator.AnimatorUpdateListener {

    public final SpinnerDrawable owner;

    public final int index;

    public IntValueListener(SpinnerDrawable spinnerDrawable, int index) {
        owner = spinnerDrawable;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        owner.alphas[index] = (Integer) animator.getAnimatedValue();
        owner.invalidateSelf();
    }
}
