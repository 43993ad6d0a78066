/*
 * Retrofit GET of json, relative to its base URL, parsed into IpConfig.
 */
package com.qualarel.zumbaanywhere.api

import com.qualarel.zumbaanywhere.api.model.IpConfig

import retrofit2.http.GET

import io.reactivex.Single

interface IpConfigService {
    @GET("json")
    fun config(): Single<IpConfig>
}
