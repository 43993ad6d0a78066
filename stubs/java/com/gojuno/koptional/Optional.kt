// Stand-in for com.gojuno.koptional (koptional): Optional, Some, None and toOptional.
package com.gojuno.koptional

sealed class Optional<out T : Any>

data class Some<out T : Any>(val value: T) : Optional<T>()

object None : Optional<Nothing>() {
    override fun toString() = "None"
}

/** Some(this), or None when this is null. */
fun <T : Any> T?.toOptional(): Optional<T> = if (this == null) None else Some(this)
