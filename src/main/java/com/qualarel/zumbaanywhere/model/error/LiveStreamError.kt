/*
 * Livestream failures as AppError subtypes: the object cases carry no data, while the data-class
 * cases carry a reason or a throwable.
 */
package com.qualarel.zumbaanywhere.model.error

import app.error.AppError

sealed class LiveStreamError : AppError() {
    object DataFetchFailed : LiveStreamError()
    object NoCodecs : LiveStreamError()
    object AuthError : LiveStreamError()
    object ResolutionNotSupported : LiveStreamError()
    data class ConnectionFailed(val reason: String, val isInitialConnection: Boolean) : LiveStreamError()
    data class RtmpConnectionError(val reason: String?) : LiveStreamError()
    /**
     * Overrides AppError's throwable, so the cause can be null.
     */
    data class SurfaceViewError(override val throwable: Throwable?) : LiveStreamError()
}
