/*
 * One asset-links target; either the package or fingerprints may be null.
 */
package com.meldetor.auth.ipcservice.model

data class App(val package_name: String?,
               val sha256_cert_fingerprints: List<String>?)
