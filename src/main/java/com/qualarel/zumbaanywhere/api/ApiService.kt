/*
 * Declares the Retrofit endpoints of the app's backend: each call returns a cold RxJava Single
 * carrying a converted response body, or a Completable when only success or failure matters, and
 * no request is sent until it is subscribed. Password, Facebook and cross-app logins all resolve
 * to LoginResponse, while the class details, students, comments, edit and repost link endpoints
 * take the class id as a path segment.
 */
package com.qualarel.zumbaanywhere.api

import com.qualarel.zumbaanywhere.api.model.AdvertisingIdRequest
import com.qualarel.zumbaanywhere.api.model.AppVersionResponse
import com.qualarel.zumbaanywhere.api.model.ClassComment
import com.qualarel.zumbaanywhere.api.model.ClassLink
import com.qualarel.zumbaanywhere.api.model.ClassStudent
import com.qualarel.zumbaanywhere.api.model.Config
import com.qualarel.zumbaanywhere.api.model.FacebookLoginRequest
import com.qualarel.zumbaanywhere.api.model.Feedback
import com.qualarel.zumbaanywhere.api.model.FeedbackMessage
import com.qualarel.zumbaanywhere.api.model.FeedbackResponse
import com.qualarel.zumbaanywhere.api.model.FirebaseNotificationsToken
import com.qualarel.zumbaanywhere.api.model.FirebaseTokenRequest
import com.qualarel.zumbaanywhere.api.model.FirebaseTokenResponse
import com.qualarel.zumbaanywhere.api.model.LoginRequest
import com.qualarel.zumbaanywhere.api.model.LoginResponse
import com.qualarel.zumbaanywhere.api.model.OnlineClass
import com.qualarel.zumbaanywhere.api.model.OnlineClassDetails
import com.qualarel.zumbaanywhere.api.model.StreamType
import com.qualarel.zumbaanywhere.api.model.UserResponse

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import io.reactivex.Completable
import io.reactivex.Single

interface ApiService {

    @POST("user/authenticate")
    fun login(
            @Body body: LoginRequest): Single<LoginResponse>

    @POST("user/firebase_authenticate")
    fun getFirebaseToken(
            @Body body: FirebaseTokenRequest
    ): Single<FirebaseTokenResponse>

    @GET("user")
    fun user(): Single<UserResponse>

    @GET("v5/user/config")
    fun appRateConfig(): Single<Config>

    /**
     * Retrofit turns streamType into its query value with the registered string converter, by
     * default toString().
     */
    @GET("v7/online_class/classes")
    fun classes(@Query("stream_type") streamType: StreamType): Single<List<OnlineClass>>

    @GET("v7/online_class/class/{id}")
    fun classDetails(@Path("id") classId: String): Single<OnlineClassDetails>

    @GET("v7/online_class/class/{id}/registrations")
    fun classStudents(@Path("id") classId: String): Single<List<ClassStudent>>

    /**
     * Completes on a 2xx response and otherwise errors with HttpException.
     */
    @POST("v7/online_class/class/{id}/started")
    fun sendLivestreamStarted(
            @Path("id") liveStreamId: String): Completable

    @POST("v7/online_class/class/{id}/ended")
    fun sendLivestreamEnded(
            @Path("id") liveStreamId: String): Completable

    @POST("v4/user/feedback")
    fun sendFeedback(
            @Body body: Feedback): Single<FeedbackResponse>

    @POST("mobileapp/advertisers")
    fun sendAdvertisingId(
            @Body advertisingIdRequest: AdvertisingIdRequest
    ): Completable

    /**
     * Sent as a form-encoded body with a single username field; the result is the raw unparsed
     * ResponseBody, which must be consumed or closed to free the connection.
     */
    @FormUrlEncoded
    @POST("user/reset_password")
    fun resetPassword(
            @Field("username") userName: String): Single<ResponseBody>

    /**
     * Retrofit omits the Authorization header when authorization is null, so this header is set
     * only when the caller passes a value.
     */
    @DELETE("user/notification")
    fun deleteNotificationToken(
            @Header("Authorization") authorization: String?,
            @Query(value = "external_id") externalId: String
    ): Single<ResponseBody>

    @PUT("user/notification")
    fun updateNotificationToken(
            @Body firebaseNotificationsToken: FirebaseNotificationsToken
    ): Single<ResponseBody>


    @GET("v7/online_class/class/livestream/create/link")
    fun createClassLink(): Single<ClassLink>

    @GET("v7/online_class/class/livestream/{id}/edit/link")
    fun editClassLink(@Path("id") classId: String): Single<ClassLink>

    @GET("v7/online_class/class/livestream/{id}/repost/link")
    fun repostClassLink(@Path("id") classId: String): Single<ClassLink>

    @DELETE("v7/online_class/class/{id}")
    fun deleteClass(@Path("id") classId: String): Completable

    @GET("v7/online_class/class/{id}/comments")
    fun classComments(@Path("id") classId: String): Single<List<ClassComment>>

    /**
     * The integer conversation id fills the path and message is serialized as the body.
     */
    @PUT("v4/user/feedback/{id}")
    fun updateFeedback(@Path("id") conversationId: Int, @Body message: FeedbackMessage): Completable

    /**
     * Posts to the same user/authenticate path as login; only the body type differs.
     */
    @POST("user/authenticate")
    fun loginFacebook(@Body body: FacebookLoginRequest): Single<LoginResponse>

    /**
     * All four values go as form fields in the request body rather than as query parameters.
     */
    @FormUrlEncoded
    @POST("mobileapp/token")
    fun loginCrossApp(
            @Field("app_token") appToken: String,
            @Field("client_id") clientId: String,
            @Field("client_secret") clientSecret: String,
            @Field("scope") scope: String
    ): Single<LoginResponse>

    /**
     * The leading slash resolves this path against the host root, discarding any path segments of
     * the base URL that the other, relative paths keep.
     */
    @GET("/mobileapp/versions")
    fun getAppVersionInfo(): Single<AppVersionResponse>
}
