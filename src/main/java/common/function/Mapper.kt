package common.function

/**
 * Maps one value to another; DelegateFunction calls it through map.
 */
interface Mapper<T, R> {
    fun map(value: T): R
}
