/*
 * Selects which top corner a circular reveal is centred on.
 */
package app.settings

enum class RevealCorner {
    TOP_RIGHT,
    TOP_LEFT
}
