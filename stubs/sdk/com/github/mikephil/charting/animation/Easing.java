// Stand-in for MPAndroidChart (com.github.mikephil.charting.animation.Easing): the curves a chart
// animation follows.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption implements TimeInterpolator {
        EaseInQuad {
            @Override
            public float getInterpolation(float input) {
                return input * input;
            }
        }
    }
}
