/*
 * Binds AuthIpcService and talks to it through a Messenger. Each request is a message with what
 * 1000 and a replyTo whose main-looper handler copies replies into a queue. Before each send the
 * test sets the calling uid on ShadowBinder, so the service judges the uid the test chose. A
 * sibling installed from the backend's app packages is expected to get 1001 with a username and
 * token. Every other caller is expected to get 5000.
 */
package com.meldetor.auth.ipcservice

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import app.home.home
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder
import start.AppTest
import start.Host
import stubs.sibling.SiblingApps
import java.util.concurrent.LinkedBlockingQueue

/** The app's exported token service as sibling apps bind and ask it, with ana signed in. */
@RunWith(RobolectricTestRunner::class)
class AuthIpcServiceTest : AppTest() {

    /**
     * The reply handler fills this queue and ask drains it one reply at a time.
     */
    private val replies = LinkedBlockingQueue<Message>()

    /** A token request (1000) from the app with [uid], as Android delivers it; the service's reply. */
    private fun ask(binder: IBinder, uid: Int): Message {
        // The message is copied because the delivered Message is recycled once the handler
        // returns.
        val replyTo = Messenger(Handler(Looper.getMainLooper()) { replies.add(Message.obtain(it)); true })
        // This is set before the send so the service's handling of the request sees this uid.
        ShadowBinder.setCallingUid(uid)
        Messenger(binder).send(Message.obtain(null, 1000).apply { this.replyTo = replyTo })
        assertTrue(Host.waitFor { replies.isNotEmpty() })
        // poll removes the reply, so the next ask waits for its own answer.
        return replies.poll()!!
    }

    /** An app signed with a certificate of its own. */
    private fun installSigned(packageName: String, uid: Int): Int {
        // The signature is built from arbitrary bytes, so it matches no certificate the service
        // accepts.
        val signature = Signature("stranger-certificate".toByteArray())
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packageManager.installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; this.uid = uid }
            @Suppress("DEPRECATION")
            signatures = arrayOf(signature)
            // Both the deprecated signatures and signingInfo carry the same certificate, so either
            // way of looking it up agrees.
            signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(signature)) }
        })
        // The uid maps to the package name and to its package list, so lookups by uid resolve to
        // this app.
        packageManager.setNameForUid(uid, packageName)
        packageManager.setPackagesForUid(uid, packageName)
        return uid
    }

    @Test
    fun siblingInTheAssetLinksGetsTheTokenAndOthersAreRefused() {
        home()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("com.meldetor.ipc.token").setPackage(app.packageName)
        val binder = Robolectric.buildService(AuthIpcService::class.java, intent).create().get().onBind(intent)!!

        // install returns the sibling's uid, which is what ask sends as the caller.
        val sibling = SiblingApps.install(app, Host.backend.appPackages().first(), Host.backend, null)
        val granted = ask(binder, sibling)
        assertEquals(1001, granted.what)
        assertEquals("ana@example.test", granted.data.getString("com.meldetor.ipc.auth.username"))
        assertTrue(!granted.data.getString("com.meldetor.ipc.auth.token").isNullOrEmpty())

        // an app the assetlinks file does not name, one with no signatures at all, a uid with no app
        assertEquals(5000, ask(binder, installSigned("com.example.stranger", 4301)).what)
        assertEquals(5000, ask(binder, SiblingApps.install(app, "com.example.unsigned", Host.backend, null)).what)
        // No package is registered for uid 4242.
        assertEquals(5000, ask(binder, 4242).what)
    }
}
