/*
 * Retrofit interface that fetches a site's Digital Asset Links file, relative to the base URL.
 */
package com.meldetor.auth.ipcservice

import com.meldetor.auth.ipcservice.model.Section
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers

interface Service {

    @GET(".well-known/assetlinks.json")
    @Headers("Accept: application/json")
    fun assetLinksJson(): Single<List<Section>>
}
