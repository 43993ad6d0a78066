package app.livestream3

object CongestionStreamingCombiner : y.a.g0.c<Any, Any, Any> {
    override fun a(t1: Any?, t2: Any?): Boolean {
        // Both inputs must be non-null Booleans; other values throw on cast.
        return t1 as Boolean && t2 as Boolean
    }
}
