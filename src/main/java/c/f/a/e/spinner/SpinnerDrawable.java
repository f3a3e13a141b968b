/*
 * Per-petal animation state, index 0 to 7, starting at full size and full opacity.
 */
package c.f.a.e.spinner;

/**
 * Spinner of eight petals; the animators of start write each petal's scale and alpha here.
 */
public abstract class SpinnerDrawable extends AnimatedSpinnerDrawable {

    public float[] scales = {1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};

    public int[] alphas = {255, 255, 255, 255, 255, 255, 255, 255};
}
