/*
 * Sealed deep-link type; WebUrl carries a destination URL string unchanged.
 */
package app.deeplink

sealed class DeepLink
{


    data class WebUrl(val url: String) : DeepLink()

}
