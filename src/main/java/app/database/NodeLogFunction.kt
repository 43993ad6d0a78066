/*
 * Debug-logs a push of value to nodePath and ignores its own argument; PushLogMessage builds the
 * text.
 */
package app.database

import app.network.error.logInfoWhenDebug

class NodeLogFunction(
    val nodePath: String,
    val value: Any?
) : (Any?) -> Unit {

    override fun invoke(unit: Any?) {
        logInfoWhenDebug("FirebaseNode", PushLogMessage(this))
    }
}
