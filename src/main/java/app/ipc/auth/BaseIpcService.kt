/*
 * A bound service that receives Messenger messages on its own background thread and passes each
 * one to an IncomingMessageHandler built with this service.
 */
package app.ipc.auth

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.Messenger

abstract class BaseIpcService : Service() {

    val handlerThread by lazy {
        HandlerThread("ExampleIpcService").apply {
            start()
        }
    }

    /**
     * Lazy, so the thread starts on first use, and messages are handled on that thread's looper
     * rather than the main thread.
     */
    val messenger by lazy {
        Messenger(
            Handler(
                handlerThread.looper,
                IncomingMessageHandler(this),
            )
        )
    }

    override fun onBind(intent: Intent?): IBinder? {
        // A null intent gets no binder.
        return if (intent != null) messenger.binder else null
    }

    override fun onDestroy() {
        super.onDestroy()
        handlerThread.quit()
    }

    /**
     * Builds a reply with what 5001 that carries the given code; the callers shown pass 6000 and
     * 6001.
     */
    fun createErrorMessage(errorCode: Int): Message {
        return Message.obtain(null, 5001).apply {
            data = Bundle().apply {
                putInt("com.meldetor.ipc.auth.error_code", errorCode)
            }
        }
    }
}
