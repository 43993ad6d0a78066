/*
 * Success callback for a dynamic-link lookup: a null payload or a payload without a link is logged
 * as an error, and otherwise the link Uri goes to the handler's handleUri, whose result is not
 * used here.
 */
package app.deeplink

import app.network.error.Utils
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

internal class DynamicLinkListener(private val handler: DeepLinkHandler) : OnSuccessListener<PendingDynamicLinkData>
{
    override fun onSuccess(pendingDynamicLinkData: PendingDynamicLinkData?)
    {
        when(val link = pendingDynamicLinkData?.link)
        {
            null -> Utils.logErrorWithDefaults("DynamicLink", "Dynamic link has no link", null)

            else ->
                handler.handleUri(link)
        }
    }
}
