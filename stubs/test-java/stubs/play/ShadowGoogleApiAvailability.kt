// Stand-in for the host that Google Play services' availability check asks: this machine has no
// Google Play services app, so under Robolectric the check answers as a device that has it, up to
// date (ConnectionResult.SUCCESS), unless a test sets another status. Registered for every
// Robolectric run in src/test/resources/robolectric.properties.
package stubs.play

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

@Implements(GoogleApiAvailability::class)
class ShadowGoogleApiAvailability {

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = status

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = status

    companion object {
        /** What the device's Google Play services report. */
        @JvmStatic
        var status = ConnectionResult.SUCCESS

        @Resetter
        @JvmStatic
        fun reset() {
            status = ConnectionResult.SUCCESS
        }
    }
}
