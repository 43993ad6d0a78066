/*
 * Stand-in for a sibling app (another app of the same family installed on the device): its token
 * service, bound with the action "com.meldetor.ipc.token". A request with what=1000 gets a reply
 * with what=1001 and the token bundle that app/auth/client/TokenRequestCallback reads; a package
 * with no signed-in account replies 5001 with error code 6001, and an unknown request 5001 with
 * error code 6000, as the app's own token service does.
 *
 * Each sibling package has its own account, set in [accounts] (stubs/test-java's SiblingApps
 * registers a package under Robolectric and points its account at the backend stand-in).
 */
package stubs.sibling

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import java.util.concurrent.ConcurrentHashMap

/** What a sibling app signed in as a user hands out: a token the backend's cross-app login accepts. */
class SiblingAccount(
    val token: String,
    val expireDateMs: Long,
    val userName: String?,
    val firstName: String?,
    val thumbnailUrl: String?
)

class SiblingTokenService : Service() {

    /** One messenger per sibling package bound through this service. */
    private val messengers = ConcurrentHashMap<String, Messenger>()

    override fun onBind(intent: Intent?): IBinder? {
        val packageName = intent?.takeIf { it.action == ACTION }?.let { it.`package` ?: it.component?.packageName }
                ?: return null
        return messengers.getOrPut(packageName) {
            Messenger(Handler(Looper.getMainLooper()) { message -> reply(packageName, message); true })
        }.binder
    }

    private fun reply(packageName: String, request: Message) {
        val replyTo = request.replyTo ?: return
        if (request.what != REQUEST_TOKEN) {
            replyTo.send(error(ERROR_VERIFICATION))
            return
        }
        val account = accounts[packageName]?.invoke()
        if (account == null) {
            replyTo.send(error(ERROR_TOKEN))
            return
        }
        replyTo.send(Message.obtain(null, REPLY_TOKEN).apply {
            data = Bundle().apply {
                putString("com.meldetor.ipc.auth.token", account.token)
                putLong("com.meldetor.ipc.auth.token_expire_timestamp", account.expireDateMs)
                putString("com.meldetor.ipc.auth.package", packageName)
                putString("com.meldetor.ipc.auth.username", account.userName)
                putString("com.meldetor.ipc.auth.firstname", account.firstName)
                putString("com.meldetor.ipc.auth.thumbnail", account.thumbnailUrl)
            }
        })
    }

    private fun error(code: Int): Message = Message.obtain(null, REPLY_ERROR).apply {
        data = Bundle().apply { putInt("com.meldetor.ipc.auth.error_code", code) }
    }

    companion object {
        const val ACTION = "com.meldetor.ipc.token"
        const val REQUEST_TOKEN = 1000
        const val REPLY_TOKEN = 1001
        const val REPLY_ERROR = 5001
        const val ERROR_VERIFICATION = 6000
        const val ERROR_TOKEN = 6001

        /** The signed-in account of each sibling package, asked afresh on every request; none gives 6001. */
        @JvmField
        val accounts: MutableMap<String, () -> SiblingAccount?> = ConcurrentHashMap()
    }
}
