// Stand-in for work-runtime-ktx, which is not served at a version that fits work-runtime 2.3.4:
// the two entry points the app calls, over work-runtime's own builders.
package androidx.work

inline fun <reified W : ListenableWorker> OneTimeWorkRequestBuilder() =
        OneTimeWorkRequest.Builder(W::class.java)

fun workDataOf(vararg pairs: Pair<String, Any?>): Data {
    val builder = Data.Builder()
    for ((key, value) in pairs) builder.put(key, value)
    return builder.build()
}
