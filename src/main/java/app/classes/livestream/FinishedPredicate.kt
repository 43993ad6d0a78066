/*
 * An RxJava predicate that passes only the Finished counter state and rejects Hidden and Visible.
 */
package app.classes.livestream

import app.classes.livestream.CounterState.Finished
import io.reactivex.functions.Predicate

object FinishedPredicate : Predicate<CounterState> {

    override fun test(it: CounterState): Boolean {
        return it is Finished
    }
}
