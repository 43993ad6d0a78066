/*
 * Performs process-wide startup once per main process: after Dagger injects the four fields in
 * super.onCreate(), it returns early in any other named process, then loads the native library,
 * sets Remote Config defaults and fetch interval, registers lifecycle observers, hands the auth
 * module its fragment providers and repository, and initializes WorkManager and EmojiCompat.
 */
package com.qualarel.zumbaanywhere

import android.app.ActivityManager
import android.content.Context
import android.os.Process

import androidx.emoji.bundled.BundledEmojiCompatConfig
import androidx.emoji.text.EmojiCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.WorkerFactory

import app.auth.component.AuthComponentHolder
import app.component.AuthRepositoryImpl
import app.mobile.core.component.DaggerAppComponent
import app.config.StreamConfig

import app.ui.login.CrossAppLoginFragment
import app.ui.login.CredentialsLoginFragment
import com.qualarel.zumbaanywhere.shared.AppBackgroundDetector
import com.qualarel.zumbaanywhere.utils.ForegroundNotifier

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import io.reactivex.plugins.RxJavaPlugins

import javax.inject.Inject

import dagger.android.support.DaggerApplication

class App : DaggerApplication() {
    val androidInjector by lazy {
        DaggerAppComponent
                .builder()
                .application(this)
                .build()
    }

    override fun applicationInjector() = androidInjector

    @Inject
    lateinit var appBackgroundDetector: AppBackgroundDetector

    @Inject
    lateinit var foregroundNotifier: ForegroundNotifier

    @Inject
    lateinit var customWorkerFactory: WorkerFactory

    @Inject
    lateinit var authRepository: AuthRepositoryImpl

    override fun onCreate() {
        super.onCreate()

        // Skip the initialization below when running in a process other than the main one
        val pid = Process.myPid()
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val runningAppProcesses = activityManager?.runningAppProcesses
        // Matches this pid against the running processes; if the service or the list is
        // unavailable the name stays null and setup continues as in the main process.
        val processName = runningAppProcesses?.filter {
            it.pid == pid
        }?.map { it.processName }?.firstOrNull()

        if (processName != null && processName != packageName) {
            return
        }

        RxJavaPlugins.setErrorHandler { }

        // Native library needs to be initiated before any call to it's methods
        System.loadLibrary("native-lib")

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Fetches are allowed at most every 14400 seconds (four hours); until one activates,
        // StreamConfig.defaults supply the values.
        remoteConfig.setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(14400L)
                        .build()
        )
        remoteConfig.setDefaultsAsync(StreamConfig.defaults)
        remoteConfig.fetchAndActivate().addOnCompleteListener { }

        ProcessLifecycleOwner.get().lifecycle
                .apply {
                    addObserver(foregroundNotifier)
                    addObserver(appBackgroundDetector)
                }

        // Each lambda builds a new fragment per call rather than sharing one instance.
        AuthComponentHolder.loginFragmentProvider = { CredentialsLoginFragment() }
        AuthComponentHolder.crossAppLoginFragmentProvider = { CrossAppLoginFragment() }
        AuthComponentHolder.authDependencyComponent = authRepository

        // Manual WorkManager initialization with this configuration makes it create workers
        // through the injected factory instead of its default one.
        val config = Configuration.Builder()
                .apply {
                    setWorkerFactory(customWorkerFactory)
                }
                .build()

        WorkManager.initialize(this, config)
        EmojiCompat.init(BundledEmojiCompatConfig(this))
    }
}
