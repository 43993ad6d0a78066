/*
 * One asset-links statement; its target is nullable if absent.
 */
package com.meldetor.auth.ipcservice.model

data class Section(val target: App?)
