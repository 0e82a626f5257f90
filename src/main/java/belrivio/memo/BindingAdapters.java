/*
 * Data-binding attribute handlers: load_image loads the image string into an ImageView with Glide,
 * center-cropped, and calc_ago shows a millisecond timestamp as relative text.
 */
package belrivio.memo;

import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;

public class BindingAdapters {

    @BindingAdapter("load_image")
    public static void loadMemoImage(ImageView iv, String image) {
        Glide.with(iv.getContext()).load(image).centerCrop().into(iv);
    }

    @BindingAdapter("calc_ago")
    public static void calcAgo(TextView tv, Long time) {

        // Minutes are the smallest unit shown; times older than a week show a date instead of
        // relative wording.
        tv.setText(
                DateUtils.getRelativeDateTimeString(
                        tv.getContext(),
                        time,
                        DateUtils.MINUTE_IN_MILLIS,
                        DateUtils.WEEK_IN_MILLIS, 0).toString());
    }
}
