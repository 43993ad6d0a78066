package app.livestream3

import android.content.Context

class BitrateController(context: Context) {
    val bitrateController: b0.a.a.j.a
    val bitrateSubject = y.a.l0.a<Int>()
    val bitrateChanges = y.a.l0.c<Int>()

    val bitrateEvents: y.a.f<Int> = bitrateSubject

    val bitrateChangeEvents: y.a.f<Int> = bitrateChanges

    init {
        // BitrateSelector picks the bitrate for each network type.
        val cfg = b0.a.a.j.c(
            BitrateSelector,
            5000L,
            1000L,
            0.9f,
            true
        )

        bitrateController = b0.a.a.j.a(context, cfg, object : b0.a.a.j.a.c() {
            override fun a(rateBytesPerMsSource: Long) {
                // toInt() keeps the low 32 bits, so rates above Int.MAX_VALUE wrap negative.
                bitrateSubject.onNext(rateBytesPerMsSource.toInt())
            }

            override fun b(rateBytesPerMsSource: Long) {
                // The same truncation applies to change events.
                bitrateChanges.onNext(rateBytesPerMsSource.toInt())
            }
        })
    }
}
