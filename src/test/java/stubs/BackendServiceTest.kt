package stubs

import android.app.Application
import android.content.Context
import android.os.Looper
import app.base.MaintenanceCheckerFactory
import app.base.MaintenanceChecker
import app.calendar.remote.TokenRefresherFactory
import app.calendar.remote.TokenRefresher
import app.data.prefs.UserPreferences
import app.di.factory.ApiServiceFactory
import app.di.factory.CacheFactory
import app.di.factory.UserPreferencesFactory
import app.di.factory.ContextModule
import app.di.factory.SchedulersModule
import app.di.factory.GsonFactory
import app.di.factory.NetworkModule
import app.di.factory.InterceptorsApiServiceFactory
import app.di.factory.IoSchedulerFactory
import app.di.factory.IpConfigServiceFactory
import app.di.factory.MainThreadSchedulerFactory
import app.di.factory.MaintenanceInterceptorFactory
import app.di.factory.Ok2CurlInterceptorFactory
import app.di.factory.OkHttpClientFactory
import app.di.factory.RetrofitFactory
import app.di.factory.UserAgentFactory
import app.di.factory.UserAgentInterceptorFactory
import app.network.TokenAuthenticator
import com.google.gson.Gson
import com.qualarel.zumbaanywhere.AppConstants
import com.qualarel.zumbaanywhere.api.ApiService
import com.qualarel.zumbaanywhere.api.InterceptorsApiService
import com.qualarel.zumbaanywhere.api.IpConfigService
import com.qualarel.zumbaanywhere.api.model.LoginRequest
import com.qualarel.zumbaanywhere.api.model.StreamType
import com.qualarel.zumbaanywhere.api.model.UserType
import io.reactivex.Scheduler
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import stubs.backend.BackendServer
import stubs.keystore.AndroidKeyStoreStandIn
import javax.inject.Provider

/**
 * The app's own Retrofit services, built through the app/di/factory factories as the app wires
 * them, reach the backend stand-in through the backend.url setting and get its computed answers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendServiceTest {

    private lateinit var backend: BackendServer
    private lateinit var preferences: UserPreferences
    private lateinit var api: ApiService
    private lateinit var interceptorsApi: InterceptorsApiService
    private lateinit var ipConfig: IpConfigService
    private lateinit var maintenanceChecker: MaintenanceChecker

    @Before
    fun setUp() {
        // A new server per test, not one per class as Host keeps, so its tokens and maintenance
        // switch start afresh each time.
        backend = BackendServer.start()
        // Set before any factory below runs, since the services take the backend's address from
        // this setting.
        System.setProperty("backend.url", backend.url())
        System.loadLibrary("native-lib")
        AndroidKeyStoreStandIn.install()

        val context: Context = RuntimeEnvironment.getApplication()
        val network = NetworkModule()
        // Each of these Providers builds through a new factory on every get() rather than handing
        // back one stored object.
        val gson = Provider { GsonFactory(network).get() as Gson }
        val io = Provider { IoSchedulerFactory(SchedulersModule()).get() as Scheduler }
        val main = Provider { MainThreadSchedulerFactory(SchedulersModule()).get() as Scheduler }
        val cache = Provider { CacheFactory(network) { context }.get() as Cache }
        preferences = UserPreferencesFactory(ContextModule()) { context }.get() as UserPreferences
        // Assigned before the checker and token refresher, which read this field through their
        // lambda Providers; reading a lateinit field before its assignment throws.
        interceptorsApi = InterceptorsApiServiceFactory(network, gson, io).get() as InterceptorsApiService
        maintenanceChecker = MaintenanceCheckerFactory({ interceptorsApi }, io, main).get() as MaintenanceChecker
        val tokenRefresher = TokenRefresherFactory({ interceptorsApi }, { preferences }).get() as TokenRefresher
        val userAgent = Provider { UserAgentFactory(network) { context }.get() as String }
        // The four lambdas give the client its Ok2Curl interceptor, the TokenAuthenticator that
        // refreshes tokens through tokenRefresher, the maintenance interceptor over
        // maintenanceChecker, and the headers interceptor that reads preferences and the user
        // agent.
        val client = OkHttpClientFactory(network, cache,
                { Ok2CurlInterceptorFactory(network).get() as Interceptor },
                { TokenAuthenticator(tokenRefresher, preferences, context) },
                { MaintenanceInterceptorFactory(network) { maintenanceChecker }.get() as app.http.MaintenanceInterceptor },
                { UserAgentInterceptorFactory(network, { preferences }, userAgent).get() as app.http.HeadersInterceptor }
        ).get() as OkHttpClient
        val retrofit = RetrofitFactory(network, gson, { client }, io).get() as Retrofit
        api = ApiServiceFactory(network) { retrofit }.get() as ApiService
        // Unlike ApiServiceFactory, this factory is given no Provider of the client built above.
        ipConfig = IpConfigServiceFactory(network, gson, cache, io).get() as IpConfigService
    }

    @After
    fun tearDown() {
        // Cleared so that a later test class does not pick up the address of this stopped server.
        System.clearProperty("backend.url")
        backend.shutdown()
    }

    /**
     * blockingGet rethrows Retrofit's HttpException for a non-2xx answer, which httpCode turns
     * into its status.
     */
    private fun login(username: String, password: String) = api.login(LoginRequest(username, password,
            AppConstants.clientId, AppConstants.clientSecret, "openid")).blockingGet()

    /**
     * Any success maps to 200, whatever the real 2xx code. Any other exception, such as a network
     * failure, escapes and fails the test.
     */
    private fun httpCode(block: () -> Any): Int =
            try {
                block()
                200
            } catch (e: HttpException) {
                e.code()
            }

    @Test
    fun `the app's services get computed answers from the backend`() {
        // no token yet: the authorized call is refused
        assertEquals(401, httpCode { api.user().blockingGet() })
        assertEquals(400, httpCode { login("ana@example.test", "wrong") })

        val first = login("ana@example.test", "Dance-2024")
        val second = login("ana@example.test", "Dance-2024")
        // Each login mints a new access token, so equal tokens would mean the server reused one.
        assertNotEquals(first.accessToken, second.accessToken)
        assertEquals(3600, second.expiresIn)
        // Later requests carry the saved token, here ana's second one.
        preferences.saveLoginResponse(second)

        val ana = api.user().blockingGet()
        assertEquals("ana@example.test", ana.username)
        assertEquals(UserType.BASE, ana.getAccessType())
        val classes = api.classes(StreamType.LIVESTREAM).blockingGet()
        assertTrue(classes.isNotEmpty())
        assertTrue(classes.all { it.streamType == StreamType.LIVESTREAM && it.link.startsWith(backend.url()) })
        assertEquals(404, httpCode { api.classDetails("no-such-class").blockingGet() })

        // Saving ben's login replaces ana's tokens, so the same user() call now answers for ben.
        preferences.saveLoginResponse(login("ben@example.test", "Merengue-2024"))
        assertEquals(UserType.ZIN_MEMBER, api.user().blockingGet().getAccessType())

        // an expired token is refreshed by the refresh-token grant and the call goes on
        backend.expireAccessTokens()
        // Read after the expiry, so the check below sees the refresh replace the stored token.
        val expired = preferences.accessToken
        assertEquals("ben@example.test", api.user().blockingGet().username)
        assertNotEquals(expired, preferences.accessToken)
        // and so is every later one, however many came before in the session
        repeat(7) {
            backend.expireAccessTokens()
            assertEquals("ben@example.test", api.user().blockingGet().username)
        }

        val ip = ipConfig.config().blockingGet()
        assertEquals("127.0.0.1", ip.ip)
        assertEquals(2130706433L, ip.ipDecimal)
    }

    @Test
    fun `maintenance fails the health check and raises the maintenance stream`() {
        assertTrue(interceptorsApi.checkAPIHealth().blockingGet().string().contains("ok"))
        // Subscribed before the switch, so the observer is already there when the failing calls
        // raise the stream.
        val maintenance = maintenanceChecker.maintenanceStream.test()

        backend.maintenance = true
        assertEquals(503, httpCode { interceptorsApi.checkAPIHealth().blockingGet() })
        assertEquals(503, httpCode { api.getAppVersionInfo().blockingGet() })

        // Robolectric runs work posted to the main looper only when it is idled, and the checker
        // was given the main-thread scheduler. So the loop idles the looper every 20 ms until a
        // value arrives or ten seconds pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (maintenance.valueCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // assertValue demands exactly one value equal to true, so a second emission, or a false
        // one, also fails.
        maintenance.assertValue(true)
    }
}
