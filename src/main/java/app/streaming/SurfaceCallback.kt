/*
 * Registers itself on the view's SurfaceHolder at construction and publishes surface created,
 * changed and destroyed callbacks as RtmpEvent values. Because the processor publishes without
 * replay, a subscriber that joins after creation misses that event.
 */
package app.streaming

import android.view.SurfaceHolder
import com.pedro.rtplibrary.view.OpenGlView
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

class SurfaceCallback(openGlView: OpenGlView) : SurfaceHolder.Callback {
    val eventsSubject = PublishProcessor.create<RtmpEvent>()
    val events: Flowable<RtmpEvent> = eventsSubject.onBackpressureLatest()

    init {
        openGlView.holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        eventsSubject.onNext(RtmpEvent.SurfaceCreated)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Only the width and height are forwarded, and the pixel format is dropped.
        eventsSubject.onNext(RtmpEvent.SurfaceChanged(width, height))
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        eventsSubject.onNext(RtmpEvent.SurfaceDestroyed)
    }
}
