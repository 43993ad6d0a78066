// Stand-in for com.google.firebase.ktx.Firebase (firebase-common-ktx): the receiver of the Kotlin
// entry points (Firebase.remoteConfig, ...).
package com.google.firebase.ktx

object Firebase
