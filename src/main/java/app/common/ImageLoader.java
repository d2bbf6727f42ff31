/*
 * Loads an image from any source Glide accepts, such as a URL string, Uri, file or resource id,
 * into an ImageView. One gray color is shown while loading and another on failure; loadCircle also
 * crops the bitmap to a circle.
 */
package app.common;

import android.content.Context;
import android.widget.ImageView;

import com.obverel.accountbook.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    /**
     * Color resources shared by both methods, which Glide draws as flat fills.
     */
    private static int placeholderResId = R.color.gray_a;
    private static int errorResId = R.color.gray_d;

    public static void load(Context context, ImageView imageView, Object url) {
        // Glide.with ties the request to the context's lifecycle, so a load started with an
        // activity is cancelled when that activity is destroyed.
        Glide.with(context)
                .load(url)
                .placeholder(placeholderResId)
                .error(errorResId)
                .into(imageView);
    }

    /**
     * Same as load, but the bitmap is cropped to a circle.
     */
    public static void loadCircle(Context context, ImageView imageView, Object url) {
        Glide.with(context)
                .load(url)
                .placeholder(placeholderResId)
                .error(errorResId)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }
}
