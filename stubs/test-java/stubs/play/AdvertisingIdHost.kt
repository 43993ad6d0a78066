/*
 * Stand-in for the host that AdvertisingIdClient (play-services-ads-identifier) asks for the
 * device's advertising id: this machine has neither the Play Store nor Google Play services, so
 * under Robolectric a run installs both packages and binds the library's intent
 * ("com.google.android.gms.ads.identifier.service.START", package com.google.android.gms) to a
 * binder that answers the advertising id service's calls (getId, isLimitAdTrackingEnabled) as the
 * host does. The library's own availability check (GoogleApiAvailabilityLight, which checks the
 * host's signature) answers as ShadowGoogleApiAvailability does: add ShadowGoogleApiAvailabilityLight
 * to the run's shadows. Needs Robolectric on the class path: this folder is a test source root.
 */
package stubs.play

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Parcel
import com.google.android.gms.common.GoogleApiAvailabilityLight
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

object AdvertisingIdHost {

    const val ACTION = "com.google.android.gms.ads.identifier.service.START"
    private const val HOST = "com.google.android.gms"

    /** Installs the hosts, whose advertising id service answers [advertisingId]. */
    @JvmStatic
    @JvmOverloads
    fun install(application: Application, advertisingId: String, limitAdTracking: Boolean = false) {
        val packageManager = shadowOf(application.packageManager)
        for (name in listOf("com.android.vending", HOST)) {
            packageManager.installPackage(PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply { packageName = name }
            })
        }
        val component = ComponentName(HOST, "com.google.android.gms.ads.identifier.service.AdvertisingIdService")
        packageManager.addServiceIfNotPresent(component)
        packageManager.addIntentFilterForService(component, IntentFilter(ACTION))
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                Intent(ACTION).setPackage(HOST), component, AdvertisingIdService(advertisingId, limitAdTracking))
    }

    /** The service's binder: IAdvertisingIdService's calls 1 (getId) and 2 (isLimitAdTrackingEnabled). */
    private class AdvertisingIdService(private val id: String, private val limitAdTracking: Boolean) : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            when (code) {
                1 -> {
                    data.enforceInterface(DESCRIPTOR)
                    reply!!.writeNoException()
                    reply.writeString(id)
                }
                2 -> {
                    data.enforceInterface(DESCRIPTOR)
                    data.readInt()
                    reply!!.writeNoException()
                    reply.writeInt(if (limitAdTracking) 1 else 0)
                }
                else -> return super.onTransact(code, data, reply, flags)
            }
            return true
        }

        companion object {
            const val DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService"
        }
    }
}

/** GoogleApiAvailabilityLight's check answers what ShadowGoogleApiAvailability's does. */
@Implements(GoogleApiAvailabilityLight::class)
class ShadowGoogleApiAvailabilityLight {

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ShadowGoogleApiAvailability.status

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = ShadowGoogleApiAvailability.status
}
