/*
 * Pairs a calling app's info with the single SHA-256 hash of its signing certificate.
 */
package app.ipc.auth

import app.auth.client.AppInfo

data class CallerInfo(val appInfo: AppInfo, val sha256AppHash: String)
