/*
 * Stand-in for the app's backend: one HTTP server on 127.0.0.1 (mockwebserver with a Dispatcher)
 * that serves ApiService, the token refresh and health-check service, IpConfigService and the
 * assetlinks Service from in-memory state seeded from stubs/resources/backend/seed.json.
 *
 *     val backend = BackendServer.start()      // seeded, random port
 *     backend.url()                           // "http://127.0.0.1:<port>/", the base URL of every service
 *     backend.maintenance = true              // API routes answer 503, the health check fails
 *     backend.shutdown()
 */
package stubs.backend

import com.qualarel.zumbaanywhere.api.model.Feedback
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.mockwebserver.MockWebServer
import java.io.InputStreamReader
import java.net.InetAddress

class BackendServer private constructor(seed: Seed) {

    private val server = MockWebServer()
    private val address = InetAddress.getByName("127.0.0.1")
    private val state = BackendState(seed, System.currentTimeMillis())
    private val dispatcher = BackendDispatcher(state, ::url, address)

    /** When on, every API route answers 503 (the app's maintenance trigger) and the health check fails. */
    var maintenance: Boolean
        get() = dispatcher.maintenance
        set(value) {
            dispatcher.maintenance = value
        }

    /** Lifetime of new access tokens, in seconds (the login response's expires_in). */
    var accessTokenLifetimeSeconds: Int
        get() = synchronized(state) { state.accessTokenLifetimeSeconds }
        set(value) = synchronized(state) { state.accessTokenLifetimeSeconds = value }

    /** The minimum app version that mobileapp/versions answers. */
    var minimumAppVersion: String
        get() = synchronized(state) { state.minimumAppVersion }
        set(value) = synchronized(state) { state.minimumAppVersion = value }

    /** The base URL of every service, with a trailing slash: http://127.0.0.1:<port>/ */
    fun url(): String = "http://" + address.hostAddress + ":" + server.port + "/"

    fun shutdown() {
        server.shutdown()
    }

    /** The server's clock: the wall clock plus every advanceClock. */
    fun now(): Long = synchronized(state) { state.now() }

    /** Moves the server's clock forward, so tokens expire as if that time had passed. */
    fun advanceClock(millis: Long) = synchronized(state) { state.clockOffsetMillis += millis }

    /** Expires every access token issued so far; refresh tokens stay valid. */
    fun expireAccessTokens() = synchronized(state) {
        state.accessTokens.values.forEach { it.expiresAt = state.now() }
    }

    /** A cross-app token for the user, as a sibling app signed in as that user holds it. */
    fun issueAppToken(username: String): AppToken = synchronized(state) {
        state.issueAppToken(username, state.users[username]?.let { dispatcher.avatarUrl(it) })
    }

    /** The package names that the assetlinks file vouches for. */
    fun appPackages(): List<String> = synchronized(state) { state.appCertificates.keys.toList() }

    /** The signing certificate of a sibling app named in the assetlinks file. */
    fun appCertificate(packageName: String): ByteArray? = synchronized(state) { state.appCertificates[packageName]?.clone() }

    fun feedbackReceived(): List<FeedbackEntry> = synchronized(state) { state.feedback.toList() }

    fun feedbackMessages(): List<Feedback> = synchronized(state) { state.feedback.map { it.feedback } }

    /** Forgets all feedback, so the app-rate config says again that none was given. */
    fun forgetFeedback() = synchronized(state) { state.feedback.clear() }

    fun notificationTokens(username: String): Set<String> =
            synchronized(state) { state.notificationTokens[username].orEmpty().toSet() }

    fun advertiserIds(username: String): List<String> =
            synchronized(state) { state.advertiserIds[username].orEmpty().toList() }

    fun passwordResets(): List<String> = synchronized(state) { state.passwordResets.toList() }

    fun firebaseTokensIssued(): List<String> = synchronized(state) { state.firebaseTokens.toList() }

    /** The ids of the user's classes still held (deleted ones are gone). */
    fun classIds(username: String): List<String> =
            synchronized(state) { state.classes.values.filter { it.instructor == username }.map { it.id } }

    /** When the class went live and ended (server clock), or null; throws for an unknown class. */
    fun classStartedAt(classId: String): Long? = synchronized(state) { state.classes.getValue(classId).startedAt }

    fun classEndedAt(classId: String): Long? = synchronized(state) { state.classes.getValue(classId).endedAt }

    fun classExists(classId: String): Boolean = synchronized(state) { state.classes.containsKey(classId) }

    /** Moves the class's start to [minutes] from the server's now (negative: already begun). */
    fun startClassIn(classId: String, minutes: Long) = synchronized(state) {
        state.classes.getValue(classId).startMillis = state.now() + minutes * 60_000L
    }

    companion object {
        const val SEED = "/backend/seed.json"

        /** Starts a server seeded from the class path resource [seed], on 127.0.0.1 and a free port. */
        @JvmStatic
        @JvmOverloads
        fun start(seed: String = SEED): BackendServer {
            val stream = BackendServer::class.java.getResourceAsStream(seed)
                    ?: throw IllegalStateException("No seed $seed on the class path")
            val parsed = InputStreamReader(stream, Charsets.UTF_8).use {
                GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                        .fromJson(it, Seed::class.java)
            }
            return BackendServer(parsed).apply {
                server.dispatcher = dispatcher
                server.start(address, 0)
            }
        }
    }
}
