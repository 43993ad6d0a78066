package com.qualarel.zumbaanywhere.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.livestream.widgets.WatchersListScreenHeightFn

class LivestreamWatchersListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val screenHeight: Int by lazy(WatchersListScreenHeightFn(this))

    init {
        orientation = VERTICAL
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both specs are UNSPECIFIED, so the list takes its children's full size and ignores the
        // parent's limits.
        super.onMeasure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
    }
}
