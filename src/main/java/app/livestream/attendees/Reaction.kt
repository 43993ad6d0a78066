/*
 * One emoji string with its count, as ReactionFetcher builds it.
 */
package app.livestream.attendees

data class Reaction(val emojiUtf: String, val count: Int)
