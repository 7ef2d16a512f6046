// Stands in for com.daasuu.ei.EasingInterpolator (com.daasuu:EasingInterpolator, which ShineButton needs and no registry here serves).
package com.daasuu.ei;

import android.view.animation.Interpolator;

/**
 * An interpolator following one of the Ease curves.
 */
public class EasingInterpolator implements Interpolator {

    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    public Ease getEase() {
        return ease;
    }

    @Override
    public float getInterpolation(float input) {
        switch (ease) {
            case QUART_OUT:
            default:
                // 1 - (1 - t)^4
                float t = input - 1f;
                return -(t * t * t * t - 1f);
        }
    }
}
