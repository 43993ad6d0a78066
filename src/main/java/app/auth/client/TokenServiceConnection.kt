package app.auth.client

import android.content.Context

/**
 * Defines the communication between current APP and other APP that define the
 * communication protocol available
 */
class TokenServiceConnection(
        context: Context,
        internal val appToQuery: AppInfo,
        callback: IpcCallback
) : IpcConnection(context, callback, 1000, 1001)
