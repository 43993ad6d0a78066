/*
 * Stand-in for the app's backend: answers every route of ApiService, of the token refresh and
 * health-check service (InterceptorsApiService), of IpConfigService (ifconfig.co "json") and of
 * the assetlinks Service, plus the web pages its links point at (class form, class page, images).
 * Each answer is computed from BackendState and the request. Errors carry the body the app's
 * error parser reads: {"title": ..., "message": ...}.
 */
package stubs.backend

import com.qualarel.zumbaanywhere.AppConstants
import com.qualarel.zumbaanywhere.api.model.AppVersionResponse
import com.qualarel.zumbaanywhere.api.model.ClassLink
import com.qualarel.zumbaanywhere.api.model.Config
import com.qualarel.zumbaanywhere.api.model.Feedback
import com.qualarel.zumbaanywhere.api.model.FeedbackResponse
import com.qualarel.zumbaanywhere.api.model.FirebaseTokenResponse
import com.qualarel.zumbaanywhere.api.model.IpConfig
import com.qualarel.zumbaanywhere.api.model.LoginResponse
import com.qualarel.zumbaanywhere.api.model.OnlineClass
import com.qualarel.zumbaanywhere.api.model.OnlineClassDetails
import com.qualarel.zumbaanywhere.api.model.Review
import com.qualarel.zumbaanywhere.api.model.UserAgent
import com.qualarel.zumbaanywhere.api.model.Benefit
import com.qualarel.zumbaanywhere.api.model.StreamType
import com.qualarel.zumbaanywhere.api.model.UserResponse
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

class BackendDispatcher(
        private val state: BackendState,
        private val baseUrl: () -> String,
        private val serverAddress: InetAddress
) : Dispatcher() {

    /** When on, every API route answers 503 and the health check fails. */
    @Volatile
    var maintenance = false

    /** The same naming as the app's Gson (GsonFactory), so JSON keys are what the app reads. */
    private val gson: Gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

    private class Call(val request: RecordedRequest, val params: Map<String, String>, val user: BackendUser?)

    private class Route(val method: String, pattern: String, val api: Boolean, val auth: Boolean,
                        val handler: (Call) -> MockResponse) {
        val segments = pattern.split('/')
    }

    private class HttpError(val code: Int, val title: String, message: String) : Exception(message)

    private val routes = listOf(
            Route("POST", "user/authenticate", api = true, auth = false, handler = ::authenticate),
            Route("POST", "mobileapp/token", api = true, auth = false, handler = ::crossAppToken),
            Route("POST", "user/firebase_authenticate", api = true, auth = true, handler = ::firebaseToken),
            Route("GET", "user", api = true, auth = true, handler = ::user),
            Route("POST", "user/reset_password", api = true, auth = false, handler = ::resetPassword),
            Route("PUT", "user/notification", api = true, auth = true, handler = ::putNotificationToken),
            Route("DELETE", "user/notification", api = true, auth = true, handler = ::deleteNotificationToken),
            Route("GET", "v5/user/config", api = true, auth = true, handler = ::config),
            Route("POST", "v4/user/feedback", api = true, auth = true, handler = ::sendFeedback),
            Route("PUT", "v4/user/feedback/{id}", api = true, auth = true, handler = ::updateFeedback),
            Route("POST", "mobileapp/advertisers", api = true, auth = true, handler = ::advertiser),
            Route("GET", "mobileapp/versions", api = true, auth = false, handler = ::versions),
            Route("GET", "v7/online_class/classes", api = true, auth = true, handler = ::classes),
            Route("GET", "v7/online_class/class/livestream/create/link", api = true, auth = true) { formLink(it, "create") },
            Route("GET", "v7/online_class/class/livestream/{id}/edit/link", api = true, auth = true) { formLink(it, "edit") },
            Route("GET", "v7/online_class/class/livestream/{id}/repost/link", api = true, auth = true) { formLink(it, "repost") },
            Route("GET", "v7/online_class/class/{id}", api = true, auth = true, handler = ::classDetails),
            Route("DELETE", "v7/online_class/class/{id}", api = true, auth = true, handler = ::deleteClass),
            Route("GET", "v7/online_class/class/{id}/registrations", api = true, auth = true) { json(ownClass(it).registrations) },
            Route("GET", "v7/online_class/class/{id}/comments", api = true, auth = true) { json(ownClass(it).comments) },
            Route("POST", "v7/online_class/class/{id}/started", api = true, auth = true, handler = ::started),
            Route("POST", "v7/online_class/class/{id}/ended", api = true, auth = true, handler = ::ended),
            Route("GET", "health", api = true, auth = false, handler = ::health),
            Route("GET", "json", api = false, auth = false, handler = ::ipConfig),
            Route("GET", ".well-known/assetlinks.json", api = false, auth = false, handler = ::assetLinks),
            Route("GET", "classes/{id}", api = false, auth = false, handler = ::classPage),
            Route("GET", "web/class/form/{form}", api = false, auth = false, handler = ::formPage),
            Route("POST", "web/class/form/{form}", api = false, auth = false, handler = ::submitForm),
            Route("GET", "images/{name}", api = false, auth = false, handler = ::image)
    )

    override fun dispatch(request: RecordedRequest): MockResponse {
        val segments = request.requestUrl.pathSegments().filter { it.isNotEmpty() }
        val method = request.method ?: ""
        val matching = routes.filter { it.segments.size == segments.size && matches(it.segments, segments) }
        val route = matching.firstOrNull { it.method == method }
                ?: return error(HttpError(if (matching.isEmpty()) 404 else 405,
                        if (matching.isEmpty()) "Not Found" else "Method Not Allowed",
                        "No route for $method /${segments.joinToString("/")}"))
        if (route.api && maintenance) {
            return error(HttpError(503, "Maintenance", "The service is down for maintenance."))
        }
        val params = HashMap<String, String>()
        route.segments.forEachIndexed { i, s -> if (s.startsWith("{")) params[s.trim('{', '}')] = segments[i] }
        return synchronized(state) {
            try {
                val user = if (route.auth) bearerUser(request) else null
                route.handler(Call(request, params, user))
            } catch (e: HttpError) {
                error(e)
            }
        }
    }

    private fun matches(pattern: List<String>, segments: List<String>): Boolean =
            pattern.indices.all { pattern[it].startsWith("{") || pattern[it] == segments[it] }

    // ---- responses

    private fun json(body: Any, code: Int = 200): MockResponse = MockResponse()
            .setResponseCode(code)
            .setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(gson.toJson(body))

    private fun error(e: HttpError): MockResponse = MockResponse()
            .setResponseCode(e.code)
            .setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(JsonObject().apply {
                addProperty("title", e.title)
                addProperty("message", e.message)
            }.toString())

    private fun html(body: String, code: Int = 200): MockResponse = MockResponse()
            .setResponseCode(code)
            .setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>$body</body></html>")

    private fun noContent(): MockResponse = MockResponse().setResponseCode(204)

    private fun badRequest(message: String) = HttpError(400, "Bad Request", message)

    private fun notFound(message: String) = HttpError(404, "Not Found", message)

    // ---- request bodies

    /** The fields of a form body, or of a JSON object body. */
    private fun fields(request: RecordedRequest): Map<String, String> {
        val body = request.body.clone().readUtf8()
        val contentType = request.getHeader("Content-Type").orEmpty()
        if (contentType.startsWith("application/json")) {
            val element = try {
                JsonParser.parseString(body)
            } catch (e: Exception) {
                throw badRequest("The body is not valid JSON.")
            }
            if (!element.isJsonObject) throw badRequest("The body must be a JSON object.")
            return element.asJsonObject.entrySet()
                    .filter { it.value.isJsonPrimitive }
                    .associate { it.key to it.value.asString }
        }
        return body.split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
    }

    private fun Map<String, String>.required(name: String): String =
            this[name]?.takeIf { it.isNotBlank() } ?: throw badRequest("The field $name is required.")

    private fun bearerUser(request: RecordedRequest): BackendUser {
        val token = request.getHeader("Authorization")?.takeIf { it.startsWith("Bearer ") }?.substring("Bearer ".length)
        val grant = token?.let { state.accessTokens[it] }
        if (grant == null || grant.expiresAt <= state.now()) {
            throw HttpError(401, "Unauthorized", "The access token is missing, unknown or expired.")
        }
        return state.users[grant.username] ?: throw HttpError(401, "Unauthorized", "The user no longer exists.")
    }

    // ---- sign-in

    /** The client id and secret must be what native-lib gives AppConstants. */
    private fun checkClient(fields: Map<String, String>) {
        if (fields["client_id"] != AppConstants.clientId || fields["client_secret"] != AppConstants.clientSecret) {
            throw HttpError(401, "invalid_client", "Unknown client id or secret.")
        }
    }

    private fun issueTokens(user: BackendUser): MockResponse {
        val access = state.newSecret()
        val refresh = state.newSecret()
        state.accessTokens[access] = Grant(user.username,
                state.now() + TimeUnit.SECONDS.toMillis(state.accessTokenLifetimeSeconds.toLong()))
        state.refreshTokens[refresh] = user.username
        return json(LoginResponse(access, state.accessTokenLifetimeSeconds, refresh))
    }

    /** Password, Facebook-token and refresh-token grants share this endpoint; the fields tell them apart. */
    private fun authenticate(call: Call): MockResponse {
        val fields = fields(call.request)
        checkClient(fields)
        return when {
            fields["grant_type"] == "refresh_token" -> {
                val username = state.refreshTokens.remove(fields.required("refresh_token"))
                        ?: throw HttpError(400, "invalid_grant", "The refresh token is unknown or already used.")
                issueTokens(state.users[username]!!)
            }
            fields.containsKey("facebook_token") -> {
                val token = fields.required("facebook_token")
                fields.required("scope")
                val user = state.users.values.firstOrNull { it.facebookToken == token }
                        ?: throw HttpError(403, "Forbidden", "No account is linked to this Facebook login.")
                issueTokens(user)
            }
            else -> {
                val username = fields.required("username")
                val password = fields.required("password")
                fields.required("scope")
                val user = state.users[username]?.takeIf { it.password == password }
                        ?: throw HttpError(400, "invalid_grant", "The email or password is incorrect.")
                issueTokens(user)
            }
        }
    }

    private fun crossAppToken(call: Call): MockResponse {
        val fields = fields(call.request)
        checkClient(fields)
        fields.required("scope")
        val grant = state.appTokens[fields.required("app_token")]
        if (grant == null || grant.expiresAt <= state.now()) {
            throw HttpError(400, "invalid_grant", "The app token is unknown or expired.")
        }
        return issueTokens(state.users[grant.username]!!)
    }

    /** A Firebase custom token (an unsigned JWT) naming the user as uid, for the app's Firebase sign-in. */
    private fun firebaseToken(call: Call): MockResponse {
        val fields = fields(call.request)
        val userId = fields.required("user_id")
        val appName = fields.required("app_name")
        if (userId != call.user!!.id) throw HttpError(403, "Forbidden", "The user id is not the signed-in user's.")
        val issued = TimeUnit.MILLISECONDS.toSeconds(state.now())
        val encoder = Base64.getUrlEncoder().withoutPadding()
        // Firebase Auth accepts only custom tokens signed with RS256 by a service account and
        // carrying iss, sub and aud claims; this header names alg none and leaves the signature
        // part after the last dot empty, and the payload holds only uid, app_name, iat and exp, so
        // the real Firebase sign-in would refuse such a token.
        val header = JsonObject().apply { addProperty("alg", "none"); addProperty("typ", "JWT") }
        val payload = JsonObject().apply {
            addProperty("uid", userId)
            addProperty("app_name", appName)
            addProperty("iat", issued)
            addProperty("exp", issued + 3600)
        }
        val token = encoder.encodeToString(header.toString().toByteArray()) + "." +
                encoder.encodeToString(payload.toString().toByteArray()) + "."
        state.firebaseTokens.add(token)
        return json(FirebaseTokenResponse(token))
    }

    // ---- user

    private fun user(call: Call): MockResponse {
        val u = call.user!!
        return json(UserResponse(u.id, u.pid, u.username, u.emailAddress, u.firstName, u.lastName,
                u.benefits.map { Benefit(it) }, avatarUrl(u)))
    }

    fun avatarUrl(user: BackendUser): String = baseUrl() + "images/avatar-" + user.id + ".png"

    private fun resetPassword(call: Call): MockResponse {
        val username = fields(call.request).required("username")
        val user = state.users.values.firstOrNull { it.username.equals(username, true) || it.emailAddress.equals(username, true) }
                ?: throw notFound("No account uses $username.")
        state.passwordResets.add(user.username)
        return json(JsonObject().apply { addProperty("message", "A reset link was sent to ${user.emailAddress ?: user.username}.") })
    }

    private fun putNotificationToken(call: Call): MockResponse {
        val externalId = fields(call.request).required("external_id")
        val added = state.notificationTokens.getOrPut(call.user!!.username) { LinkedHashSet() }.add(externalId)
        return json(JsonObject().apply { addProperty("external_id", externalId); addProperty("added", added) })
    }

    private fun deleteNotificationToken(call: Call): MockResponse {
        val externalId = call.request.requestUrl.queryParameter("external_id")?.takeIf { it.isNotBlank() }
                ?: throw badRequest("The query parameter external_id is required.")
        if (state.notificationTokens[call.user!!.username]?.remove(externalId) != true) {
            throw notFound("The notification token is not registered.")
        }
        return json(JsonObject().apply { addProperty("external_id", externalId); addProperty("deleted", true) })
    }

    private fun config(call: Call): MockResponse {
        val given = state.feedback.any { it.username == call.user!!.username }
        return json(Config(Review(given, state.minimumDaysBeforeFeedback)))
    }

    private fun sendFeedback(call: Call): MockResponse {
        val fields = fields(call.request)
        val likedApp = fields["liked_app"]?.let {
            it.toBooleanStrictOrNull() ?: throw badRequest("The field liked_app must be true or false.")
        }
        if (fields["message"].isNullOrBlank() && likedApp == null) {
            throw badRequest("The feedback needs a message or a rating.")
        }
        // Every argument is given, so none of Feedback's device defaults is evaluated here.
        val feedback = Feedback(fields["message"], fields.required("app_version"), fields.required("platform"),
                fields.required("os_version"), fields["device_model"], likedApp)
        val entry = FeedbackEntry(state.feedback.size + 1, call.user!!.username, feedback, ArrayList())
        state.feedback.add(entry)
        return json(FeedbackResponse(entry.id))
    }

    private fun updateFeedback(call: Call): MockResponse {
        val id = call.params["id"]!!.toIntOrNull() ?: throw badRequest("The feedback id must be a number.")
        val entry = state.feedback.firstOrNull { it.id == id && it.username == call.user!!.username }
                ?: throw notFound("No feedback $id.")
        entry.updates.add(fields(call.request).required("message"))
        return noContent()
    }

    private fun advertiser(call: Call): MockResponse {
        val advertiserId = fields(call.request).required("advertiser_id")
        state.advertiserIds.getOrPut(call.user!!.username) { ArrayList() }.add(advertiserId)
        return noContent()
    }

    private fun versions(call: Call): MockResponse = json(AppVersionResponse(state.minimumAppVersion))

    private fun health(call: Call): MockResponse =
            json(JsonObject().apply { addProperty("status", "ok"); addProperty("time", state.now()) })

    // ---- classes

    private fun utc(millis: Long): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(millis)

    private fun classLink(c: BackendClass) = baseUrl() + "classes/" + c.id

    private fun classImage(c: BackendClass) = baseUrl() + "images/class-" + c.id + ".png"

    /** The signed-in instructor's class named by the path, or 404. */
    private fun ownClass(call: Call): BackendClass =
            state.classes[call.params["id"]]?.takeIf { it.instructor == call.user!!.username }
                    ?: throw notFound("No class ${call.params["id"]}.")

    private fun classes(call: Call): MockResponse {
        val raw = call.request.requestUrl.queryParameter("stream_type")
                ?: throw badRequest("The query parameter stream_type is required.")
        val streamType = BackendState.parseStreamType(raw) ?: throw badRequest("Unknown stream_type $raw.")
        return json(state.classes.values
                .filter { it.instructor == call.user!!.username && it.streamType == streamType }
                .map { c ->
                    OnlineClass(c.id, c.name, utc(c.startMillis), c.price, c.priceCurrency, c.code, classLink(c),
                            c.streamType, c.registrations.size, c.comments.size, classImage(c), c.durationSeconds,
                            utc(c.videoAvailableUntilMillis))
                })
    }

    private fun classDetails(call: Call): MockResponse {
        val c = ownClass(call)
        return json(OnlineClassDetails(
                id = c.id,
                name = c.name,
                effectiveDateUtc = utc(c.startMillis),
                price = c.price,
                priceCurrency = c.priceCurrency,
                classImageUrl = classImage(c),
                code = c.code.orEmpty(),
                instructorNotesToCustomer = c.instructorNotesToCustomer.orEmpty(),
                paypalCreditToken = c.paypalCreditToken.orEmpty(),
                link = classLink(c),
                registrationCount = c.registrations.size,
                rtmpLink = c.rtmpLink,
                rtmpLinkBackup = c.rtmpLinkBackup,
                rtmpStreamKey = c.rtmpStreamKey,
                rtmpUsername = c.rtmpUsername,
                rtmpPassword = c.rtmpPassword,
                testingRtmpLink = c.testingRtmpLink,
                testingRtmpStreamKey = c.testingRtmpStreamKey,
                testingRtmpUsername = c.testingRtmpUsername,
                testingRtmpPassword = c.testingRtmpPassword,
                streamDuration = c.durationSeconds,
                chatId = c.chatId,
                feeType = c.feeType,
                provider = c.provider
        ))
    }

    private fun deleteClass(call: Call): MockResponse {
        val c = ownClass(call)
        if (c.startedAt != null && c.endedAt == null) throw HttpError(409, "Conflict", "The class is live now.")
        state.classes.remove(c.id)
        return noContent()
    }

    private fun started(call: Call): MockResponse {
        val c = ownClass(call)
        if (c.endedAt != null) throw HttpError(409, "Conflict", "The class has already ended.")
        if (c.startedAt == null) c.startedAt = state.now()
        return noContent()
    }

    private fun ended(call: Call): MockResponse {
        val c = ownClass(call)
        if (c.startedAt == null) throw HttpError(409, "Conflict", "The class has not started.")
        if (c.endedAt == null) c.endedAt = state.now()
        return noContent()
    }

    // ---- the class web form behind the create, edit and repost links

    private fun formLink(call: Call, mode: String): MockResponse {
        val classId = if (mode == "create") null else ownClass(call).id
        val form = ClassForm(state.newSecret(), call.user!!.username, mode, classId)
        state.forms[form.id] = form
        return json(ClassLink(baseUrl() + "web/class/form/" + form.id))
    }

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun formPage(call: Call): MockResponse {
        val form = state.forms[call.params["form"]] ?: throw notFound("The form link is unknown or used.")
        val source = form.classId?.let { state.classes[it] }
        val start = if (form.mode == "edit" && source != null) utc(source.startMillis).substring(0, 16) else ""
        fun input(name: String, value: String) =
                "<label>$name <input name=\"$name\" value=\"${escape(value)}\"></label><br>"
        return html("<h1>${form.mode.replaceFirstChar { it.uppercase() }} class</h1>" +
                "<form method=\"post\">" +
                input("name", source?.name.orEmpty()) +
                input("start", start) +
                input("duration_minutes", source?.let { TimeUnit.SECONDS.toMinutes(it.durationSeconds).toString() }.orEmpty()) +
                input("price", source?.price?.toString().orEmpty()) +
                "<button type=\"submit\">Save</button></form>")
    }

    /** Creates, edits or reposts the class, then hands its id to the app through the page's JS bridge. */
    private fun submitForm(call: Call): MockResponse {
        val form = state.forms[call.params["form"]] ?: throw notFound("The form link is unknown or used.")
        val fields = fields(call.request)
        val start = try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US)
                    .apply { timeZone = TimeZone.getTimeZone("UTC"); isLenient = false }
                    .parse(fields.required("start")).time
        } catch (e: java.text.ParseException) {
            throw badRequest("The start must be yyyy-MM-ddTHH:mm (UTC).")
        }
        val name = fields.required("name")
        val duration = fields.required("duration_minutes").toLongOrNull()?.takeIf { it > 0 }
                ?: throw badRequest("The duration must be a positive number of minutes.")
        val price = fields.required("price").toDoubleOrNull()?.takeIf { it >= 0 }
                ?: throw badRequest("The price must be a number of at least 0.")
        val source = form.classId?.let { state.classes[it] ?: throw notFound("No class $it.") }
        val saved = if (form.mode == "edit") {
            source!!.apply {
                this.name = name
                startMillis = start
                durationSeconds = TimeUnit.MINUTES.toSeconds(duration)
                this.price = price
            }
        } else {
            val id = state.nextClassId()
            BackendClass(id, form.username, name, source?.streamType ?: StreamType.LIVESTREAM, start,
                    TimeUnit.MINUTES.toSeconds(duration),
                    source?.videoAvailableMillis ?: TimeUnit.MINUTES.toMillis(state.videoAvailableMinutes),
                    price, source?.priceCurrency ?: "USD", source?.code, source?.feeType, source?.provider,
                    source?.instructorNotesToCustomer, source?.paypalCreditToken, source?.rtmpLink ?: state.defaultRtmpLink,
                    source?.rtmpLinkBackup, state.newSecret(), source?.rtmpUsername, source?.rtmpPassword,
                    source?.testingRtmpLink, source?.testingRtmpStreamKey, source?.testingRtmpUsername,
                    source?.testingRtmpPassword, "chat-$id", null, null, ArrayList(), ArrayList())
                    .also { state.classes[it.id] = it }
        }
        state.forms.remove(form.id)
        return html("<p>Saved ${escape(saved.name)}.</p>" +
                "<script>window.ZinRecordApp.sendClassIdToApp(\"${saved.id}\");</script>")
    }

    private fun classPage(call: Call): MockResponse {
        val c = state.classes[call.params["id"]] ?: throw notFound("No class ${call.params["id"]}.")
        return html("<h1>${escape(c.name)}</h1><p>${utc(c.startMillis)} UTC, " +
                "${TimeUnit.SECONDS.toMinutes(c.durationSeconds)} min, ${c.price} ${c.priceCurrency}</p>" +
                "<p>${c.registrations.size} registered</p>")
    }

    /** A square PNG whose colour comes from the image name, for avatars and class images. */
    private fun image(call: Call): MockResponse {
        val name = call.params["name"]!!
        if (!name.endsWith(".png")) throw notFound("No image $name.")
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        val rgb = name.hashCode() and 0xFFFFFF
        for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, rgb)
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(bytes))
    }

    // ---- the other hosts: ifconfig.co and the assetlinks file

    /**
     * The caller's address: this server listens on loopback only, so the peer is the loopback
     * address it is bound to, unless a proxy names the client in X-Forwarded-For.
     */
    private fun ipConfig(call: Call): MockResponse {
        // ifconfig.co answers with the public address the request reached it from and looks the
        // location up in its own GeoIP data. Here the address is the first X-Forwarded-For entry
        // or, without that header, this server's own loopback address. The location is the first
        // state.ipLocations entry whose prefix starts that address, and a null prefix matches
        // every address.
        val ip = call.request.getHeader("X-Forwarded-For")?.substringBefore(',')?.trim() ?: serverAddress.hostAddress
        val address = InetAddress.getByName(ip)
        val decimal = address.address.takeIf { it.size == 4 }?.fold(0L) { acc, b -> (acc shl 8) or (b.toLong() and 0xFF) }
        val location = state.ipLocations.firstOrNull { ip.startsWith(it.prefix ?: "") }
        val agent = call.request.getHeader("User-Agent")
        val userAgent = agent?.let {
            val product = it.substringBefore(' ')
            UserAgent(product.substringBefore('/'), product.substringAfter('/', "").takeIf { v -> v.isNotEmpty() }, it)
        }
        return json(IpConfig(ip, decimal, location?.country, location?.countryIso, location?.countryEu,
                location?.regionName, location?.regionCode, location?.zipCode, location?.city, location?.latitude,
                location?.longitude, location?.timeZone, location?.asn, location?.asnOrg, address.hostName, userAgent))
    }

    /** One statement per sibling app, its fingerprint the SHA-256 of its signing certificate. */
    private fun assetLinks(call: Call): MockResponse {
        val statements = JsonArray()
        state.appCertificates.forEach { (packageName, certificate) ->
            val fingerprint = MessageDigest.getInstance("SHA-256").digest(certificate)
                    .joinToString(":") { String.format("%02X", it) }
            statements.add(JsonObject().apply {
                add("relation", JsonArray().apply { add("delegate_permission/common.get_login_creds") })
                add("target", JsonObject().apply {
                    addProperty("namespace", "android_app")
                    addProperty("package_name", packageName)
                    add("sha256_cert_fingerprints", JsonArray().apply { add(fingerprint) })
                })
            })
        }
        return MockResponse().setHeader("Content-Type", "application/json").setBody(statements.toString())
    }
}
