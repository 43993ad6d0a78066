/*
 * Maps string keys to JSON files in a "responses" folder under the app's files directory and hands
 * each file to a FileCache, which stores values of the given type with the shared Gson. The file
 * is resolved through a lambda, so the folder is touched only when a store first uses it. clearAll
 * empties that folder.
 */
package app.cache.disk

import android.content.Context
import app.network.error.logError
import com.google.gson.Gson
import java.io.File
import java.lang.reflect.Type

class DiskCache(
    private val context: Context,
    private val gson: Gson,
) : CacheFactory {
    /**
     * Created on first access, and mkdirs runs then, so the folder exists before any store reads
     * or writes a file in it.
     */
    val cacheDir: File by lazy {
        val responsesDir = context.filesDir.path + File.separator + "responses"
        File(responsesDir).apply { mkdirs() }
    }

    override fun <T> create(key: String, type: Type): CacheStore<T> {
        // Strips characters that file names can't hold, so the key "user/42:info" becomes
        // "user42info.json". Keys that differ only in those characters share one file.
        val keySanitized = key.replace(illegalCharacters, "")

        return FileCache<T>(
            gson = gson,
            typeOfT = type,
            cacheFile = { File(cacheDir, "$keySanitized.json") },
        )
    }

    override fun clearAll() {
        try {
            if (cacheDir.isDirectory) {
                deleteRecursively(cacheDir)
            }
        } catch (e: Exception) {
            "CACHE".logError("clear cache error", e)
        }
    }

    /**
     * Only plain files are deleted. Folders, cacheDir included, stay in place, so stores can keep
     * writing after a clear.
     */
    fun deleteRecursively(file: File?) {
        if (file != null && file.isDirectory) {
            for (child in file.list()) {
                deleteRecursively(File(file, child))
            }
        } else {
            file!!.delete()
        }
    }

    private companion object {
        // Characters that are not allowed in file names
        private val illegalCharacters = "[\\\\/:*?\"<>|]".toRegex()
    }
}
