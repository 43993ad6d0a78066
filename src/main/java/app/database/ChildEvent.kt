/*
 * Marks a child snapshot as added to or removed from a list node.
 */
package app.database

sealed class ChildEvent<out T> {
    data class Added<out T>(val data: T) :
        ChildEvent<T>()

    data class Removed<out T>(val data: T) :
        ChildEvent<T>()
}
