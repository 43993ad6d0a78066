/*
 * Top-level helpers that carry Arrow Either and Option values through RxJava streams and turn
 * thrown errors into AppError values. They also cover Android views and logging, cache files in an
 * instrument directory, and big-endian binary reads and writes for AMF data. The stream helpers
 * build on each other: toResult or toEither wraps values as Right and an upstream error as one
 * final Left, toDefaultError and toHttpError pick the AppError, and mapRight, switchMapRight and
 * the onlySuccess or onlyError filters then route each side. The cache file helpers all resolve
 * names against instrumentDir, and getLogger keeps one shared logger in the top-level instance
 * field. The Utils object forwards to these functions for callers that use a class name.
 */
package app.network.error

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.disk.CacheKeys.CacheInput
import app.calendar.CalendarEventInfo
import app.di.usecase.Downloader
import app.di.usecase.DownloaderFactory
import app.di.usecase.Result
import app.error.AppError
import app.network.CrashLogger
import app.network.KeyValuePair
import app.rx.base.BaseActivity
import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.flatMap
import arrow.core.getOrElse
import com.qualarel.zumbaanywhere.view.base.RxLifecycleActivity
import com.bumptech.glide.request.target.Target
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.appevents.InternalAppEventsLogger
import com.facebook.internal.Utility
import com.github.faucamp.simplertmp.amf.AmfArray
import com.github.faucamp.simplertmp.amf.AmfBoolean
import com.github.faucamp.simplertmp.amf.AmfData
import com.github.faucamp.simplertmp.amf.AmfMap
import com.github.faucamp.simplertmp.amf.AmfNull
import com.github.faucamp.simplertmp.amf.AmfNumber
import com.github.faucamp.simplertmp.amf.AmfObject
import com.github.faucamp.simplertmp.amf.AmfString
import com.github.faucamp.simplertmp.amf.AmfType
import com.github.faucamp.simplertmp.amf.AmfUndefined
import com.jakewharton.rxbinding3.view.clicks
import com.meldetor.zinrecord.BuildConfig
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigInteger
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Holds the logger that getLogger creates; it stays null until getLogger gets a usable context,
 * and later calls return it instead of building another.
 */
var instance: InternalAppEventsLogger? = null

/**
 * Prepended by prefixTag to the tags of the String logging extensions, so the tag "Cache" becomes
 * "TransportRuntime.Cache".
 */
private const val TAG_PREFIX: String = "TransportRuntime."

/**
 * Unwraps each Option and calls default only for None, so downstream always gets a plain value.
 */
fun <T> Observable<Option<T>>.getOrElse(default: () -> T): Observable<T> = map {
    it.getOrElse(default)
}

fun sendInstruments(type: String, data: JSONArray, callback: GraphRequest.Callback) {
    // An empty array sends nothing, and the callback is never called.
    if (data.length() == 0) {
        return
    }
    val params = JSONObject()
    // If the array can't be stored under the type key, the request is dropped silently, again
    // without calling the callback.
    try {
        params.put(type, data.toString())
    } catch (ex: JSONException) {
        return
    }
    // Posts to the Graph path "<application id>/instruments" with no access token; the call
    // returns at once and the response arrives through callback.
    val instrumentRequest: GraphRequest = GraphRequest.newPostRequest(
        null,
        String.format("%s/instruments", FacebookSdk.getApplicationId()),
        params,
        callback
    )
    instrumentRequest.executeAsync()
}

fun View.setGone() {
    this.visibility = View.GONE
}

fun prefixTag(tag: String): String {
    return TAG_PREFIX + tag
}

fun View.setVisible(
    condition: Boolean = true,
    invisibleValue: Int = View.GONE
) {
    // With the defaults, a false condition hides the view with GONE; pass View.INVISIBLE to keep
    // its space in the layout.
    this.visibility = if (condition) View.VISIBLE else invisibleValue
}

fun RecyclerView.setupRecyclerView(rxAdapter: app.ui.adapter.DelegationAdapter) {
    this.adapter = rxAdapter
    // A vertical list that is not reversed; recycleChildrenOnDetach makes the layout manager
    // return its child views to the recycled view pool when the RecyclerView is detached from the
    // window.
    val layoutManager = LinearLayoutManager(
        context,
        RecyclerView.VERTICAL,
        false
    )
    layoutManager.recycleChildrenOnDetach = true
    this.layoutManager = layoutManager
}

fun Activity.hideSoftKeyboard() {
    // The decor view supplies the window token that the input method service needs to close the
    // keyboard, whichever view has focus.
    val view = this.window.decorView
    view?.let {
        val imm: InputMethodManager =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun View.shake(amount: Float, duration: Long = 20) {
    // Moves the view horizontally from -amount to +amount; with REVERSE and a repeat count of 8
    // the animation plays 9 times, so the default 20 ms gives a 180 ms shake.
    val anim = TranslateAnimation(-amount, amount, 0.toFloat(), 0.toFloat())
    anim.duration = duration
    anim.repeatMode = Animation.REVERSE
    anim.repeatCount = 8
    this.startAnimation(anim)
}

infix fun String.logInfo(message: String) {
        // The receiver string is the tag: "Net" logInfo "ok" logs "ok" under
        // "TransportRuntime.Net".
        Log.i(prefixTag(this), message)
    }

/**
 * Get the md5 digest as a base64 encoded `String`.
 */
fun String.md5Base64(): String? {
    // Hashes the UTF-8 bytes; the 16-byte digest becomes a 24-character Base64 string, and NO_WRAP
    // keeps a line break off the end. Any exception returns null instead.
    try {
        val md = MessageDigest.getInstance("MD5")
        md.update(this.toByteArray(charset("UTF-8")))
        return Base64.encodeToString(md.digest(), Base64.NO_WRAP)
    } catch (ex: Exception) {
        return null
    }
}

/**
 * True only for content URIs whose authority is the MediaStore one; a null receiver gives false.
 */
fun Uri?.isMediaStoreUri(): Boolean =
    this != null && ContentResolver.SCHEME_CONTENT == this.scheme && MediaStore.AUTHORITY == this.authority

fun <T> RxLifecycleActivity.bindFlowableUntil(
    flowable: Flowable<T>,
    untilState: RxLifecycleActivity.ActivityState = RxLifecycleActivity.ActivityState.ON_CREATE,
    onNext: (T) -> Unit
) {
    // The receiver must be a BaseActivity or this cast throws ClassCastException; BaseActivity's
    // subscribeFlowableIn then ties the subscription to untilState.
    with(this as BaseActivity) { flowable.subscribeFlowableIn(untilState, onNext) }
}

fun Throwable.isNetworkError(): Boolean {
    // Only these three connection failures count, so other IOExceptions, such as a failure while
    // reading a response, return false.
    return (this is ConnectException || this is UnknownHostException || this is SocketTimeoutException)
}

fun <T> RxLifecycleActivity.bindObservableUntil(
    observable: Observable<T>,
    untilState: RxLifecycleActivity.ActivityState = RxLifecycleActivity.ActivityState.ON_CREATE,
    onNext: (T) -> Unit
) {
    // Has the same BaseActivity cast requirement as bindFlowableUntil, using the Observable
    // subscription instead.
    with(this as BaseActivity) { observable.subscribeObservableIn(untilState, onNext) }
}

fun addToLifecycleDisposables(
    host: RxLifecycleActivity,
    state: RxLifecycleActivity.ActivityState,
    disposable: Disposable
) {
    // Picks the CompositeDisposable that matches the lifecycle state, so the disposable is cleared
    // along with that group.
    when (state) {
        RxLifecycleActivity.ActivityState.ON_CREATE -> host.onCreateDisposable.add(disposable)
        RxLifecycleActivity.ActivityState.ON_START -> host.onStartDisposable.add(disposable)
        RxLifecycleActivity.ActivityState.ON_RESUME -> host.onResumeDisposable.add(disposable)
    }
}

fun isValidDimensions(width: Int, height: Int): Boolean {
    // Rejects Glide's SIZE_ORIGINAL sentinel and anything wider than 512 or taller than 384:
    // 512x384 passes, 513x10 fails.
    return width != Target.SIZE_ORIGINAL && height != Target.SIZE_ORIGINAL && width <= 512 && height <= 384
}

fun View.layoutWithMargins(left: Int, top: Int) {
    // Shifts the view by its start and top margins; when the layout params aren't
    // MarginLayoutParams both shifts are 0, and the view is placed exactly at left, top with its
    // measured size.
    this.layout(
        (left + ((layoutParams as? MarginLayoutParams)?.marginStart ?: 0)),
        (top + ((layoutParams as? MarginLayoutParams)?.topMargin ?: 0)),
        (left + ((layoutParams as? MarginLayoutParams)?.marginStart ?: 0) + measuredWidth),
        (top + ((layoutParams as? MarginLayoutParams)?.topMargin ?: 0) + measuredHeight)
    )
}

fun <L, R, TR> Flowable<Either<L, R>>.switchMapRight(
    flatMappingFunction: (R) -> Flowable<TR>
): Flowable<Either<L, TR>> {
    // A Left is re-emitted at once without calling the function; a Right switches to the
    // function's stream and wraps each of its values as Right. A new upstream item cancels the
    // inner stream still running.
    return this.switchMap { either: Either<L, R> ->
        either.fold(
            { Flowable.just<Either<L, TR>>(Either.left(it)) },
            { flatMappingFunction(it).map<Either<L, TR>> { value -> Either.right(value) } }
        )
    }
}

fun <L, R> Observable<Either<L, R>>.toLeftOptions(): Observable<Option<L>> = map<Option<L>> {
    // Keeps only the error side: Left(e) becomes Some(e) and any Right becomes None.
    it.fold({ left -> Some(left) }, { None })
}

fun <L, R, TR> Observable<Either<L, R>>.switchMapRightObservable(
    flatMappingFunction: (R) -> Observable<TR>
): Observable<Either<L, TR>> {
    // Observable twin of switchMapRight: a Left passes as one item, a Right switches to the mapped
    // stream, and each newer item cancels the older inner stream.
    return this.switchMap { either: Either<L, R> ->
        either.fold(
            { Observable.just<Either<L, TR>>(Either.left(it)) },
            { flatMappingFunction(it).map<Either<L, TR>> { value -> Either.right(value) } }
        )
    }
}

/**
 * A log line that this build discards.
 */
fun logDiscarded(tag: String, message: String) {
    // No-op.
}

fun <L, R, TR> Flowable<Either<L, R>>.switchMapRightWithEither(
    flatMappingFunction: (R) -> Flowable<Either<L, TR>>
): Flowable<Either<L, TR>> {
    // Unlike switchMapRight, the inner stream already yields Either, so its own Lefts and Rights
    // pass through unchanged.
    return this.switchMap { either: Either<L, R> ->
        either.fold(
            { Flowable.just<Either<L, TR>>(Either.left(it)) },
            flatMappingFunction
        )
    }
}

fun logErrorWithDefaults(
    tag: String = "lol",
    message: String,
    throwable: Throwable? = null,
    firebaseReport: Boolean = false
) {
    // logError, the Utils error forwards and buildCalendarEventInfo all route here; firebaseReport
    // is handed to CrashLogger as given.
    CrashLogger.log(tag, message, throwable, firebaseReport)
}

fun <T, T1> Flowable<T>.takeLatestFromFlowable(another: Flowable<T1>): Flowable<T1> {
    // Each item of this stream emits the latest value of another and ignores its own value; items
    // that arrive before another has emitted anything are dropped.
    return this.withLatestFrom(
        another,
        BiFunction<T, T1, T1> { _, t1 -> t1 }
    )
}

fun <T, R> Observable<Option<T>>.mapDefined(mappingFunction: (T) -> R): Observable<Option<R>> {
    // Maps inside each Option; None stays None and the function isn't called.
    return this.map { it.map(mappingFunction) }
}

fun <T, T1> Observable<T>.takeLatestFromObservable(another: Observable<T1>): Observable<T1> {
    // For each item, emits the latest value of another; items that come before another's first
    // value are dropped.
    return this.withLatestFrom(
        another,
        BiFunction<T, T1, T1> { _, t1 -> t1 }
    )
}

/**
 * The mapping can return None itself, so a Some can become None; the result is flattened rather
 * than nested.
 */
fun <T, R> Observable<Option<T>>.flatMapDefinedWithOption(
    mappingFunction: (T) -> Option<R>
): Observable<Option<R>> = map { it.flatMap(mappingFunction) }

/**
 * The checks run in order, so an exception whose cause is an HttpException becomes an HTTP error
 * even if the outer exception is an IOException. Only the direct cause is examined, not deeper
 * ones.
 */
fun Throwable.toDefaultError(): AppError = when {
    this is HttpException -> this.toHttpError()
    this.cause is HttpException -> (this.cause as HttpException).toHttpError()
    this is IOException -> NetworkConnectionError(this)
    this.cause is IOException -> NetworkConnectionError(this.cause as IOException)
    else -> UnknownClientError(this)
}

fun HttpException.toHttpError(): AppError {
    val cause = HttpThrowable(this)
    // Status codes that have their own type are matched first; any other code from 500 through 599
    // becomes ServerError, and every remaining code, such as 418 or 302, becomes Other.
    return when (this.code()) {
        401 -> ErrorResponse.Unauthorized(cause)
        403 -> ErrorResponse.Forbidden(cause)
        404 -> ErrorResponse.NotFound(cause)
        409 -> ErrorResponse.Conflict(cause)
        406 -> ErrorResponse.NotAcceptable(cause)
        400 -> ErrorResponse.BadRequest(cause)
        in 500..599 -> ErrorResponse.ServerError(cause)
        in 400..499 -> ErrorResponse.Other(cause)
        else -> ErrorResponse.Other(cause)
    }
}

internal fun <T> Single<T>.toDownloader(
    creator: DownloaderFactory,
    cacheInput: CacheInput,
    refreshObservable: Observable<*> = Observable.never<Any>(),
    requestTag: String = "",
    force: Boolean = false,
    onNewDataReceived: (T) -> Unit = {}
): Downloader<T> {
    // Wraps this Single in a Downloader with a cache built from the input's key and type, plus the
    // factory's network status manager, network scheduler and auth DAO. The default
    // refreshObservable never emits, so no refresh is triggered unless one is passed.
    return Downloader(
        this,
        creator.cacheManager.create(cacheInput.key, cacheInput.type),
        creator.networkStatusManager,
        creator.networkScheduler,
        creator.authDao,
        refreshObservable,
        requestTag,
        force,
        onNewDataReceived
    )
}

fun <L, R, TR> Flowable<Either<L, R>>.mapRight(
    mappingFunction: (R) -> TR
): Flowable<Either<L, TR>> {
    // Only Right values are mapped; a Left passes through and the function isn't called.
    return this.map { either: Either<L, R> ->
        either.map { mappingFunction(it) }
    }
}

fun <T> Single<T>.toEither(): Single<Either<AppError, T>> {
    // A success becomes Right, and an error is caught and turned into a Left through
    // toDefaultError, so the resulting Single doesn't fail on upstream errors.
    return this.map<Either<AppError, T>> { Either.right(it) }
        .onErrorReturn { Either.left(it.toDefaultError()) }
}

fun <L, R, TR> Observable<Either<L, R>>.mapRight(
    mappingFunction: (R) -> TR
): Observable<Either<L, TR>> {
    return this.map { either: Either<L, R> ->
        either.map { mappingFunction(it) }
    }
}

/**
 * Splits the byte into its high and low nibbles and looks each one up in the hex digit string:
 * 0x3C gives "3C" and -1 gives "FF". The 0xf0 mask keeps the sign-extended bits of negative bytes
 * out of the index.
 */
fun byteToHex(value: Byte): String =
    "" + "0123456789ABCDEF"[(value.toInt() and 0xf0) shr 4] + "0123456789ABCDEF"[value.toInt() and 0xf]

fun <L, R, TR> Single<Either<L, R>>.mapRight(
    mappingFunction: (R) -> TR
): Single<Either<L, TR>> {
    // Single form of mapRight: a Left passes and a Right is mapped.
    return this.map { either: Either<L, R> ->
        either.map { mappingFunction(it) }
    }
}

fun <L, R, TR> Observable<Either<L, R>>.mapRightOrDefault(
    mappingFunction: (R) -> TR,
    default: TR
): Observable<TR> {
    // Collapses each Either to a plain value; a Left becomes default without the mapping being
    // called.
    return this.map { either: Either<L, R> ->
        either.fold(
            { default },
            { mappingFunction(it) }
        )
    }
}

fun <T> Flowable<T>.toResult(): Flowable<Either<AppError, T>> {
    // After the first error the Flowable emits one Left and completes, so nothing more arrives
    // from the failed source.
    return this.map<Either<AppError, T>> { Either.right(it) }
        .onErrorReturn { Either.left(it.toDefaultError()) }
}

fun <L, R, TR> Flowable<Either<L, R>>.mapRightWithEither(
    mappingFunction: (R) -> Either<L, TR>
): Flowable<Either<L, TR>> {
    // A Left passes unchanged; a Right goes to the mapping, and a Left from the mapping takes its
    // place.
    return this.map { either: Either<L, R> ->
        either.flatMap { mappingFunction(it) }
    }
}

fun <T> Observable<T>.toResult(): Observable<Either<AppError, T>> {
    // As with the Flowable form, an upstream error yields a single Left and then completion.
    return this.map<Either<AppError, T>> { Either.right(it) }
        .onErrorReturn { Either.left(it.toDefaultError()) }
}

fun <T> Flowable<T>.mapToFalse(): Flowable<Boolean> = this.map { false }

fun Completable.toResult(): Single<Either<AppError, Unit>> {
    // Completion becomes Right(Unit), and a failure becomes a Left through toDefaultError.
    return this.toSingleDefault(Unit).toResult()
}

fun <T> Observable<T>.mapToFalse(): Observable<Boolean> = this.map { false }


fun <B> Single<B>.toResult(): Single<Either<AppError, B>> {
    // Does the same conversion as toEither, under the toResult name shared with the Flowable and
    // Observable forms.
    return this.toEither()
}

/**
 * A Left maps to default and its value is dropped.
 */
fun <L, R> Observable<Either<L, R>>.mapToRightOr(default: R): Observable<R> = this
        .map { it.toOption() }
        .map { it.getOrElse { default } }

/**
 * Gives the JVM method the name toUnitFlowable, so Java callers see distinct names for the
 * Flowable and Observable forms.
 */
@JvmName(name = "toUnitFlowable")
fun <T> Flowable<T>.toUnit(): Flowable<Unit> = this.map { Unit }

@Synchronized
fun getLogger(context: Context?): InternalAppEventsLogger? {
    // A null context falls back to the SDK's application context; if that is null too, no logger
    // is built and null is returned.
    val loggerContext: Context? = context ?: FacebookSdk.getApplicationContext()
    if (loggerContext == null) {
        return null
    }
    // @Synchronized turns the check and the creation into one step, so concurrent first calls
    // build a single logger; the context from the first successful call is kept for all later
    // ones.
    if (instance == null) {
        instance = InternalAppEventsLogger(loggerContext, FacebookSdk.getApplicationId())
    }
    return instance
}

fun <T> Flowable<T>.mapToTrue(): Flowable<Boolean> = this.map { true }

@JvmName(name = "toUnitObservable")
fun <T> Observable<T>.toUnit(): Observable<Unit> = this.map { Unit }

fun FragmentManager.addFragmentAllowingStateLoss(
    fragment: Fragment,
    tag: String
) {
  // commitAllowingStateLoss lets the add run even after the host has saved its state, and the
  // transaction is then lost if that state is restored.
  beginTransaction()
      .add(fragment, tag)
      .commitAllowingStateLoss()
}

fun <T> Observable<T>.mapToTrue(): Observable<Boolean> = this.map { true }

internal fun <R> Observable<Either<AppError, Result<R>>>.unwrapResponse()
    : Observable<Either<AppError, R>> {
  // Lefts always pass; a Right passes only when it is Result.Data with non-null data, so other
  // Result kinds and empty data are dropped. This filter is what lets the cast and the !! in the
  // next step hold for every Right that reaches it.
  return filter { result -> result.fold({ true }, { (it as? Result.Data)?.data != null }) }
      .mapRight { (it as Result.Data).data!! }
}

infix fun Disposable.addTo(disposable: CompositeDisposable?) {
    // A null CompositeDisposable leaves the disposable unowned, so it isn't cleared with any
    // group.
    disposable?.add(this)
}

infix fun String.with(value: Any?): KeyValuePair {
    // Lets "key" with value read as a pair when building KeyValuePair lists.
    return KeyValuePair(this, value)
}

infix fun <L, R> Flowable<Either<L, R>>.callOnLeftFlowable(onLeftCallback: (L) -> Unit):
        Flowable<Either<L, R>> = map {
    // The callback runs for each Left as a side effect and the same value is wrapped again; Rights
    // pass without calling it.
    it.mapLeft { left ->
        onLeftCallback(left)
        left
    }
}

/**
 * For example, 5.minutesToMillis() is 300000.
 */
fun Int.minutesToMillis(): Long = TimeUnit.MINUTES.toMillis(this.toLong())

@Throws(IOException::class)
fun OutputStream.writeDouble(data: Double) {
    // Writes the raw IEEE 754 bits with the most significant byte first, so 1.0 goes out as 3F F0
    // followed by six zero bytes; readDouble reads the same order back.
    val bits = java.lang.Double.doubleToRawLongBits(data)
    val buff = ByteArray(8)
    buff[0] = (bits shr 56 and 0xff).toByte()
    buff[1] = (bits shr 48 and 0xff).toByte()
    buff[2] = (bits shr 40 and 0xff).toByte()
    buff[3] = (bits shr 32 and 0xff).toByte()
    buff[4] = (bits shr 24 and 0xff).toByte()
    buff[5] = (bits shr 16 and 0xff).toByte()
    buff[6] = (bits shr 8 and 0xff).toByte()
    buff[7] = (bits and 0xff).toByte()
    this.write(buff)
}

infix fun <L, R> Observable<Either<L, R>>.callOnLeftObservable(onLeftCallback: (L) -> Unit):
        Observable<Either<L, R>> = map {
    // Observable twin of callOnLeftFlowable: the callback sees each Left, and every value passes
    // on unchanged.
    it.mapLeft { left ->
        onLeftCallback(left)
        left
    }
}

fun <T> Flowable<T>.callOnNextFlowable(block: (T) -> Unit): Flowable<T> {
    // block runs inside map, so an exception it throws fails the stream.
    return map { t ->
        block(t)
        t
    }
}

fun <T> Flowable<T>.noFastClicksPleaseFlowable(
    scheduler: Scheduler? = null,
    duration: Long = 500
): Flowable<T> {
    // throttleFirst passes the first item and drops the rest for duration ms: with the 500 ms
    // default, items at 0, 200 and 600 ms let through the ones at 0 and 600.
    val flowable: Flowable<T> =
        this.throttleFirst(duration, TimeUnit.MILLISECONDS)
    // Only when a scheduler is given are the passed items moved onto it; otherwise they stay on
    // the thread that delivered them.
    scheduler?.let {
        return flowable.observeOn(scheduler)
    }
    return flowable
}

infix fun String?.writeCacheFile(json: String?) {
    // The receiver is the file name inside instrumentDir; a missing directory, a null name or null
    // json writes nothing.
    val dir: File? = instrumentDir()

    if (dir != null && this != null && json != null) {
        val addedFile: File = File(dir, this)

        // Any failure is swallowed, so the caller can't tell whether the file was written; the
        // finally closes the stream even when the write throws.
        try {
            val stream = FileOutputStream(addedFile)
            try {
                // toByteArray encodes with UTF-8, Kotlin's default charset.
                stream.write(json.toByteArray())
            } finally {
                stream.close()
            }
        } catch (ex: Exception) {
        }
    }
}

fun <T> Observable<T>.callOnNextObservable(block: (T) -> Unit): Observable<T> {
    // Observable twin of callOnNextFlowable: an exception from block fails the stream.
    return map { t ->
        block(t)
        t
    }
}

fun <T> Observable<T>.noFastClicksPleaseObservable(
    scheduler: Scheduler? = null,
    duration: Long = 500
): Observable<T> {
    // Uses the same throttling and optional scheduler as the Flowable form.
    val observable: Observable<T> =
        this.throttleFirst(duration, TimeUnit.MILLISECONDS)
    scheduler?.let {
        return observable.observeOn(scheduler)
    }
    return observable
}

@Throws(IOException::class)
fun OutputStream.writeInt24(data: Int) {
    // Writes the low 24 bits big-endian and drops the higher bits: 0x123456 goes out as 12 34 56.
    this.write((data ushr 16).toByte().toInt())
    this.write((data ushr 8).toByte().toInt())
    this.write(data.toByte().toInt())
}

fun String?.nullToEmpty() = this ?: ""

@Throws(IOException::class)
fun OutputStream.writeInt32(data: Int) {
    // Writes all four bytes big-endian: 0x01020304 goes out as 01 02 03 04, and readInt32 reverses
    // it.
    this.write((data ushr 24).toByte().toInt())
    this.write((data ushr 16).toByte().toInt())
    this.write((data ushr 8).toByte().toInt())
    this.write(data.toByte().toInt())
}

fun <T> Single<T>.callOnNextSingle(block: (T) -> Unit): Single<T> {
    // Single twin of callOnNextFlowable.
    return map { t ->
        block(t)
        t
    }
}

fun <T> Flowable<Option<T>>.onlyDefinedFlowable(): Flowable<T> {
    // Filters on isDefined first, so the cast to Some in the map can't fail; None values are
    // dropped.
    return filter {
        it.isDefined()
    }.map {
        (it as Some<T>).t
    }
}

@Throws(IllegalArgumentException::class)
fun String.interleave(interleaved: String): String {
    // This string must be as long as interleaved or exactly one character longer; any other length
    // throws.
    val delta: Int = this.length - interleaved.length
    if (delta < 0 || delta > 1) {
        throw IllegalArgumentException("Invalid input received")
    }

    val sb: StringBuilder = StringBuilder(interleaved.length + this.length)
    // Characters alternate, starting with this string: "ace".interleave("bd") gives "abcde", and
    // "ab".interleave("cd") gives "acbd".
    for (i in 0 until this.length) {
        sb.append(this[i])
        if (interleaved.length > i) {
            sb.append(interleaved[i])
        }
    }
    return sb.toString()
}

fun <T> safeToolCall(
    function: () -> T,
    errorFunction: (Exception) -> AppError = { it.toDefaultError() }
): Either<AppError, T> {
    // Any Exception from function becomes a Left, through toDefaultError by default; Errors such
    // as OutOfMemoryError are not caught.
    return try {
        Either.right(function())
    } catch (ex: Exception) {
        Either.left(errorFunction(ex))
    }
}

fun <T> Observable<Option<T>>.onlyDefinedObservable(): Observable<T> {
    // Drops None values; the cast is backed by the isDefined filter.
    return filter { it.isDefined() }.map { (it as Some<T>).t }
}

fun <T> Observable<Option<T>>.onlyEmptyObservable(): Observable<None> {
    // Keeps only None values, for reacting when an optional value is absent.
    return filter { it.isEmpty() }.map { it as None }
}

/**
 * Ensures the truth of an expression involving one or more parameters to the calling method.
 *
 * @param expression a boolean expression
 * @param errorMessage the exception message to use if the check fails
 * @throws IllegalArgumentException if `expression` is false
 * */
fun checkArgument(expression: Boolean, errorMessage: String) {
    if (!expression) {
        throw IllegalArgumentException(errorMessage)
    }
}

fun <L, T> Flowable<Either<L, T>>.onlyErrorFlowable(): Flowable<L> {
    // concatMap keeps the order: each Left emits its value and each Right emits nothing.
    return concatMap { it.fold({ error -> Flowable.just(error) }, { Flowable.empty<L>() }) }
}

fun View.clicksFlowable(): Flowable<Unit> {
    // LATEST keeps only the newest click when downstream is slow; share lets several subscribers
    // use one click subscription on the view.
    return this.clicks().toFlowable(BackpressureStrategy.LATEST).share()
}

/**
 * Observable twin of onlyErrorFlowable, restricted to AppError lefts.
 */
fun <T> Observable<Either<AppError, T>>.onlyErrorObservable(): Observable<AppError> =
        concatMap { it.fold({ error -> Observable.just(error) }, { Observable.empty<AppError>() }) }

@Throws(Exception::class)
fun String.fileMd5(): String {
    // The receiver is the file path; a missing file throws from FileInputStream.
    val file = File(this)
    val buffer = ByteArray(1024)
    val input = BufferedInputStream(FileInputStream(file), buffer.size)
    input.use {
        val md = MessageDigest.getInstance("MD5")
        // Reads in 1024-byte chunks until read returns -1; use closes the stream on every path.
        do {
            val bytesRead = input.read(buffer)
            if (bytesRead > 0) {
                md.update(buffer, 0, bytesRead)
            }
        } while (bytesRead != -1)
        // Signum 1 makes BigInteger treat the digest as positive; toString(16) omits leading
        // zeros, so the hex string can be shorter than 32 characters.
        return BigInteger(1, md.digest()).toString(16)
    }
}

fun <T> Flowable<Either<AppError, T>>.onlySuccessFlowable(): Flowable<T> {
    // Rights emit their value in order, and Lefts emit nothing.
    return concatMap { it.fold({ Flowable.empty<T>() }, { value -> Flowable.just(value) }) }
}

fun String.logDebug(format: String, arg: Any?) {
    // Substitutes the single argument into format and logs it under the prefixed tag.
    Log.d(prefixTag(this), String.format(format, arg))
}

fun <T> Observable<Either<AppError, T>>.onlySuccessObservable(): Observable<T> {
    return concatMap { it.fold({ Observable.empty<T>() }, { value -> Observable.just(value) }) }
}

fun String.logDebugArgs(format: String, vararg args: Any?) {
    // Vararg form: the args are spread into String.format.
    Log.d(prefixTag(this), String.format(format, *args))
}

/**
 * Keeps only false values.
 */
fun passIfFalseFlowable(flowable: Flowable<Boolean>): Flowable<Boolean> =
    flowable.filter { !it }

fun String?.deleteCacheFile(): Boolean {
    // Resolves the name the same way as writeCacheFile; it returns File.delete's result, or false
    // when there is no directory or name.
    val dir = instrumentDir()

    if (dir != null && null != this) {
        val addedFile: File = File(dir, this)
        return addedFile.delete()
    }

    return false
}

fun passIfTrueFlowable(flowable: Flowable<Boolean>): Flowable<Boolean> = flowable.filter { it }

/**
 * Converts 1 dp to pixels for the display density and multiplies by the receiver: at density 2.0,
 * 8.dpToPx gives 16f.
 */
fun Int.dpToPx(resources: Resources): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        1F,
        resources.displayMetrics
    ) * this

fun passIfTrueObservable(observable: Observable<Boolean>): Observable<Boolean> =
    observable.filter { it }

fun String.logError(message: String, throwable: Throwable) {
    // Logs at error level under the prefixed tag, with the throwable's stack trace.
    Log.e(prefixTag(this), message, throwable)
}

@Throws(IOException::class)
fun InputStream.readFully(buffer: ByteArray) {
    // offset counts the bytes already filled, and each read asks only for the space that remains.
    var offset = 0

    do {
        val bytesRead: Int = this.read(buffer, offset, buffer.size - offset)

        // A -1 before the buffer is full throws, so the call never returns with part of the buffer
        // unfilled.
        when (bytesRead) {
            -1 -> {
                throw IOException("Unexpected EOF reached before read buffer was filled")
            }
            else -> offset += bytesRead
        }
    } while (offset < buffer.size)
}

fun <T, R> Single<Option<T>>.flatMapDefinedSingle(
    mappingFunction: (T) -> Single<R>
): Single<Option<R>> {
    // None short-circuits to None without calling the function; Some runs the mapped Single and
    // wraps its result in Some.
    return flatMap {
        it.fold(
            { Single.just<Option<R>>(None) },
            { value -> mappingFunction(value).map<Option<R>> { result -> Some(result) } }
        )
    }
}

@Throws(IOException::class)
fun InputStream.readDouble(): Double {
    // Reads eight bytes, most significant first, and rebuilds the raw bits, matching writeDouble.
    return java.lang.Double.longBitsToDouble((read() and 0xff).toLong() shl 56
            or ((read() and 0xff).toLong() shl 48)
            or ((read() and 0xff).toLong() shl 40)
            or ((read() and 0xff).toLong() shl 32)
            or ((read() and 0xff).toLong() shl 24)
            or ((read() and 0xff).toLong() shl 16)
            or ((read() and 0xff).toLong() shl 8)
            or (read() and 0xff).toLong())
}

fun buildCalendarEventInfo(
        title: String, dateUtc: String,
        description: String?,
        durationSeconds: Long
    ): CalendarEventInfo {
        // The date string is read as UTC, in the form year-month-day 'T' hour:minute:second.
        val timeZone = TimeZone.getTimeZone("UTC")
        val inputFormat = "yyyy-MM-dd'T'HH:mm:ss"
        val startDate: Option<Long> = try {
            val simpleDateFormat = SimpleDateFormat(inputFormat, Locale.getDefault())
            simpleDateFormat.timeZone = timeZone
            val utc = simpleDateFormat.parse(dateUtc)
            Some(utc.time)
        } catch (ex: Exception) {
            // A string that fails to parse is logged, and the event then starts at the current
            // time.
            logErrorWithDefaults("DateHelper", "Can't convert date: $dateUtc", ex)
            None
        }
        val startTime = startDate.getOrElse { System.currentTimeMillis() }
        // durationSeconds is in seconds, so 3600 gives an end time 3600000 ms after the start.
        val endTime = durationSeconds * 1000 + startTime
        return CalendarEventInfo(startTime, endTime, title, description)
    }

fun String?.readJsonFile(deleteIfInvalid: Boolean): JSONObject? {
    val dir: File? = instrumentDir()
    // Resolves the name inside instrumentDir; no directory or a null name returns null.
    if (dir != null && null != this) {
        val file: File = File(dir, this)

        try {
            // A missing file, a failed read and invalid JSON all land in the catch.
            return JSONObject(Utility.readStreamToString(FileInputStream(file))!!)
        } catch (ex: java.lang.Exception) {
            // With deleteIfInvalid set, the file is removed so it isn't read again; null is
            // returned either way.
            if (deleteIfInvalid) {
                this.deleteCacheFile()
            }
            return null
        }
    }

    return null
}

fun Context.getAppSignatures(): String {
    try {
        // GET_SIGNATURES makes the package info include the signing certificates.
        val packageInfo = packageManager.getPackageInfo(
            packageName,
            PackageManager.GET_SIGNATURES
        )

        val signatures = packageInfo.signatures
        val signatureBuilder = StringBuilder()
        // Each digest() call resets the MessageDigest, so every signature is hashed on its own
        // rather than chained with the one before.
        val digest = MessageDigest.getInstance("SHA1")
        signatures!!.asIterable()
            .forEach {
                digest.update(it.toByteArray())
                // Each SHA-1 hash is Base64 encoded with DEFAULT flags and followed by a colon.
                signatureBuilder.append(Base64.encodeToString(digest.digest(), Base64.DEFAULT))
                signatureBuilder.append(":")
            }
        // Drops the colon after the last entry; with no signatures the result stays empty.
        if (signatureBuilder.isNotEmpty()) {
            signatureBuilder.setLength(signatureBuilder.length - 1)
        }
        return signatureBuilder.toString()
    } catch (ex: PackageManager.NameNotFoundException) {
    } catch (ignore: NoSuchAlgorithmException) {
    }
    // Reached only after a missing package or a missing SHA1 algorithm, and both give an empty
    // string.
    return ""
}

@Throws(IOException::class)
fun InputStream.readAmfValue(): AmfData {
        // The first byte names the type; a byte that AmfType doesn't know throws IOException.
        val typeByte = this.read().toByte()
        val type = AmfType.valueOf(typeByte)
            ?: throw IOException("Unknown AMF data type")

        val value: AmfData = when (type) {
            AmfType.NUMBER -> AmfNumber()
            AmfType.BOOLEAN -> AmfBoolean()
            AmfType.STRING -> AmfString()
            AmfType.OBJECT -> AmfObject()
            // Null and undefined carry no payload, so they return before readFrom.
            AmfType.NULL -> return AmfNull()
            AmfType.UNDEFINED -> return AmfUndefined()
            AmfType.ECMA_MAP -> AmfMap()
            AmfType.STRICT_ARRAY -> AmfArray()
            else -> throw IOException("Unknown/unimplemented AMF data type: $type")
        }
        // The remaining types read their own payload from the bytes after the type byte.
        value.readFrom(this)
        return value
    }

@Throws(Resources.NotFoundException::class)
fun getResourceName(resources: Resources?, resId: Int): String {
    if (resources == null) {
        // Without resources only the id is shown in hex, for example "#ff" for 255.
        return "#" + Integer.toHexString(resId)
    } else {
        // The top byte of the id decides the package part: 0x7F leaves it out, giving
        // "@type/name", and any other value gives "@package:type/name". Unknown ids throw
        // Resources.NotFoundException.
        val pkg = when (resId ushr 24) {
            0x7F -> ""
            else -> resources.getResourcePackageName(resId) + ":"
        }

        val type = resources.getResourceTypeName(resId)
        val name = resources.getResourceEntryName(resId)
        return "@$pkg$type/$name"
    }
}

/**
 * Infix calls run left to right, so this is (read and 0xff) shl 8, combined with the next byte:
 * bytes 01 02 give 258.
 */
@Throws(IOException::class)
fun InputStream.readUInt16() = (this.read() and 0xff shl 8) or (this.read() and 0xff)

fun instrumentDir(): File? {
    // The directory is "instrument" inside the SDK application context's cache directory.
    val parent: File = FacebookSdk.getApplicationContext().cacheDir

    val addedFile: File = File(parent, "instrument")
    // It is created on first use; null comes back only when it is missing and can't be created.
    if (!addedFile.exists()) {
        if (!addedFile.mkdirs()) {
            return null
        }
    }

    return addedFile
}

/**
 * Reads three bytes, most significant first: 01 00 00 gives 65536.
 */
@Throws(IOException::class)
fun InputStream.readUInt24() =
    (this.read() and 0xff shl 16) or (this.read() and 0xff shl 8) or (this.read() and 0xff)

/**
 * Throws IllegalStateException for a Right, naming it in the message.
 */
fun <L, R> Either<L, R>.getLeft(): L = when (this) {
    is Either.Left -> a
    else -> error("There is no Left for Either: $this")
}

/**
 * Reads four bytes big-endian; a first byte of 0x80 or more lands in the sign bit and gives a
 * negative Int.
 */
@Throws(IOException::class)
fun InputStream.readInt32() = (this.read() and 0xff shl 24) or
        (this.read() and 0xff shl 16) or
        (this.read() and 0xff shl 8) or
        (this.read() and 0xff)

/**
 * The cast throws unless the layout params are MarginLayoutParams; the result is the measured
 * height plus the top and bottom margins.
 */
fun View.measuredHeightWithMargins(): Int = measuredHeight +
    (layoutParams as MarginLayoutParams).topMargin +
    (layoutParams as MarginLayoutParams).bottomMargin

fun <T> Flowable<T>.refreshWhenFlowable(refreshObservable: Observable<*>): Flowable<T> {
    // startWith makes the source subscribe at once; each later refresh goes through switchMap,
    // which cancels the running subscription and subscribes to the source again. LATEST keeps the
    // newest refresh when downstream lags.
    return this.compose(FlowableTransformer<T, T> { sourceObservable ->
        refreshObservable
            .toFlowable(BackpressureStrategy.LATEST)
            .map<Any> { Unit }
            .startWith(Any())
            .switchMap { sourceObservable }
    })
}

/**
 * Has the same cast requirement as measuredHeightWithMargins and adds the left and right margins
 * to the measured width.
 */
fun View.measuredWidthWithMargins(): Int = measuredWidth +
        (layoutParams as MarginLayoutParams).leftMargin +
        (layoutParams as MarginLayoutParams).rightMargin

/**
 * Subscribes to this [Maybe] on start and again for emissions of [refresh],
 * one subscription at a time.
 */
fun <T> Maybe<T>.refreshWhenObservable(refresh: Observable<Unit>): Observable<T> {
    // maxConcurrency 1 runs one Maybe at a time; with LATEST, refreshes that arrive meanwhile
    // collapse into one run that starts after the current one ends. An empty Maybe emits nothing
    // for that round.
    val maybe = this

    return refresh.startWith(Unit)
        .toFlowable(BackpressureStrategy.LATEST)
        .flatMapMaybe({ maybe }, false, 1)
        .toObservable()
}

fun megabytesToBytes(megabytes: Double): Int {
    val bytesInKilobyte = 1024.0
    // For example, 1.5 MB gives 1572864 bytes; any fraction is truncated, and results past
    // Int.MAX_VALUE, such as 2048 MB, clamp to 2147483647.
    return (megabytes * bytesInKilobyte * bytesInKilobyte).toInt()
}

/**
 * Like safeToolCall, for any Left type: an Exception from function goes through mapper.
 */
fun <E, T> attempt(function: () -> T, mapper: (Exception) -> E): Either<E, T> {
    // Only Exceptions are caught; an Error thrown by function propagates.
    return try {
        Either.right(function())
    } catch (ex: Exception) {
        Either.left(mapper(ex))
    }
}

fun logWarning(tag: String, message: String) {
    // Uses the tag as given, unlike the String extension loggers, which add the prefix.
    Log.w(tag, message)
}

/**
 * A plain debug line; a null message is logged as "null".
 */
fun logDebug(tag: String, message: String?) {
    Log.d(tag, message.toString())
}

/**
 * Logged only in debug builds.
 */
fun logInfoWhenDebug(tag: String, message: String) {
    // Compares the generated build type name, so every build type other than "debug" logs nothing.
    if (BuildConfig.BUILD_TYPE == "debug") {
        Log.i(tag, message)
    }
}

/**
 * The message is built only in debug builds.
 */
fun logInfoWhenDebug(tag: String, message: () -> String) {
    // The lambda runs only inside the check, so other builds never build the message.
    if (BuildConfig.BUILD_TYPE == "debug") {
        Log.i(tag, message())
    }
}

/**
 * Each item waits for the next value of `gate` and passes only if it is true; a newer item
 * replaces one that is still waiting.
 */
fun <T> Observable<T>.passIfTrue(gate: Observable<Boolean>): Observable<T> =
    switchMap { item -> gate.take(1).filter { it }.map { item } }

/**
 * A Right becomes the value, and a Left fails the Single with the error's throwable (or an
 * IllegalStateException naming the error when it has none).
 */
fun <T> Single<Either<AppError, T>>.unWrap(): Single<T> = flatMap { either ->
    either.fold(
        { error -> Single.error<T>(error.throwable ?: IllegalStateException(error.toString())) },
        { value -> Single.just(value) }
    )
}

/**
 * Every None is replaced by `default()`.
 */
fun <T> Flowable<Option<T>>.getOrElse(default: () -> T): Flowable<T> = map {
    it.getOrElse(default)
}

/**
 * The first Left in the list wins; without one, the Right values in their order.
 */
fun <L, R> Single<List<Either<L, R>>>.eitherSequential(): Single<Either<L, List<R>>> = map { results ->
    results.fold(Either.right(emptyList<R>()) as Either<L, List<R>>) { acc, result ->
        acc.flatMap { values -> result.map { values + it } }
    }
}

/**
 * A Left is passed on without calling `flatMappingFunction`.
 */
fun <L, R, TR> Single<Either<L, R>>.flatMapRightWithEither(
    flatMappingFunction: (R) -> Single<Either<L, TR>>
): Single<Either<L, TR>> = flatMap { either ->
    either.fold({ Single.just<Either<L, TR>>(Either.left(it)) }, flatMappingFunction)
}

/**
 * Changes only the Left side; Rights pass unchanged.
 */
fun <L, R, TL> Single<Either<L, R>>.mapLeft(mappingFunction: (L) -> TL): Single<Either<TL, R>> =
    map { it.mapLeft(mappingFunction) }

/**
 * The callback sees each Right; the value passes on unchanged.
 */
fun <L, R> Single<Either<L, R>>.doOnSuccessRight(onRight: (R) -> Unit): Single<Either<L, R>> =
    doOnSuccess { it.map(onRight) }

/**
 * Collapses each Either to one value through the matching branch.
 */
fun <L, R, T> Single<Either<L, R>>.fold(ifLeft: (L) -> T, ifRight: (R) -> T): Single<T> =
    map { it.fold(ifLeft, ifRight) }

/**
 * The tag-first error log (tag, message and an optional throwable).
 */
@JvmName("logErrorTagged")
fun logError(tag: String, msg: String, throwable: Throwable? = null) =
    logErrorWithDefaults(tag, msg, throwable)

/**
 * Lets only true values through.
 */
fun Flowable<Boolean>.passIfTrue(): Flowable<Boolean> = passIfTrueFlowable(this)

/**
 * Lets only false values through.
 */
fun Flowable<Boolean>.passIfFalse(): Flowable<Boolean> = passIfFalseFlowable(this)

/**
 * Keeps the Right values that pass predicate; Left values pass unchanged.
 */
fun <L, R> Flowable<Either<L, R>>.filterRight(predicate: (R) -> Boolean): Flowable<Either<L, R>> =
    filter { either -> either.fold({ true }, predicate) }

/**
 * Each value becomes Some(value).
 */
fun <T> Flowable<out T>.mapToOption(): Flowable<Option<T>> = map { Option.just(it) }

/**
 * Each value becomes Right(value); an error ends the stream with one Left(error).
 */
fun <T> Flowable<T>.toEither(): Flowable<Either<Throwable, T>> =
    map<Either<Throwable, T>> { Either.right(it) }.onErrorReturn { Either.left(it) }

/**
 * For callers that use the helpers by class name, from Kotlin as `Utils.x(...)` and from Java.
 */
object Utils {
    /**
     * Function-call form of Throwable.toDefaultError.
     */
    fun toDefaultError(throwable: Throwable): AppError = throwable.toDefaultError()

    /**
     * A null message is logged as an empty string.
     */
    fun logErrorThrowable(tag: String, message: String?, throwable: Throwable?) =
        logErrorWithDefaults(tag, message ?: "", throwable)

    fun logErrorWithDefaults(
        tag: String,
        message: String,
        throwable: Throwable? = null,
        firebaseReport: Boolean = false
    ) = app.network.error.logErrorWithDefaults(tag, message, throwable, firebaseReport)

    fun logWarning(tag: String, message: String) = app.network.error.logWarning(tag, message)

    /**
     * The tag goes through prefixTag here, unlike logWarning and logDebug.
     */
    fun logInfo(tag: String, message: String) = tag.logInfo(message)

    fun logDebug(tag: String, message: String?) = app.network.error.logDebug(tag, message)

    fun logDiscarded(tag: String, message: String) = app.network.error.logDiscarded(tag, message)

    /**
     * JvmStatic lets Java call Utils.with without going through INSTANCE.
     */
    @JvmStatic
    fun with(key: String, value: Any?): KeyValuePair = key with value

    fun dpToPx(value: Int, resources: Resources): Float = value.dpToPx(resources)

    fun megabytesToBytes(megabytes: Double): Int = app.network.error.megabytesToBytes(megabytes)

    fun shake(view: View, magnitude: Float, duration: Long = 20) = view.shake(magnitude, duration)

    fun setupRecyclerView(recyclerView: RecyclerView, adapter: app.ui.adapter.DelegationAdapter) =
        recyclerView.setupRecyclerView(adapter)

    fun addToLifecycleDisposables(
        host: RxLifecycleActivity,
        state: RxLifecycleActivity.ActivityState,
        disposable: Disposable
    ) = app.network.error.addToLifecycleDisposables(host, state, disposable)

    /**
     * Always uses the ON_CREATE default state.
     */
    fun <T> bindFlowableUntil(host: RxLifecycleActivity, flowable: Flowable<T>, onNext: (T) -> Unit) =
        host.bindFlowableUntil(flowable, onNext = onNext)

    fun <E, T> attempt(function: () -> T, mapper: (Exception) -> E): Either<E, T> =
        app.network.error.attempt(function, mapper)

    /**
     * JvmStatic for Java callers; the result is the same as Single.toResult.
     */
    @JvmStatic
    fun <T> toResult(single: Single<T>): Single<Either<AppError, T>> = single.toResult()

    fun completableToResult(completable: Completable): Single<Either<AppError, Unit>> =
        completable.toResult()

    fun <T> toUnitObservable(observable: Observable<T>): Observable<Unit> = observable.toUnit()

    fun <T> callOnNextObservable(observable: Observable<T>, block: (T) -> Unit): Observable<T> =
        observable.callOnNextObservable(block)

    fun <L, R, TR> mapRightObservable(
        observable: Observable<Either<L, R>>,
        mappingFunction: (R) -> TR
    ): Observable<Either<L, TR>> = observable.mapRight(mappingFunction)

    internal fun <R> unwrapResponse(observable: Observable<Either<AppError, Result<R>>>): Observable<Either<AppError, R>> =
        observable.unwrapResponse()

    fun <T> onlySuccessObservable(observable: Observable<Either<AppError, T>>): Observable<T> =
        observable.onlySuccessObservable()

    fun <T> onlyErrorObservable(observable: Observable<Either<AppError, T>>): Observable<AppError> =
        observable.onlyErrorObservable()

    /**
     * Uses the 500 ms default throttle and no scheduler.
     */
    fun <T> noFastClicksPleaseObservable(observable: Observable<T>): Observable<T> =
        observable.noFastClicksPleaseObservable()

    fun passIfTrueFlowable(flowable: Flowable<Boolean>): Flowable<Boolean> =
        app.network.error.passIfTrueFlowable(flowable)

    fun passIfFalseFlowable(flowable: Flowable<Boolean>): Flowable<Boolean> =
        app.network.error.passIfFalseFlowable(flowable)

    fun <T> refreshWhenFlowable(flowable: Flowable<T>, refreshObservable: Observable<*>): Flowable<T> =
        flowable.refreshWhenFlowable(refreshObservable)

    // The function-call forms the livestream presenter uses.

    fun <T> mapToFalseFlowable(flowable: Flowable<T>): Flowable<Boolean> = flowable.mapToFalse()

    fun <T> mapToTrueFlowable(flowable: Flowable<T>): Flowable<Boolean> = flowable.mapToTrue()

    fun <L, T> onlyErrorFlowable(flowable: Flowable<Either<L, T>>): Flowable<L> = flowable.onlyErrorFlowable()

    /**
     * Gives the same output as the onlySuccessFlowable extension, using a filter and a cast
     * instead of concatMap.
     */
    fun <L, T> onlySuccessFlowable(flowable: Flowable<Either<L, T>>): Flowable<T> =
        flowable.filter { it.isRight() }.map { (it as Either.Right).b }

    /**
     * Calls onLeft with each Left value; every value passes on unchanged.
     */
    fun <L, R> callOnLeftFlowable(flowable: Flowable<Either<L, R>>, onLeft: (L) -> Unit): Flowable<Either<L, R>> =
        flowable.callOnLeftFlowable(onLeft)

    /**
     * Maps each Right value with a mapping that may itself fail (a Left result).
     */
    fun <L, R, TR> mapRightWithEitherFlowable(
        flowable: Flowable<Either<L, R>>,
        mappingFunction: (R) -> Either<L, TR>
    ): Flowable<Either<L, TR>> = flowable.mapRightWithEither(mappingFunction)

    fun <L, R, TR> mapRightFlowable(
        flowable: Flowable<Either<L, R>>,
        mappingFunction: (R) -> TR
    ): Flowable<Either<L, TR>> = flowable.mapRight(mappingFunction)
}
