/*
 * Builds livestream analytics events and forwards them to the class-status relay. Callers push
 * metadata through saveEvent into a subject, and the pipeline started at construction looks up the
 * stream host's IP from the metadata url. It then has createEvent combine that IP with device,
 * network, background state and the latest IP config. The IP config is a separate subscription
 * that overwrites a shared field, so each event carries whatever value had arrived by the time it
 * was built. Successful events go to the relay and errors are only logged.
 */
package com.qualarel.zumbaanywhere.firebase.db.model

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import app.livestream.classstatus.ClassStatusRelay
import app.error.AppError
import app.data.prefs.UserPreferences
import app.calendar.remote.IpConfigRepository
import app.network.error.logErrorWithDefaults
import app.network.error.switchMapRightObservable
import com.qualarel.zumbaanywhere.api.model.IpConfig
import com.qualarel.zumbaanywhere.shared.AppBackgroundDetector
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import arrow.core.getOrElse
import io.reactivex.subjects.PublishSubject
import arrow.core.Either

data class LivestreamEventCreator(
        private val gson: Gson,
        private val userPreferences: UserPreferences,
        private val backgroundDetector: AppBackgroundDetector,
        private val ipConfigDao: IpConfigRepository,
        private val classStatusNode: ClassStatusRelay,
        private val context: Context
) {
    /**
     * Last received IP config; stays null until the first one arrives.
     */
    private var ipConfig: IpConfig? = null
    private val eventSubject = PublishSubject.create<Either<AppError, LivestreamEventMetadata>>()
    /**
     * Resolved once per instance from the given context and reused for every event.
     */
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Computed on first use and cached, joining manufacturer, model and release with spaces.
     */
    private val deviceModel: String by lazy {
        """${Build.MANUFACTURER} ${Build.MODEL} ${Build.VERSION.RELEASE}"""
    }
    /**
     * Finds the name of the VERSION_CODES constant whose value equals the running SDK_INT by
     * reflection, and appends it to the release; if no field matches, the name part is empty.
     */
    private val systemVersion: String by lazy {
        """${Build.VERSION.RELEASE} ${Build.VERSION_CODES::class.java.fields.find { it.type == Int::class.java && it.getInt(null) == Build.VERSION.SDK_INT }?.name.orEmpty()}"""
    }


    private fun createEvent(category: String, action: String, eventParams: EventParams?): LivestreamEvent {
        // Null when there is no active network, which falls through to the "No connection" branch
        // below.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo

        val networkType: String
        val detailedNetworkType: String

        // Both values are vals assigned exactly once in each branch, so every path must set both.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
            when (activeNetworkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> {
                    networkType = "WiFi"
                    detailedNetworkType = networkType
                }
                ConnectivityManager.TYPE_MOBILE -> {
                    networkType = "Mobile"
                    detailedNetworkType = when (activeNetworkInfo.subtype) {
                        // Any other subtype is reported with its raw number, e.g. subtype 3 gives "3G 3".
                        TelephonyManager.NETWORK_TYPE_LTE -> "LTE"
                        else -> "3G " + activeNetworkInfo.subtype
                    }
                }
                else -> {
                    networkType = "Other"
                    detailedNetworkType = networkType
                }
            }
        } else {
            networkType = "No connection"
            detailedNetworkType = networkType
        }

        // The timestamp is in whole seconds: 1700000000123 ms divided by 1000 gives 1700000000.
        return LivestreamEvent(
                category,
                userPreferences.userId,
                "android",
                systemVersion,
                "1.3.1",
                deviceModel,
                action,
                System.currentTimeMillis() / 1000,
                backgroundDetector.inBackground,
                networkType,
                detailedNetworkType,
                ipConfig,
                createParams(eventParams)
        )
    }

    /**
     * Converts the params object into a generic map by serializing it to JSON and parsing that
     * back.
     */
    private fun createParams(eventParams: EventParams?): Map<String, Any> {
        return gson.fromJson(gson.toJson(eventParams),
                object : TypeToken<Map<String, Any?>>() {}.type)
    }

    @SuppressLint("CheckResult")
    private fun fetchIpConfig() {
        // Each emission replaces the stored config; events built before the first emission carry a
        // null config.
        ipConfigDao.ipConfig
                .subscribe {
                    ipConfig = it
                }
    }

    @SuppressLint("CheckResult")
    private fun handleSendingEvents() {
        // Only the first cached IP per host is used. A failed lookup still sends the event, with
        // an empty rtmpServerIp.
        eventSubject
                .switchMapRightObservable { metadata ->
                    ipConfigDao
                            .hostIpCache[metadata.url]
                            .ipLookup
                            .take(1)
                            .map { serverIpOrError ->
                                createEvent(metadata.category, metadata.action, metadata.eventParams.copy(
                                        rtmpServerIp = serverIpOrError.getOrElse { "" }
                                ))
                            }
                }
                .subscribe(::sendEvent)
    }

    /**
     * Right results are pushed to the relay's subject, while Left results are only logged under
     * the "LivestreamAnalytics" tag and are dropped.
     */
    private fun sendEvent(result: Either<AppError, LivestreamEvent>) {
        when (result) {
            is Either.Right -> classStatusNode.eventSubject.onNext(result.b)
            is Either.Left ->
                logErrorWithDefaults("LivestreamAnalytics",
                        "Can't create event: ${result.a}", result.a.throwable)
        }
    }

    /**
     * The subject is a PublishSubject that does not replay, so the pipeline must subscribe here
     * before any saveEvent call. Otherwise the earlier items would be lost.
     */
    init {
        fetchIpConfig()
        handleSendingEvents()
    }

    /**
     * Items are handled on the calling thread by the pipeline subscribed in init.
     */
    fun saveEvent(livestreamEventMetadata: Either<AppError, LivestreamEventMetadata>) =
            eventSubject.onNext(livestreamEventMetadata)
}
