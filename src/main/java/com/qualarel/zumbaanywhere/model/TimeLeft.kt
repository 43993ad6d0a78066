/*
 * Holds the parts of a countdown as display-ready strings.
 */
package com.qualarel.zumbaanywhere.model

data class TimeLeft(
        val days: String,
        val hours: String,
        val minutes: String,
        val seconds: String
)
