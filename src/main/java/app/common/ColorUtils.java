/*
 * Turns two color resource ids into a ColorStateList that shows the pressed color while the view
 * is enabled and pressed, and the normal color otherwise.
 */
package app.common;

import android.content.Context;
import android.content.res.ColorStateList;

public class ColorUtils {

    public static ColorStateList createColorStateList(Context context, int normal,int pressed) {
        int[] colors = new int[] { context.getResources().getColor(normal),
                context.getResources().getColor(pressed),
                context.getResources().getColor(normal) };
        // The first state set that matches wins, so the pressed set must come before plain
        // enabled; the empty set last matches every remaining state, such as disabled.
        int[][] states = new int[3][];
        states[0] = new int[] { android.R.attr.state_enabled,
                android.R.attr.state_pressed };
        states[1] = new int[] { android.R.attr.state_enabled };
        states[2] = new int[] {};
        return new ColorStateList(states, colors);
    }
}
