/*
 * Sends the item's id to its own observer on each options click.
 */
package app.home.past

import io.reactivex.functions.Consumer

class OptionsClickConsumer(private val item: PastLivestreamItem)
    : Consumer<Unit> {

    override fun accept(t: Unit?) {
        item.optionsClickObserver.onNext(item.id)
    }
}
