/*
 * Builds the push log text from a NodeLogFunction's path and value when invoked.
 */
package app.database

class PushLogMessage(
    private val node: NodeLogFunction
) : () -> String {

    override fun invoke(): String =
        "pushed data to ${node.nodePath} node: ${node.value}"
}
