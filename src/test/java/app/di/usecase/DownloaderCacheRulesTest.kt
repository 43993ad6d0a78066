package app.di.usecase

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.cache.disk.CacheKeys
import app.cache.disk.CacheStore
import app.cache.disk.DiskCache
import app.calendar.remote.LoginTokenProvider
import app.calendar.remote.SignedOutUserState
import stubs.keystore.AndroidKeyStoreStandIn
import app.data.prefs.UserPreferences
import app.error.AppError
import app.network.ConnectivityMonitor
import app.network.error.ErrorResponse
import app.network.error.NetworkConnectionError
import app.network.error.toDownloader
import arrow.core.Either
import arrow.core.None
import arrow.core.Some
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.observers.TestObserver
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.PublishSubject
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import retrofit2.HttpException
import retrofit2.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The Downloader as the app builds it: DownloaderFactory(io scheduler, LoginTokenProvider,
 * DiskCache, ConnectivityMonitor) and `Single.toDownloader`, on the disk cache under filesDir.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloaderCacheRulesTest {

    /**
     * Queued work runs only when settle(), triggerActions or advanceTimeBy drives this scheduler,
     * which makes the order of steps in each test deterministic.
     */
    private val scheduler = TestScheduler()
    private lateinit var context: Context
    private lateinit var preferences: UserPreferences
    private lateinit var diskCache: DiskCache
    private lateinit var connectivity: ConnectivityMonitor
    private lateinit var factory: DownloaderFactory

    /**
     * The cache key for host example.org; the first test checks that it lands on disk as
     * responses/url_ip_example.org.json.
     */
    private val key = CacheKeys.URL_IP_KEY("example.org")
    /**
     * Every onNext asks the current subscribers' downloader to request again.
     */
    private val refresh = PublishSubject.create<Unit>()

    /** The answers the "network" gives, one per request, in order; a Throwable fails it. */
    private val answers = ArrayDeque<Any>()
    /**
     * Counts subscriptions to the request, which is to say network calls; the tests compare it to
     * see when the downloader reused a kept value.
     */
    private var requests = 0
    /**
     * fromCallable runs its body on every subscription, so each request uses up the next answer.
     * removeFirst throws NoSuchElementException if a test queued too few.
     */
    private val request: Single<String> = Single.fromCallable {
        requests++
        when (val answer = answers.removeFirst()) {
            is Throwable -> throw answer
            else -> answer as String
        }
    }

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        context = RuntimeEnvironment.getApplication()
        preferences = UserPreferences(context)
        // A non-null token means signed in, so every test starts signed in unless it clears the
        // token.
        preferences.accessToken = "token"
        diskCache = DiskCache(context, Gson())
        connectivity = ConnectivityMonitor(context)
        // The token provider shares the scheduler, so a token change reaches the downloader only
        // on triggerActions; the sign-in test relies on this.
        factory = DownloaderFactory(scheduler, LoginTokenProvider(preferences, scheduler), diskCache, connectivity)
    }

    /**
     * A new store on the same key and type reads the file the downloader writes, so tests can seed
     * the cache and inspect it.
     */
    private fun store(): CacheStore<String> = diskCache.create(key.key, key.type)

    /**
     * The network check is off unless a test asks for it; only the last test does.
     */
    private fun downloader(networkCheck: Boolean = false) =
        request.toDownloader(factory, key, refresh, "test", networkCheck)

    /**
     * Runs everything queued on the scheduler once, right after subscribing.
     */
    private fun <T> TestObserver<T>.settle(): TestObserver<T> = apply { scheduler.triggerActions() }

    /**
     * Builds the Retrofit exception for an error response with the given status and a "{}" body.
     */
    private fun httpFailure(code: Int) = HttpException(Response.error<Any>(code, ResponseBody.create(null, "{}")))

    @Test
    fun `the cached value comes first, then the answer, which replaces it on disk`() {
        store().write("cached")
        answers += "fresh"

        val values = downloader().download(1, TimeUnit.MINUTES).test().settle().values()

        // The cached value is emitted as a Right before the network answer, in that order.
        assertEquals(listOf(Either.right("cached"), Either.right("fresh")), values)
        assertEquals(Some("fresh"), store().read())
        assertTrue(File(context.filesDir, "responses/url_ip_example.org.json").isFile)
    }

    @Test
    fun `an empty cache shows nothing until the answer comes`() {
        answers += "fresh"

        val values = downloader().download(1, TimeUnit.MINUTES).test().settle().values()

        assertEquals(listOf(Either.right("fresh")), values)
        assertEquals(Some("fresh"), store().read())
    }

    @Test
    fun `downloadWithDefaults skips the cache read but still writes the answer`() {
        store().write("cached")
        answers += "fresh"

        // With downloadWithDefaults, only the network answer is emitted, even though the disk held
        // a value.
        val values = downloader().downloadWithDefaults().test().settle().values()

        assertEquals(listOf(Either.right("fresh")), values)
        assertEquals(Some("fresh"), store().read())
    }

    @Test
    fun `a network failure follows the cached value as a Left and clears the cache`() {
        store().write("cached")
        val failure = IOException("offline")
        answers += failure

        val values = downloader().download(1, TimeUnit.MINUTES).test().settle().values()

        // The failure arrives after the cached value as a Left wrapping the IOException, and the
        // disk entry is cleared: read() gives None.
        assertEquals(listOf(Either.right("cached"), Either.left(NetworkConnectionError(failure))), values)
        assertEquals(None, store().read())
    }

    @Test
    fun `an HTTP failure is reported by its status`() {
        answers += httpFailure(404)

        val values = downloader().download(1, TimeUnit.MINUTES).test().settle().values()

        assertEquals(1, values.size)
        // fold runs the first function on a Left and the second on a Right, so the test passes
        // only for a Left that is a NotFound.
        assertTrue(values[0].fold({ it is ErrorResponse.NotFound }, { false }))
    }

    @Test
    fun `within the expiry time a new subscriber gets the kept value without a request`() {
        // Two answers are queued, but within the expiry only the first should be fetched.
        answers.addAll(listOf("fresh", "newer"))
        val stream = downloader().download(1, TimeUnit.MINUTES)
        stream.test().settle()

        // 30 s is under the one-minute expiry, so the second subscriber gets "fresh" with the
        // request count still 1.
        scheduler.advanceTimeBy(30, TimeUnit.SECONDS)
        val second = stream.test().settle()
        assertEquals(1, requests)
        assertEquals(listOf(Either.right("fresh")), second.values())

        // 30 + 31 = 61 s passes the 60 s expiry, so the third subscriber causes a second request,
        // which takes "newer".
        scheduler.advanceTimeBy(31, TimeUnit.SECONDS)
        val third = stream.test().settle()
        assertEquals(2, requests)
        assertEquals(Either.right("newer"), third.values().last())
        assertEquals(Some("newer"), store().read())
    }

    @Test
    fun `with no expiry time every new subscriber makes a request`() {
        answers.addAll(listOf("a", "b", "c"))
        // With a zero expiry nothing is kept, so three subscriptions make three requests, in order
        // a, b, c.
        val stream = downloader().download(0, TimeUnit.SECONDS)
        stream.test().settle()
        stream.test().settle()
        val third = stream.test().settle()
        assertEquals(3, requests)
        assertEquals(Either.right("c"), third.values().last())
    }

    @Test
    fun `a refresh signal makes a new request for the current subscribers`() {
        answers.addAll(listOf("fresh", "refreshed"))
        val observer = downloader().download(1, TimeUnit.MINUTES).test().settle()

        // The refresh reaches the already subscribed observer, which gets a second value without
        // subscribing again.
        refresh.onNext(Unit)
        scheduler.triggerActions()

        assertEquals(2, requests)
        assertEquals(listOf(Either.right("fresh"), Either.right("refreshed")), observer.values())
        assertEquals(Some("refreshed"), store().read())
    }

    @Test
    fun `a network failure makes the next subscriber retry, within the expiry time`() {
        // The failed first request leaves nothing kept, so the second subscriber, at the same
        // scheduler time, requests again and takes "fresh".
        answers.addAll(listOf(IOException("offline"), "fresh"))
        val stream = downloader().download(1, TimeUnit.MINUTES)
        stream.test().settle()

        val second = stream.test().settle()

        assertEquals(2, requests)
        assertEquals(listOf(Either.right("fresh")), second.values())
    }

    @Test
    fun `without a token nothing is requested, the Left is the signed-out state and the cache is cleared`() {
        preferences.accessToken = null
        store().write("cached")
        answers += "fresh"
        val stream = downloader().download(1, TimeUnit.MINUTES)

        val first = stream.test().settle()
        // The signed-out Left does not make a later subscriber refresh, so it is not sent again.
        stream.test().settle()

        // Without a token the request Single is never subscribed, and the seeded cache entry is
        // removed.
        assertEquals(0, requests)
        assertEquals(listOf<Either<AppError, String>>(Either.left(SignedOutUserState.instance)), first.values())
        assertEquals(None, store().read())
    }

    @Test
    fun `signing in restarts the download`() {
        preferences.accessToken = null
        answers += "fresh"
        val observer = downloader().download(1, TimeUnit.MINUTES).test().settle()

        // Storing a token and running the scheduler lets the token provider emit, which restarts
        // the download for the existing subscriber.
        preferences.accessToken = "token"
        scheduler.triggerActions()

        assertEquals(1, requests)
        assertEquals(Either.right("fresh"), observer.values().last())
    }

    @Test
    fun `with the network check a restored connection makes a new request`() {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the monitor see no connection once checkRequests asks it to
        // check again.
        shadowOf(manager).setActiveNetworkInfo(null)
        connectivity.checkRequests.onNext(Unit)
        answers.addAll(listOf(IOException("offline"), "fresh"))
        // With networkCheck on, the first request still runs and fails with the queued
        // IOException.
        val observer = downloader(networkCheck = true).download(1, TimeUnit.MINUTES).test().settle()
        assertEquals(1, requests)

        // A connected Wi-Fi network plus a new check request makes the monitor report the
        // connection again, and the downloader retries with the next answer.
        shadowOf(manager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        connectivity.checkRequests.onNext(Unit)
        scheduler.triggerActions()

        assertEquals(2, requests)
        assertEquals(Either.right("fresh"), observer.values().last())
    }
}
