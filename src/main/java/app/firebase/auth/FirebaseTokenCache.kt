/*
 * Supplies Firebase token download streams from the API, one per user and Firebase app pair. get
 * builds a CacheKey and looks it up in tokenCache, whose lambda builds a TokenSource for that key.
 * Each TokenSource wraps a getFirebaseToken request in a downloader keyed by
 * CacheKeys.FIREBASE_TOKEN_KEY.
 */
package app.firebase.auth

import app.calendar.remote.LoadingCache
import app.cache.disk.CacheKeys
import app.di.usecase.DownloaderFactory
import app.error.AppError
import app.network.error.toDownloader
import app.network.error.unwrapResponse
import arrow.core.Either
import com.qualarel.zumbaanywhere.api.ApiService
import com.qualarel.zumbaanywhere.api.model.FirebaseTokenRequest
import com.qualarel.zumbaanywhere.api.model.FirebaseTokenResponse
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class FirebaseTokenCache(
	private val apiService: ApiService,
	private val downloaderCreator: DownloaderFactory
) {

	val tokenCache = LoadingCache<CacheKey, TokenSource> {
		TokenSource(it)
	}

	/**
	 * The token stream of one user in one Firebase app, shared through tokenCache.
	 */
	fun get(userId: String, firebaseAppName: String): Observable<Either<AppError, FirebaseTokenResponse>> =
		tokenCache[CacheKey(userId, firebaseAppName)].tokenFlow

	/**
	 * As a data class its equals and hashCode compare both fields, so two lookups with the same
	 * user id and app name give equal keys.
	 */
	data class CacheKey(
		val userId: String,
		val firebaseAppName: String
	)

	/**
	 * Declared inner so it can use apiService and downloaderCreator of the enclosing cache.
	 */
	inner class TokenSource(cacheKey: CacheKey) {
		/**
		 * The download is keyed per CacheKey, and downloadWithDefaults receives ten minutes.
		 */
		val tokenFlow: Observable<Either<AppError, FirebaseTokenResponse>> = apiService.getFirebaseToken(FirebaseTokenRequest(cacheKey.userId, cacheKey.firebaseAppName))
				.toDownloader(downloaderCreator, CacheKeys.FIREBASE_TOKEN_KEY(cacheKey))
				.downloadWithDefaults(10, TimeUnit.MINUTES)
	}
}
