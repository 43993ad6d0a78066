package app.auth.transform

/**
 * A value's toString(); "null" for null.
 */
class ToStringFunction : (Any?) -> String {
    override fun invoke(value: Any?): String = value.toString()

    companion object {
        @JvmField
        val INSTANCE = ToStringFunction()
    }
}
