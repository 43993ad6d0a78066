/*
 * Bridges the app's network, preference and analytics services to the auth module by implementing
 * its dependency interface. Each getter method returns a private property whose custom getter
 * builds a fresh adapter on every call, so callers never share an adapter instance. Login calls go
 * through ApiService and are converted to the auth module's response model. The token store writes
 * those responses into UserPreferences and later serves a cached or refreshed token zipped with
 * the current user. UserStateMapper turns a user's benefit slugs into a login result, and
 * LoggerAdapter forwards logs to CrashLogger.
 */
package app.component

import android.content.Context
import app.analytics.Analytics
import app.auth.login.AccessTypeMapper
import app.auth.login.LoginResult
import app.auth.api.AuthClient
import app.auth.api.TokenStore
import app.auth.api.UserProvider
import app.auth.client.TokenRequestManager
import app.auth.component.AuthDependencyComponent
import app.auth.login.navigation.LoginAnalytics
import app.auth.model.Benefit as Benefit2
import app.auth.model.LoginResponse as LoginResponse2
import app.auth.model.MembershipTier
import app.auth.model.UserResponse as UserResponse2
import app.auth.model.TokenResult
import app.cache.log.Logger
import app.calendar.remote.RefreshTokenSingle
import app.calendar.remote.TokenRefresher
import app.calendar.remote.UserRepository
import app.data.prefs.UserPreferences
import app.login.LoginMethod
import app.network.CrashLogger
import app.network.error.mapRight
import app.network.error.unWrap
import com.qualarel.zumbaanywhere.AppConstants
import com.qualarel.zumbaanywhere.api.ApiService
import com.qualarel.zumbaanywhere.api.model.FacebookLoginRequest
import com.qualarel.zumbaanywhere.api.model.LoginRequest
import com.qualarel.zumbaanywhere.api.model.LoginResponse
import com.qualarel.zumbaanywhere.api.model.UserResponse
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * Keeps no mutable state of its own; token and user data are read from the injected repository and
 * preferences on each call.
 */
class AuthRepositoryImpl(
    private val userDao: UserRepository,
    private val apiService: ApiService,
    private val userPreferences: UserPreferences,
    private val tokenRefresher: TokenRefresher,
    private val context: Context,
    private val analytics: Analytics,
) : AuthDependencyComponent {

    override fun getUserProvider() = userProvider

    /**
     * The JvmName rename stops this private property's generated getter from clashing on the JVM
     * with the overriding getUserProvider method.
     */
    @get:JvmName("userProviderValue")
    private val userProvider: app.auth.api.UserProvider
        get() = object : app.auth.api.UserProvider {
            override fun getUser(): Single<UserResponse2> {
                // take(1) plus singleOrError keeps only the first emission, and an empty stream
                // fails with NoSuchElementException. Each benefit is reduced to its slug, and a
                // null benefit list stays null.
                return userDao.downloader.downloadWithDefaults()
                    .take(1)
                    .singleOrError()
                    .mapRight { user: UserResponse ->
                        UserResponse2(
                            id = user.id,
                            username = user.username,
                            firstName = user.firstName,
                            benefits = user.benefits?.map { benefit ->
                                Benefit2(slug = benefit.slug)
                            },
                            avatarUrl = user.avatarUrl,
                        )
                    }
                    .unWrap()
            }
        }

    override fun getAuthenticator() = authenticator

    @get:JvmName("authenticatorValue")
    private val authenticator: AccessTypeMapper
        get() = UserStateMapper()

    override fun getAuthClient() = authClient

    @get:JvmName("authClientValue")
    private val authClient: AuthClient
        get() = object : AuthClient {
            // Cross-app login sends the external token with the app's client credentials and the
            // same scope string used by the other two login paths.
            override fun loginCrossApp(token: String): Single<LoginResponse2> {
                return apiService.loginCrossApp(
                    token,
                    clientId = AppConstants.clientId,
                    clientSecret = AppConstants.clientSecret,
                    scope = "basic dcd membership_status user_email online_class"
                ).toAuthModelSingle()
            }

            // Credential and Facebook logins wrap their data in a request body instead of passing
            // separate arguments.
            override fun loginWithCredentials(username: String, password: String): Single<LoginResponse2> {
                return apiService.login(
                    LoginRequest(
                        username = username,
                        password = password,
                        clientId = AppConstants.clientId,
                        clientSecret = AppConstants.clientSecret,
                        scope = "basic dcd membership_status user_email online_class"
                    )
                ).toAuthModelSingle()
            }

            override fun loginFacebook(facebookToken: String): Single<LoginResponse2> {
                return apiService.loginFacebook(
                    FacebookLoginRequest(
                        facebookToken = facebookToken,
                        clientId = AppConstants.clientId,
                        clientSecret = AppConstants.clientSecret,
                        scope = "basic dcd membership_status user_email online_class"
                    )
                ).toAuthModelSingle()
            }

            // Copies only the three token fields into the auth module's model; errors from the API
            // Single pass through map unchanged.
            fun Single<LoginResponse>.toAuthModelSingle(): Single<LoginResponse2> =
                map { response ->
                    LoginResponse2(
                        accessToken = response.accessToken,
                        expiresIn = response.expiresIn,
                        refreshToken = response.refreshToken
                    )
                }
        }

    override fun getLoginAnalytics() = loginAnalytics

    @get:JvmName("loginAnalyticsValue")
    private val loginAnalytics: LoginAnalytics
        get() = object : LoginAnalytics {
            // Screen names are fixed strings, and every event below uses the Account category with
            // an empty parameter list.
            override fun logSignInScreen() { analytics.logScreenView("Sign In") }
            // Each login method has its own success event name; the when is an exhaustive
            // expression, so adding a LoginMethod value requires a new branch here.
            override fun logSignInPassed(loginMethod: LoginMethod) {
                val eventName = when (loginMethod) {
                    LoginMethod.EMAIL -> "sign_in_pass"
                    LoginMethod.FACEBOOK -> "facebook_sign_in_pass"
                    LoginMethod.CROSS_APP -> "cross_app_sign_in_pass"
                    LoginMethod.SMART_LOCK -> "sign_in_pass_with_smart_lock"
                }
                analytics.logEvent("Account", eventName, emptyList())
            }
            override fun logUserNotValid() {
                analytics.logEvent("Account", "user_not_valid", emptyList())
            }
            override fun logSignInFailed(loginMethod: LoginMethod) {
                val eventName = when (loginMethod) {
                    LoginMethod.EMAIL -> "sign_in_fail"
                    LoginMethod.FACEBOOK -> "facebook_sign_in_fail"
                    LoginMethod.CROSS_APP -> "cross_app_sign_in_fail"
                    // Smart Lock failures share the email failure event name, so analytics cannot
                    // tell them apart.
                    LoginMethod.SMART_LOCK -> "sign_in_fail"
                }
                analytics.logEvent("Account", eventName, emptyList())
            }
            override fun logCrossAppSignInScreen() { analytics.logScreenView("Cross App Sign In") }
            override fun logCrossAppNotMe() {
                analytics.logEvent("Account", "cross_app_not_me", emptyList())
            }
        }

    override fun getLogger() = logger

    @get:JvmName("loggerValue")
    private val logger: Logger
        get() = LoggerAdapter()


    override fun getTokenRequestManager() = tokenRequestManager

    @get:JvmName("tokenRequestManagerValue")
    private val tokenRequestManager: TokenRequestManager
        get() = TokenRequestManager(context)


    override fun getTokenStore() = tokenStore

    @get:JvmName("tokenStoreValue")
    private val tokenStore: TokenStore
        get() = object : TokenStore {
            // Converts the token fields back to the API-side LoginResponse, because that is the
            // type UserPreferences saves.
            override fun saveLogin(loginResponse: LoginResponse2) {
                userPreferences.saveLoginResponse(
                    LoginResponse(
                        accessToken = loginResponse.accessToken,
                        expiresIn = loginResponse.expiresIn,
                        refreshToken = loginResponse.refreshToken
                    )
                )
            }

            override fun getToken(): Single<TokenResult> {
                // The user stream is cut to its first emission. For the token, suppose the expiry
                // is now+4000 ms: the cache check fails and RefreshTokenSingle runs on the io
                // scheduler, and the shared mapper reduces its response to the token string. A
                // null stored token also triggers a refresh.
                val userSingle = userDao.user
                    .take(1)
                    .singleOrError()
                    .unWrap()
                // Reuse the cached token while it is still valid for at least five seconds
                val accessTokenSingle = userPreferences.accessToken
                    ?.takeIf { System.currentTimeMillis() + 5000 < userPreferences.tokenExpiryTime }
                    ?.let { Single.just(it) }
                    ?: Single.create<LoginResponse>(RefreshTokenSingle(tokenRefresher))
                        .subscribeOn(Schedulers.io())
                        .map(AccessTokenMapper.accessTokenMapper)

                // zip waits for both the token and the user, and fails if either fails. The expiry
                // put into the result is read from preferences when the zip fires, after any
                // refresh has finished, not when the cache check ran.
                return Single.zip(accessTokenSingle, userSingle, BiFunction<String, UserResponse, TokenResult> { cachedToken, user ->
                    TokenResult(
                        token = cachedToken,
                        expireDateMs = userPreferences.tokenExpiryTime,
                        appPackage = context.packageName,
                        userName = user.username,
                        firstName = user.firstName,
                        thumbnailUrl = user.avatarUrl
                    )
                })
            }
        }


    /**
     * Adapts the auth logger to CrashLogger, replacing a null message with an empty string and
     * passing the throwable and fatal flag through unchanged.
     */
    class LoggerAdapter : Logger {
        override fun log(tag: String, message: String?, throwable: Throwable?, fatal: Boolean) {
            CrashLogger.log(tag, message ?: "", throwable, fatal)
        }

        override fun logMessage(tag: String, message: String?) {
            // Plain messages are not forwarded anywhere.
        }
    }


    /**
     * Classifies a user by three exact benefit slugs; a null benefit list counts as having none of
     * them.
     */
    class UserStateMapper : AccessTypeMapper {
        override fun map(user: UserResponse2): LoginResult {
            val hasMediaPlatform = user.benefits?.firstOrNull { it.slug == "media-platform" } != null
            val hasAppAccess = user.benefits?.firstOrNull { it.slug == "dcd-mobile-app-access" } != null
            val hasAllLevels = user.benefits?.firstOrNull { it.slug == "member-quadrant-all-levels" } != null

            // Order matters: a missing app-access benefit wins, so media-platform plus all-levels
            // without app access still gives ZIN_MEMBER. With app access, media-platform without
            // all-levels gives BASE, and app access alone gives DELINQUENT.
            val membershipTier = when {
                !hasAppAccess -> MembershipTier.ZIN_MEMBER
                hasAllLevels && hasMediaPlatform -> MembershipTier.PREMIUM
                hasMediaPlatform -> MembershipTier.BASE
                else -> MembershipTier.DELINQUENT
            }

            // ZIN_MEMBER and BASE both succeed with the first name, or an empty string if it is
            // null. PREMIUM yields Loading, and DELINQUENT yields Cancelled.
            return when (membershipTier) {
                MembershipTier.PREMIUM -> LoginResult.Loading
                MembershipTier.ZIN_MEMBER -> LoginResult.Success(user.firstName ?: "")
                MembershipTier.BASE -> LoginResult.Success(user.firstName ?: "")
                MembershipTier.DELINQUENT -> LoginResult.Cancelled
            }
        }
    }
}
