/*
 * Stand-in for sibling apps installed on the device, under Robolectric: installs a sibling package
 * (signed with the certificate the backend stand-in's assetlinks file vouches for) whose
 * SiblingTokenService answers the action "com.meldetor.ipc.token", and binds that action for the
 * package to the service, so that app/auth/client's TokenRequestManager finds, binds and queries it.
 * Needs Robolectric on the class path: this folder is a test source root.
 */
package stubs.sibling

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

object SiblingApps {

    private const val FIRST_UID = 10100

    private val uids = HashMap<String, Int>()

    /**
     * Installs [packageName] as a sibling app signed in as [username] on [backend] (null: signed
     * out, so it answers error 6001). Each request gets a fresh cross-app token from the backend.
     * Returns the package's uid, also known to the package manager's getNameForUid, for tests that
     * play this app calling the app's own token service (Message.sendingUid).
     */
    @JvmStatic
    fun install(application: Application, packageName: String, backend: BackendServer, username: String?): Int {
        SiblingTokenService.accounts[packageName] = {
            username?.let {
                val token = backend.issueAppToken(it)
                SiblingAccount(token.token, token.expireDateMs, token.username, token.firstName, token.thumbnailUrl)
            }
        }

        val packageManager = shadowOf(application.packageManager)
        val uid = uids.getOrPut(packageName) { FIRST_UID + uids.size }
        val signatures = backend.appCertificate(packageName)?.let { listOf(Signature(it)) }.orEmpty()
        packageManager.installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                this.uid = uid
            }
            @Suppress("DEPRECATION")
            this.signatures = signatures.toTypedArray()
            // One signer and no rotation, so its certificate history is that signer
            signingInfo = SigningInfo().also { shadowOf(it).setSignatures(signatures.toTypedArray()) }
        })
        packageManager.setNameForUid(uid, packageName)
        packageManager.setPackagesForUid(uid, packageName)

        val component = ComponentName(packageName, SiblingTokenService::class.java.name)
        packageManager.addServiceIfNotPresent(component)
        packageManager.addIntentFilterForService(component, IntentFilter(SiblingTokenService.ACTION))

        // The intent exactly as TokenRequestManager binds it
        val intent = Intent(SiblingTokenService.ACTION).setPackage(packageName)
        val service = Robolectric.buildService(SiblingTokenService::class.java, intent).create().get()
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
        // As on a device, unbindService does not call onServiceDisconnected (IpcConnection unbinds
        // again from there, which under Robolectric's default would loop).
        shadowOf(application).setUnbindServiceCallsOnServiceDisconnected(false)
        return uid
    }
}
