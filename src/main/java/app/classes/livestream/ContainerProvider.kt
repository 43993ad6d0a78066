/*
 * Gives the snackbar host the fragment's upcoming_class_container, looking the view up again on
 * each call.
 */
package app.classes.livestream

import android.widget.FrameLayout
import kotlinx.android.synthetic.main.fragment_upcoming_class.*

class ContainerProvider(private val fragment: UpcomingClassesFragment) :
        () -> FrameLayout {

    override fun invoke(): FrameLayout {
        return fragment.upcoming_class_container
    }

}
