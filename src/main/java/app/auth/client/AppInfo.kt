package app.auth.client

/**
 * Defines a supported APP
 */
data class AppInfo(val packageName: String) {
    companion object {
        val SUPPORTED_APPS = SupportedApp.values().map { AppInfo(it.packageName) }
    }
}
