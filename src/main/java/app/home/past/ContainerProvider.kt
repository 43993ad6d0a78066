/*
 * Returns the past-classes container on each call, looked up fresh from the fragment's view, which
 * must exist.
 */
package app.home.past

import android.widget.FrameLayout
import com.meldetor.zinrecord.R

class ContainerProvider(private val fragment: PastClassesFragment) : () -> FrameLayout {
    override fun invoke() = fragment.requireView().findViewById<FrameLayout>(R.id.past_class_container)
}
