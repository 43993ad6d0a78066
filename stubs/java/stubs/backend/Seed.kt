/*
 * Stand-in for the app's backend: the shape of its seed data file (stubs/resources/backend/seed.json),
 * read with the snake_case naming the app's own Gson uses. Every field may be absent, so all are
 * nullable.
 */
package stubs.backend

class Seed(
    val settings: SeedSettings?,
    val users: List<SeedUser>?,
    val classes: List<SeedClass>?,
    val apps: List<SeedApp>?,
    val ipLocations: List<SeedIpLocation>?
)

class SeedSettings(
    val accessTokenLifetimeSeconds: Int?,
    val appTokenLifetimeSeconds: Int?,
    val minimumAppVersion: String?,
    val minimumDaysBeforeFeedback: Int?,
    val videoAvailableMinutes: Long?,
    val rtmpLink: String?
)

class SeedUser(
    val id: String?,
    val pid: String?,
    val username: String?,
    val password: String?,
    val emailAddress: String?,
    val firstName: String?,
    val lastName: String?,
    val benefits: List<String>?,
    val facebookToken: String?
)

class SeedClass(
    val id: String?,
    val instructor: String?,
    val name: String?,
    val streamType: String?,
    val startInMinutes: Long?,
    val durationMinutes: Long?,
    val videoAvailableMinutes: Long?,
    val price: Double?,
    val priceCurrency: String?,
    val code: String?,
    val feeType: String?,
    val provider: String?,
    val instructorNotesToCustomer: String?,
    val paypalCreditToken: String?,
    val rtmpLink: String?,
    val rtmpLinkBackup: String?,
    val rtmpStreamKey: String?,
    val rtmpUsername: String?,
    val rtmpPassword: String?,
    val testingRtmpLink: String?,
    val testingRtmpStreamKey: String?,
    val testingRtmpUsername: String?,
    val testingRtmpPassword: String?,
    val chatId: String?,
    val startedInMinutes: Long?,
    val endedInMinutes: Long?,
    val registrations: List<SeedRegistration>?,
    val comments: List<SeedComment>?
)

class SeedRegistration(
    val studentName: String?,
    val registrationMethod: String?,
    val attended: Boolean?
)

class SeedComment(
    val name: String?,
    val text: String?,
    val minutesAgo: Long?
)

class SeedApp(
    val packageName: String?,
    val certificate: String?
)

class SeedIpLocation(
    val prefix: String?,
    val country: String?,
    val countryIso: String?,
    val countryEu: Boolean?,
    val regionName: String?,
    val regionCode: String?,
    val zipCode: String?,
    val city: String?,
    val latitude: Double?,
    val longitude: Double?,
    val timeZone: String?,
    val asn: String?,
    val asnOrg: String?
)
