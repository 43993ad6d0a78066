/*
 * Four video quality values: AUTO, GOOD, MEDIUM and LOW.
 */
package app.streaming

enum class VideoQuality { AUTO, GOOD, MEDIUM, LOW }
