package com.cyrilio.bluetoothautoconnectms.Animation;

import android.view.animation.Interpolator;

/**
 * A damped bounce: the value overshoots 1 and settles, faster for a smaller amplitude and with more
 * swings for a higher frequency.
 */
public class MyBounceInterpolator implements Interpolator {
    private final double amplitude;
    private final double frequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
