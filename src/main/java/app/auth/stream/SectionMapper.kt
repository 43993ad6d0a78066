/*
 * Turns a list of sections into CallerInfo entries. A section is kept only if it has a package
 * name and exactly one certificate fingerprint.
 */
package app.auth.stream

import app.auth.client.AppInfo
import app.ipc.auth.CallerInfo
import com.meldetor.auth.ipcservice.model.Section
import io.reactivex.functions.Function
import java.util.Locale

object SectionMapper : Function<Any, Any> {

    override fun apply(t: Any): Any {
        return (t as List<Section>)
                .filter { it.target?.sha256_cert_fingerprints?.size == 1 && it.target.package_name != null }
                .map {
                    // Normalizes values before building the entry. The package name is lowercased.
                    // The fingerprint has its colons stripped, then is lowercased and trimmed, so
                    // "AB:CD" becomes "abcd".
                    CallerInfo(AppInfo(it.target!!.package_name!!.toLowerCase(Locale.ROOT)),
                            it.target!!.sha256_cert_fingerprints!!.first()
                                    .replace(":", "").toLowerCase(Locale.ROOT).trim())
                }
    }

}
