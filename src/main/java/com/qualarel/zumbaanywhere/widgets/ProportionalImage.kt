/*
 * Image view that keeps a proportion: it measures normally, then replaces the height with the
 * measured width times the ratio.
 */
package com.qualarel.zumbaanywhere.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.meldetor.zinrecord.R

open class ProportionalImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Height-to-width ratio; 0.77 unless the layout sets its ratio.
     */
    private var ratio = 0.77f

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ProportionalImage, 0, 0)

        // The typed array is recycled even if reading the attribute throws.
        try {
            ratio = attributes.getFloat(R.styleable.ProportionalImage_ratio, 0.77f)
        } finally {
            attributes.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        // Width 300 with ratio 0.77 gives 231; toInt truncates, and the parent's height limit is
        // not applied.
        val height = (width * ratio).toInt()
        setMeasuredDimension(width, height)
    }
}
