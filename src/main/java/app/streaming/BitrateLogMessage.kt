/*
 * Formats a bitrate estimate in megabits for logging: 2097152 gives 2.0.
 */
package app.streaming

internal val BitrateLogMessage: (Int) -> String = { bitrate ->
    "New estimated bitrate Mb/s: ${bitrate / 1024.0 / 1024.0}"
}
