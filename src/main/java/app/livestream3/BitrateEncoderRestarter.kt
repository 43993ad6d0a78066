package app.livestream3

import io.reactivex.functions.Consumer

/**
 * Clears b on the previous instance before a new one is created and linked to the controller.
 */
internal class BitrateEncoderRestarter(private val manager: LivestreamManager) : Consumer<Any> {

    override fun accept(any: Any) {
        val controller = manager.bitrateAdjuster.bitrateController
        controller.f_3?.b = null
        val restarted = b0.a.a.j.e_2(controller.b)
        controller.f_3 = restarted
        restarted.b = b0.a.a.j.b(controller)
    }
}
