package app.auth.client

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger

/**
 * Defines the behaviour of the communication between two applications that apply the IPC
 * communication. It's responsible for the APP that request the communication to other APP that receive the request.
 */
abstract class IpcConnection(
        private val context: Context,
        private val callback: IpcCallback,
        private val requestWhat: Int,
        private val resultWhat: Int
) : ServiceConnection {
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        when (msg.what) {
            resultWhat -> {
                callback.onResult(msg.data)
                disconnect()
            }
            // The queried app is not available
            5000 -> callback.onAppUnavailable()
            // The queried app answered with an error code
            5001 -> {
                val errorCode = msg.data.getInt("com.meldetor.ipc.auth.error_code", -1)
                callback.onError(errorCode)
            }
            else -> callback.onUnknownMessage(msg.what)
        }
        return@Callback true
    })

    fun disconnect() {
        try {
            // The clients should remove any callbacks or messages that are submitted
            // to avoid memory leaks.
            handler.removeCallbacksAndMessages(null)
            context.unbindService(this)
        } catch (ignore: Exception) {
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (service == null) {
            return
        }

        val requestExtras = Bundle()
        val request = Message.obtain(null, requestWhat).apply {
            data = requestExtras
            replyTo = Messenger(handler)
        }
        try {
            Messenger(service).send(request)
        } catch (e: Exception) {
            callback.onException(e)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        disconnect()
    }
}
