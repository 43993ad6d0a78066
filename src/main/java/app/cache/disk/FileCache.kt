/*
 * Stores one value as JSON in a single file, serialising and parsing with Gson against the given
 * Type. Read, write and clear all hold the same per-instance lock, so calls on one instance never
 * interleave. I/O and JSON errors are logged and swallowed rather than thrown.
 */
package app.cache.disk

import app.network.error.logErrorWithDefaults
import arrow.core.None
import arrow.core.Option
import arrow.core.toOption
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonWriter
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Type

class FileCache<T>(private val gson: Gson, private val typeOfT: Type, private val cacheFile: () -> File) : CacheStore<T> {

    /**
     * The file supplier runs once, on first use, so its cost is deferred until the cache is
     * touched.
     */
    private val file by lazy { cacheFile() }

    private val lock = Any()

    override fun read(): Option<T> {
        synchronized(lock) {
            return try {
                // A missing file is created empty. Gson returns null for an empty stream, and
                // toOption turns that into None.
                if (!file.exists()) {
                    file.createNewFile()
                }

                BufferedReader(InputStreamReader(FileInputStream(file))).use {
                    gson.fromJson<T>(it, typeOfT).toOption()
                }
            } catch (e: Exception) {
                // Only I/O and JSON failures become None; any other exception propagates to the
                // caller.
                when (e) {
                    is IOException, is JsonIOException, is JsonSyntaxException -> {
                        logErrorWithDefaults(javaClass.name, "Error when reading from cache from a file with path: ${file.absolutePath}", e)
                        None
                    }
                    else -> throw e
                }
            }
        }
    }

    override fun clear() {
        synchronized(lock) {
            if (file.exists()) {
                file.delete()
            }
        }
    }

    override fun write(value: T) {
        synchronized(lock) {
            try {
                if (file.exists().not()) {
                    file.createNewFile()
                }

                // FileOutputStream truncates the file, so each write replaces the previous value
                // entirely.
                BufferedWriter(OutputStreamWriter(FileOutputStream(file))).use {
                    gson.toJson(value, typeOfT, JsonWriter(it))
                }
            } catch (e: Exception) {
                when (e) {
                    is IOException, is JsonIOException ->
                        logErrorWithDefaults(javaClass.name, "Error when writing to cache to a file with path: ${file.absolutePath}", e)
                    else -> throw e
                }
            }
        }
    }
}
