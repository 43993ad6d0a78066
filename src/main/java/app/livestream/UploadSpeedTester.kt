package app.livestream

import app.network.error.logErrorWithDefaults
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import java.util.Random

/**
 * Measures the upload speed to the speed-test RTMP server before streaming: opens a connection to
 * the server of the given RTMP URL (port 1935 unless the URL names one), sends the RTMP handshake
 * start followed by test data for up to TEST_DURATION_MS, and reports the speed in Mbps on
 * speedResults. A failed connection reports nothing.
 */
class UploadSpeedTester {

    private val results = PublishProcessor.create<Double>()

    val speedResults: Flowable<Double> = results.onBackpressureLatest()

    var uploadTask: UploadTask? = null

    fun createTester(): UploadTask = UploadTask(results)

    /**
     * Cancels a running test; the task and its last target are kept.
     */
    fun reset() {
        uploadTask?.cancel()
    }

    /**
     * Runs the test again against the last target given to the task.
     */
    fun start() {
        uploadTask?.restart()
    }

    fun stop() {
        uploadTask?.cancel()
    }

    class UploadTask(private val results: PublishProcessor<Double>) {

        @Volatile
        private var running: Thread? = null
        private var target: Triple<String, String?, String?>? = null

        /**
         * Starts a test against url; user and password are kept with the target for the server.
         */
        @Synchronized
        fun start(url: String, user: String?, password: String?) {
            target = Triple(url, user, password)
            restart()
        }

        @Synchronized
        fun restart() {
            val (url, _, _) = target ?: return
            cancel()
            val thread = Thread({ measure(url) }, "UploadSpeedTester")
            running = thread
            thread.start()
        }

        @Synchronized
        fun cancel() {
            running?.interrupt()
            running = null
        }

        private fun measure(url: String) {
            val me = Thread.currentThread()
            var sent = 0L
            val startNanos = System.nanoTime()
            try {
                val uri = URI(url)
                val port = if (uri.port > 0) uri.port else 1935
                Socket().use { socket ->
                    socket.connect(InetSocketAddress(uri.host, port), CONNECT_TIMEOUT_MS)
                    val output = socket.getOutputStream()
                    val chunk = ByteArray(CHUNK_SIZE)
                    Random().nextBytes(chunk)
                    // C0: RTMP version 3, then C1 and the test data.
                    chunk[0] = 3
                    while (running === me && sent < MAX_BYTES &&
                            System.nanoTime() - startNanos < TEST_DURATION_MS * 1_000_000L) {
                        output.write(chunk)
                        output.flush()
                        sent += chunk.size
                    }
                }
            } catch (e: Exception) {
                logErrorWithDefaults("UploadSpeedTester", "Upload test to $url stopped", e)
            }
            val seconds = (System.nanoTime() - startNanos) / 1_000_000_000.0
            if (running === me && sent > 0 && seconds > 0) {
                results.onNext(sent * 8 / seconds / 1_000_000.0)
            }
            synchronized(this) {
                if (running === me) running = null
            }
        }
    }

    private companion object {
        const val CONNECT_TIMEOUT_MS = 5_000
        const val TEST_DURATION_MS = 5_000L
        const val CHUNK_SIZE = 1 + 1536
        const val MAX_BYTES = 8L * 1024 * 1024
    }
}
