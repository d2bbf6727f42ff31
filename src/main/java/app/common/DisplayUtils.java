/*
 * Reads the screen size in pixels from the resources' display metrics and converts dp values to
 * pixels.
 */
package app.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DisplayUtils {
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
	/**
	 * The cast truncates toward zero, so 1.5 px becomes 1. Any exception, such as one from a null
	 * context, yields 0.
	 */
	public static int dpToPx(float dp, Context context) {
		try {
			return (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()
			);
		} catch (Exception ex) {

			return 0;
		}

	}
}
