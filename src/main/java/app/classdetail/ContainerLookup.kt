/*
 * Gets upcoming_class_container from the parent fragment's view, and throws if there is no parent
 * fragment or view.
 */
package app.classdetail

import android.widget.FrameLayout
import com.meldetor.zinrecord.R

class ContainerLookup(private val owner: ClassOptionsFragment) : () -> FrameLayout {
  override fun invoke(): FrameLayout {
    val parentFragment = owner.requireParentFragment()
    return parentFragment.view!!.findViewById(R.id.upcoming_class_container)
  }
}
