package com.qualarel.zumbaanywhere.api

import com.qualarel.zumbaanywhere.api.model.LoginResponse

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

import io.reactivex.Single

/**
 * The calls that run on the client without the authenticator and the shared cache: the
 * refresh-token grant and the health check.
 */
interface InterceptorsApiService {

    @FormUrlEncoded
    @POST("user/authenticate")
    fun refreshToken(
            @Field("refresh_token") refreshToken: String,
            @Field("client_id") clientId: String,
            @Field("client_secret") clientSecret: String,
            @Field("grant_type") grantType: String): Call<LoginResponse>

    @GET("health")
    fun checkAPIHealth(): Single<ResponseBody>
}
