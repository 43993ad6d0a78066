/*
 * Shared failure callback for dynamic-link lookups that logs the exception under the "DynamicLink"
 * tag; the private constructor keeps INSTANCE as the only instance.
 */
package app.deeplink

import app.network.error.Utils
import com.google.android.gms.tasks.OnFailureListener

internal class DynamicLinkFailureListener private constructor() : OnFailureListener
{
    companion object
    {

        internal val INSTANCE = DynamicLinkFailureListener()
    }

    override fun onFailure(exception: Exception)
    {
        Utils.logErrorWithDefaults("DynamicLink", "Failed getting dynamic link", exception)
    }
}
