/*
 * Frame container whose children may draw outside its bounds and padding; its minimum height is
 * four emoji sizes.
 */
package com.qualarel.zumbaanywhere.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.network.error.Utils

class FlyingEmojis @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs, 0) {

    val emojiSize: Float = Utils.dpToPx(12, resources)
    var screenRotation = 0

    init {
        clipToPadding = false
        clipChildren = false
        // emojiSize is truncated to whole pixels before the multiplication, so 24.6 gives 96.
        minimumHeight = emojiSize.toInt() * 4
    }
}
