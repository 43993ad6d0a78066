/*
 * Stand-in for the app's backend: its in-memory state (users, tokens, classes with their
 * registrations and comments, feedback, notification tokens, advertiser ids, settings), seeded
 * from stubs/resources/backend/seed.json. The dispatcher reads and changes it under this object's
 * lock; tests read it through BackendServer.
 */
package stubs.backend

import com.qualarel.zumbaanywhere.api.model.ClassComment
import com.qualarel.zumbaanywhere.api.model.ClassStudent
import com.qualarel.zumbaanywhere.api.model.FeeType
import com.qualarel.zumbaanywhere.api.model.Feedback
import com.qualarel.zumbaanywhere.api.model.StreamType
import com.google.gson.annotations.SerializedName
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.TimeUnit

class BackendUser(
    val id: String,
    val pid: String,
    val username: String,
    var password: String,
    val emailAddress: String?,
    val firstName: String?,
    val lastName: String?,
    val benefits: List<String>,
    val facebookToken: String?
)

class BackendClass(
    val id: String,
    val instructor: String,
    var name: String,
    var streamType: StreamType,
    var startMillis: Long,
    var durationSeconds: Long,
    var videoAvailableMillis: Long,
    var price: Double,
    var priceCurrency: String,
    val code: String?,
    val feeType: FeeType?,
    val provider: String?,
    val instructorNotesToCustomer: String?,
    val paypalCreditToken: String?,
    val rtmpLink: String,
    val rtmpLinkBackup: String?,
    val rtmpStreamKey: String,
    val rtmpUsername: String?,
    val rtmpPassword: String?,
    val testingRtmpLink: String?,
    val testingRtmpStreamKey: String?,
    val testingRtmpUsername: String?,
    val testingRtmpPassword: String?,
    val chatId: String?,
    var startedAt: Long?,
    var endedAt: Long?,
    val registrations: MutableList<ClassStudent>,
    val comments: MutableList<ClassComment>
) {
    /** Until this moment the class counts as upcoming in the app (its video is available). */
    val videoAvailableUntilMillis: Long
        get() = startMillis + TimeUnit.SECONDS.toMillis(durationSeconds) + videoAvailableMillis
}

/** A feedback conversation: the first message as the app sent it, then each update. */
class FeedbackEntry(
    val id: Int,
    val username: String,
    val feedback: Feedback,
    val updates: MutableList<String>
)

/** A cross-app token as a sibling app holds it: what the backend's mobileapp/token accepts. */
class AppToken(
    val token: String,
    val expireDateMs: Long,
    val username: String,
    val firstName: String?,
    val thumbnailUrl: String?
)

/** A web form session behind a create, edit or repost link. */
class ClassForm(val id: String, val username: String, val mode: String, val classId: String?)

class Grant(val username: String, var expiresAt: Long)

class BackendState(seed: Seed, startMillis: Long) {
    private val random = SecureRandom()

    /** Milliseconds added to the wall clock; tests move time forward with BackendServer.advanceClock. */
    var clockOffsetMillis = 0L

    val settings = seed.settings
    var accessTokenLifetimeSeconds = settings?.accessTokenLifetimeSeconds ?: 3600
    var appTokenLifetimeSeconds = settings?.appTokenLifetimeSeconds ?: 3600
    var minimumAppVersion = settings?.minimumAppVersion ?: "1.0.0"
    var minimumDaysBeforeFeedback = settings?.minimumDaysBeforeFeedback ?: 7
    val videoAvailableMinutes = settings?.videoAvailableMinutes ?: 120L
    val defaultRtmpLink = settings?.rtmpLink ?: "rtmp://127.0.0.1:1935/live"

    val users: MutableMap<String, BackendUser> = LinkedHashMap()
    val classes: MutableMap<String, BackendClass> = LinkedHashMap()
    val accessTokens: MutableMap<String, Grant> = HashMap()
    val refreshTokens: MutableMap<String, String> = HashMap()
    val appTokens: MutableMap<String, Grant> = HashMap()
    val forms: MutableMap<String, ClassForm> = HashMap()
    val feedback: MutableList<FeedbackEntry> = ArrayList()
    val notificationTokens: MutableMap<String, MutableSet<String>> = HashMap()
    val advertiserIds: MutableMap<String, MutableList<String>> = HashMap()
    val passwordResets: MutableList<String> = ArrayList()
    val firebaseTokens: MutableList<String> = ArrayList()
    val appCertificates: MutableMap<String, ByteArray> = LinkedHashMap()
    val ipLocations: List<SeedIpLocation> = seed.ipLocations.orEmpty()

    init {
        seed.users.orEmpty().forEach { u ->
            val user = BackendUser(u.id!!, u.pid ?: u.id, u.username!!, u.password!!, u.emailAddress,
                    u.firstName, u.lastName, u.benefits.orEmpty(), u.facebookToken)
            users[user.username] = user
        }
        seed.classes.orEmpty().forEach { c ->
            val start = startMillis + TimeUnit.MINUTES.toMillis(c.startInMinutes ?: 0L)
            val onlineClass = BackendClass(
                    id = c.id!!,
                    instructor = c.instructor!!,
                    name = c.name!!,
                    streamType = parseStreamType(c.streamType) ?: StreamType.LIVESTREAM,
                    startMillis = start,
                    durationSeconds = TimeUnit.MINUTES.toSeconds(c.durationMinutes ?: 60L),
                    videoAvailableMillis = TimeUnit.MINUTES.toMillis(c.videoAvailableMinutes ?: videoAvailableMinutes),
                    price = c.price ?: 0.0,
                    priceCurrency = c.priceCurrency ?: "USD",
                    code = c.code,
                    feeType = FeeType.values().firstOrNull { serializedName(it) == c.feeType },
                    provider = c.provider,
                    instructorNotesToCustomer = c.instructorNotesToCustomer,
                    paypalCreditToken = c.paypalCreditToken,
                    rtmpLink = c.rtmpLink ?: defaultRtmpLink,
                    rtmpLinkBackup = c.rtmpLinkBackup,
                    rtmpStreamKey = c.rtmpStreamKey ?: newSecret(),
                    rtmpUsername = c.rtmpUsername,
                    rtmpPassword = c.rtmpPassword,
                    testingRtmpLink = c.testingRtmpLink,
                    testingRtmpStreamKey = c.testingRtmpStreamKey,
                    testingRtmpUsername = c.testingRtmpUsername,
                    testingRtmpPassword = c.testingRtmpPassword,
                    chatId = c.chatId,
                    startedAt = c.startedInMinutes?.let { startMillis + TimeUnit.MINUTES.toMillis(it) },
                    endedAt = c.endedInMinutes?.let { startMillis + TimeUnit.MINUTES.toMillis(it) },
                    registrations = c.registrations.orEmpty().map {
                        ClassStudent(it.studentName!!, it.registrationMethod!!, it.attended == true)
                    }.toMutableList(),
                    comments = c.comments.orEmpty().map {
                        val created = startMillis - TimeUnit.MINUTES.toMillis(it.minutesAgo ?: 0L)
                        ClassComment(it.name!!, it.text!!, TimeUnit.MILLISECONDS.toSeconds(created).toInt())
                    }.toMutableList()
            )
            classes[onlineClass.id] = onlineClass
        }
        seed.apps.orEmpty().forEach { appCertificates[it.packageName!!] = it.certificate!!.toByteArray(Charsets.UTF_8) }
    }

    fun now(): Long = System.currentTimeMillis() + clockOffsetMillis

    /** A random URL-safe string, used for every token, stream key and form id. */
    fun newSecret(): String {
        val bytes = ByteArray(24)
        random.nextBytes(bytes)
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }

    fun userById(id: String): BackendUser? = users.values.firstOrNull { it.id == id }

    /** The next numeric class id after the highest one held. */
    fun nextClassId(): String =
            ((classes.keys.mapNotNull { it.toLongOrNull() }.maxOrNull() ?: 0L) + 1).toString()

    /** A fresh cross-app token for the user, as a sibling app signed in as that user would hold. */
    fun issueAppToken(username: String, avatarUrl: String?): AppToken {
        val user = users[username] ?: throw IllegalArgumentException("No user $username")
        val token = newSecret()
        val expiresAt = now() + TimeUnit.SECONDS.toMillis(appTokenLifetimeSeconds.toLong())
        appTokens[token] = Grant(username, expiresAt)
        return AppToken(token, expiresAt, user.username, user.firstName, avatarUrl)
    }

    companion object {
        /** The stream type for a name: the enum's own name (what Retrofit puts in the query) or its JSON name. */
        fun parseStreamType(value: String?): StreamType? =
                StreamType.values().firstOrNull { it.name.equals(value, true) || serializedName(it).equals(value, true) }

        fun serializedName(constant: Enum<*>): String =
                constant.javaClass.getField(constant.name).getAnnotation(SerializedName::class.java)?.value ?: constant.name
    }
}
