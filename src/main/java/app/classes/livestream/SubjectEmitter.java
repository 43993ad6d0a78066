/*
 * Turns a click into the id of a livestream list item: the received value is ignored, and the
 * target LiveStreamClassItem's id is pushed to one of its two observers, chosen by variant.
 */
package app.classes.livestream;

import app.classes.livestream.LiveStreamClassItem;
import io.reactivex.functions.Consumer;

public final class SubjectEmitter<T> implements Consumer {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;

    public final Object target;

    public SubjectEmitter(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void accept(Object t) {
        // Variant 0 sends the id to optionsClickObserver and variant 1 to
        // openLivestreamClickObserver; any other value reaches throw null, which raises a
        // NullPointerException.
        int i = this.variant;
        if (i != 0) {
            if (i == 1) {
                LiveStreamClassItem liveStreamClassItem = (LiveStreamClassItem) this.target;
                liveStreamClassItem.openLivestreamClickObserver.onNext(liveStreamClassItem.id);
                return;
            }
            throw null;
        }
        LiveStreamClassItem liveStreamClassItem2 = (LiveStreamClassItem) this.target;
        liveStreamClassItem2.optionsClickObserver.onNext(liveStreamClassItem2.id);
    }
}
