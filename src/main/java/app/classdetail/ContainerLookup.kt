package app.classdetail

import android.widget.FrameLayout
import com.meldetor.zinrecord.R
import app.classdetail.ClassOptionsFragment as ClassDetailFragmentWrapper

class ContainerLookup(private val owner: ClassDetailFragmentWrapper) : () -> FrameLayout {
  override fun invoke(): FrameLayout {
    val parentFragment = owner.fragment.requireParentFragment()
    // Throws unless this fragment has a parent whose view currently exists.
    return parentFragment.view!!.findViewById(R.id.upcoming_class_container)
  }
}
