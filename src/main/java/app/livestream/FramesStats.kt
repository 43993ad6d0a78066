package app.livestream

/**
 * @property droppedVideo dropped video frame count.
 * @property droppedAudio dropped audio frame count.
 * @property sentVideo sent video frame count.
 * @property sentAudio sent audio frame count.
 */
data class FramesStats(
    val droppedVideo: Long,
    val droppedAudio: Long,
    val sentVideo: Long,
    val sentAudio: Long
)
