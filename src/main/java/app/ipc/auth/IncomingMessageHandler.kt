/*
 * Identifies the sender of each incoming message and, if it qualifies, starts an asynchronous
 * check against asset links data whose outcome goes to a RequestCallback. The sender's uid gives a
 * package name, and that package's signing certificates are hashed with SHA-256. Only a caller
 * with exactly one distinct hash goes on. Any other sender gets an immediate reply with what 5000.
 */
package app.ipc.auth

import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Message
import app.auth.stream.ErrorConsumer
import app.auth.stream.MembershipConsumer
import app.auth.stream.SectionMapper
import app.auth.stream.ServiceProvider
import app.auth.client.AppInfo
import com.meldetor.auth.ipcservice.AuthIpcService
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

/**
 * The owner must be an AuthIpcService, because the subscription is added to that service's
 * disposables through a cast.
 */
class IncomingMessageHandler(private val owner: BaseIpcService) : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {
        // The copy is needed because the looper recycles the original after this method returns,
        // while replies are sent later from the subscription.
        val messageCopy = Message.obtain(message)
        // A uid with no package name gives null and falls through to the 5000 reply.
        owner.applicationContext.packageManager.getNameForUid(messageCopy.sendingUid)?.let { pkg ->

            // SHA-256 of each signing certificate of the caller, as lowercase hex
            val signingHashes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                owner.packageManager.getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES).let {
                    // With several signers, all current signers are used; otherwise the signing
                    // history is used, which can hold more than one certificate after key
                    // rotation.
                    if (it.signingInfo.hasMultipleSigners()) {
                        it.signingInfo.apkContentsSigners
                    } else {
                        it.signingInfo.signingCertificateHistory
                    }
                }
            } else {
                owner.packageManager.getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures
            }?.map {
                it.toByteArray()
            }.orEmpty().map {
                try {
                    MessageDigest.getInstance("SHA-256")
                } catch (e: NoSuchAlgorithmException) {
                    null
                }?.run {
                    update(it)
                    // Each byte becomes two hex digits, high nibble first: byte 0xA3 gives nibbles
                    // 10 and 3, which become "a3".
                    digest()
                }?.joinToString("") { byte -> Integer.toHexString((byte.toInt() shr 4) and 0x0f) + Integer.toHexString((byte.toInt() shr 0) and 0x0f) }
            }.map {
                it?.lowercase(Locale.ROOT) ?: ""
            }
            // Duplicates are removed first, so a history that lists the same certificate twice
            // still passes. Two different hashes, or none at all, give null and so a 5000 reply.
            signingHashes
                .distinct()
                .takeIf { it.size <= 1 }
                ?.singleOrNull()
                ?.let { signatureHash -> CallerInfo(AppInfo(pkg), signatureHash) }
        }?.let { caller ->
            RequestCallback(owner, messageCopy).also { callback ->
                (owner as AuthIpcService).disposables.add(
                    ServiceProvider.service.assetLinksJson()
                        .map(SectionMapper)
                        .subscribe(
                            MembershipConsumer(caller, callback),
                            ErrorConsumer(callback)
                        )
                )
            }
        } ?: messageCopy.replyTo.send(
            Message.obtain(null, 5000)
        )
        // The message is always reported as handled, whatever the outcome.
        return true
    }
}
