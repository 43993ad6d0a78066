package app.auth.client

/**
 * Includes all applications that support the library.
 */
enum class SupportedApp(val packageName: String) {
    ZIN_PLAY("com.meldetor.zinplay"),
    SYNC_GO("com.meldetor.strong.syncgo"),
    CLASS_BUZZ("com.meldetor.classbuzz"),
    ZIN_STUDIO("com.meldetor.zinrecord");
}
