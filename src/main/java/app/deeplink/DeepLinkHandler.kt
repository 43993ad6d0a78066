/*
 * Turns an incoming Intent into a DeepLink and publishes it on the notifier's deepLinkSubject. An
 * intent without an "http" data string is searched in this order: a serialized "notification" map,
 * then the intent extras, then the intent's own Uri, and the first non-null result wins. An intent
 * with an "http" data string goes to Firebase Dynamic Links, whose success listener calls
 * handleUri. handleUri yields null for a Uri without a host and logs any host as unknown before
 * yielding null.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.network.error.Utils
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import java.util.HashMap

internal class DeepLinkHandler(private val notifier: DeepLinkNotifier)
{
    fun handleIntent(intent: Intent)
    {
        val intentData = intent.dataString

        if(intentData == null || !intentData.contains("http"))
        {
            // A missing extra, or one that is not a HashMap, becomes null, so the lookup falls
            // through to the extras.
            val notificationData = intent.getSerializableExtra("notification") as? HashMap<*, *>


            val notificationLink = resolveDeepLink(DeepLinkData(notificationData, null))

            val deepLink = notificationLink ?: resolveDeepLink(DeepLinkData(null, intent.extras)) ?: intent.data?.let { handleUri(it) }

            // Nothing is published when every source gives null.
            deepLink?.let { notifier.deepLinkSubject.onNext(it) }
        }
        else
        {
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(intent)
                    .addOnSuccessListener(DynamicLinkListener(this))
                    .addOnFailureListener(DynamicLinkFailureListener.INSTANCE)
        }
    }

    private fun resolveDeepLink(data: DeepLinkData): DeepLink?
    {
        // "deeplink" wins over "url": with both keys present the handleUri result is returned,
        // even when it is null, and no WebUrl is built.
        val deepLinkString = data.getValue("deeplink") as? String
        val deepLinkUrl = data.getValue("url") as? String

        return when
        {
            deepLinkString != null ->
                handleUri(Uri.parse(deepLinkString))
            deepLinkUrl != null    ->
                DeepLink.WebUrl(deepLinkUrl)
            else                   ->
                null
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun handleUri(linkUri: Uri): DeepLink?
    {
        return when(val host = linkUri.host)
        {
            null -> null

            else -> {
                Utils.logErrorWithDefaults("DeeplinkManager", "Unknown deeplink: ${host}/${linkUri.pathSegments.joinToString("/")}")
                null
            }
        }
    }

    private class DeepLinkData(val map: Map<*, *>?, val bundle: Bundle?)
    {
        fun getValue(key: String): Any?
        {
            // The map value wins; the bundle is read only when the map is null, lacks the key or
            // maps it to null.
            return map?.get(key) ?: bundle?.get(key)
        }
    }

}
