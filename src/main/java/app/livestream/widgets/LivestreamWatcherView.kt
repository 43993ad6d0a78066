package app.livestream.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.network.error.layoutWithMargins
import app.network.error.measuredHeightWithMargins
import app.network.error.measuredWidthWithMargins
import com.meldetor.zinrecord.R

/**
 * A row with the emoji followed by the name, both centred vertically.
 */
class LivestreamWatcherView(context: Context,
                            attrs: AttributeSet? = null,
                            defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val emoji: EmojiTextView
    private val name: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_livestream_watcher, this, true)

        background = resources.getDrawable(R.drawable.bg_livestream_watcher, context.theme)

        emoji = findViewById<EmojiTextView>(R.id.view_attendee_emoji)
        name = findViewById<TextView>(R.id.view_attendee_name)
    }

    /**
     * Read once on first layout, so later display size changes aren't picked up.
     */
    private val screenHeight: Int by lazy(WatcherScreenHeightFn(this))

    /**
     * alpha = 1 - top / screenHeight. For example, top 540 on a 1080 px screen gives 0.5.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Once the view is placed below the screen it is removed from its parent
        if (bottom > screenHeight) {
            (parent as? ViewGroup)?.removeView(this)
            // Skips child layout, since the view is leaving its parent.
            return
        }
        val emojiLeft = paddingStart
        // Half the row height is the centre line. Each child is offset up by half its own height
        // to centre on it.
        val centerY = ((bottom - top) / 2)
        emoji.layoutWithMargins(
                emojiLeft,
                centerY - emoji.measuredHeightWithMargins / 2
        )

        // The name starts right after the emoji's width including margins.
        val nameLeft = emojiLeft + emoji.measuredWidthWithMargins
        name.layoutWithMargins(
                nameLeft,
                centerY - name.measuredHeightWithMargins / 2
        )

        // Fades out the further down the screen the view is placed
        alpha = 1 - (top.toFloat() / screenHeight)
        println(alpha)
    }

    /**
     * The children sit side by side. usedWidth holds the width used so far, so the name only gets what the
     * emoji leaves. The height is the taller child.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var childState = 0
        var usedWidth = 0
        measureChildWithMargins(
                emoji,
                widthMeasureSpec,
                usedWidth,
                heightMeasureSpec,
                0
        )
        usedWidth += emoji.measuredWidthWithMargins
        // Passes a child's MEASURED_STATE_TOO_SMALL flag up to this view.
        childState = View.combineMeasuredStates(childState, emoji.measuredState)

        measureChildWithMargins(
                name,
                widthMeasureSpec,
                usedWidth,
                heightMeasureSpec,
                0
        )
        usedWidth += name.measuredWidthWithMargins
        childState = View.combineMeasuredStates(childState, name.measuredState)


        setMeasuredDimension(
                resolveSizeAndState(
                        usedWidth,
                        widthMeasureSpec,
                        childState
                ),
                resolveSizeAndState(
                        Math.max(
                                name.measuredHeightWithMargins,
                                emoji.measuredHeightWithMargins
                        ),
                        heightMeasureSpec,
                        childState
                )
        )
    }


    fun setName(watcherName: String) {
        name.text = watcherName
    }

}

/**
 * The property form of measuredHeightWithMargins() that the layout code above reads.
 */
private val View.measuredHeightWithMargins: Int
    get() = measuredHeightWithMargins()

/**
 * The property form of measuredWidthWithMargins() that the layout code above reads.
 */
private val View.measuredWidthWithMargins: Int
    get() = measuredWidthWithMargins()
