/*
 * AppError for failures while mapping chat snapshots, built by ChatErrorMapper.
 */
package app.livestream.attendees

import app.error.AppError

data class FetchingChatError(override val throwable: Throwable) : AppError()
