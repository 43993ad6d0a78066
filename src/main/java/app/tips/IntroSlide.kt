/*
 * Ordered intro slides, each pairing a title, body text and an optional image resource;
 * declaration order sets the order of pager pages.
 */
package app.tips

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.meldetor.zinrecord.R

enum class IntroSlide(@StringRes val titleRes: Int, @StringRes val bodyRes: Int, @DrawableRes val imageRes: Int?) {
    SCHEDULE(R.string.intro_schedule_title, R.string.intro_schedule_body, R.drawable.ic_intro_schedule_slide),
    SHARE(R.string.intro_share_class_title, R.string.intro_share_class_body, R.drawable.intro_share_class_slide),
    STREAM(R.string.intro_stream_title, R.string.intro_stream_body, R.drawable.intro_stream_slide);
}
