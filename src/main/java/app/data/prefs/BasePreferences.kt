/*
 * Backs typed preference properties with one SharedPreferences file, optionally encrypted, and
 * turns their writes into reactive updates. Reading a delegated property records its default in
 * valueCache. Writing it goes through the single shared editor and then pushes the key and new
 * value into changes. withRefreshedValues combines an initial read with those changes and with
 * clearRequests, so a subclass builds each Flowable by first reading the property and then calling
 * this extension.
 */
package app.data.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.network.error.logDebug
import app.network.error.logErrorWithDefaults
import arrow.core.toOption
import arrow.core.Option
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import kotlin.reflect.KProperty

abstract class BasePreferences {
  private val sharedPrefs: SharedPreferences
  /**
   * Maps each key to the default of its property and is filled on the first read of that property;
   * clears emit these values.
   */
  val valueCache = mutableMapOf<String, Option<*>>()
  val changes: PublishProcessor<Pair<String, Option<*>>> = PublishProcessor.create()
  /**
   * Each onNext makes every flow built with withRefreshedValues emit its key's cached default.
   */
  val clearRequests: PublishProcessor<Unit> = PublishProcessor.create()
  /**
   * Created once in the constructor and reused by every write.
   */
  protected val editor: SharedPreferences.Editor

  /** The file and its shared editor, for sign-out to clear every key. */
  val preferences: SharedPreferences get() = sharedPrefs
  val sharedEditor: SharedPreferences.Editor get() = editor

  /**
   * When encrypted is true, values go to an EncryptedSharedPreferences file under a keystore
   * master key. If creating or reading that file throws, the plain file of the same name is used
   * instead.
   */
  constructor(context: Context, prefName: String, encrypted: Boolean) {
    sharedPrefs = if (encrypted) {
      try {
        val encryptedPreferences: SharedPreferences = EncryptedSharedPreferences.create(
            prefName,
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        // Reading all entries fails where encrypted preferences can't be used
        encryptedPreferences.all
        encryptedPreferences
      } catch (e: Exception) {
        logDebug("Preferences", "Encrypted preferences is not supported")
        logErrorWithDefaults("Preferences", "Encrypted preferences is not supported", e)
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
      }
    } else context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    editor = sharedPrefs.edit()
  }

  protected fun createIntProperty(key: String? = null, default: Int = -1) = PreferenceProperty(key, default)
  protected fun createLongProperty(key: String? = null, default: Long = -1L) = PreferenceProperty(key, default)
  protected fun createStringProperty(key: String? = null) = PreferenceProperty<String?>(key, null)
  protected fun createBooleanProperty(key: String? = null, default: Boolean = false) = PreferenceProperty(key, default)

  // Starts with the initial value, then emits changes of the key and its cached default after a clear
  fun <T> Flowable<Option<T>>.withRefreshedValues(prefKey: String): Flowable<Option<T>> =
      switchMap { initValue ->
        val clearedValues = clearRequests.map { valueCache[prefKey] as Option<T> }
        Flowable.merge(
            changes.filter { (key, _) -> key == prefKey }
                .map { (_, value) -> value as Option<T> }
                .startWith(initValue),
            clearedValues
        )
      }

  /**
   * When key is null, the Kotlin property name is used instead; the runtime type of the default
   * picks which SharedPreferences getter and putter are used.
   */
  inner class PreferenceProperty<out T>(private val key: String?, private val value: T) {
    operator fun <R> getValue(thisRef: R, property: KProperty<*>): @UnsafeVariance T {
      // The String? branch also matches a null default, so string properties can default to null;
      // a default of any unlisted type throws on every read.
      return when (value) {
        is String? -> sharedPrefs.getString(key ?: property.name, value) as T
        is Int -> sharedPrefs.getInt(key ?: property.name, value) as T
        is Long -> sharedPrefs.getLong(key ?: property.name, value) as T
        is Boolean -> sharedPrefs.getBoolean(key ?: property.name, value) as T
        is Float -> sharedPrefs.getFloat(key ?: property.name, value) as T
        is Set<*> -> sharedPrefs.getStringSet(key ?: property.name, value as Set<String>) as T
        else -> throw IllegalArgumentException("$value is not a valid Pref type")
      }.also { valueCache[key ?: property.name] = value.toOption() }
    }

    @SuppressLint("CommitPrefEdits")
    operator fun <R> setValue(thisRef: R, property: KProperty<*>, value: @UnsafeVariance T) {
      when (value) {
        is String -> editor.putString(key ?: property.name, value)
        is Int -> editor.putInt(key ?: property.name, value)
        is Long -> editor.putLong(key ?: property.name, value)
        is Boolean -> editor.putBoolean(key ?: property.name, value)
        is Float -> editor.putFloat(key ?: property.name, value)
        is Set<*> -> editor.putStringSet(key ?: property.name, value as Set<String>)
        // Putting a null string removes the key from the file.
        null -> editor.putString(key ?: property.name, null)
        else -> throw IllegalArgumentException("$value is not a valid Pref type")
      }.apply()
      // Emitted right after apply(), so subscribers see the new value while the disk write may
      // still be pending.
      changes.onNext((key ?: property.name) to value.toOption())
    }
  }
}
