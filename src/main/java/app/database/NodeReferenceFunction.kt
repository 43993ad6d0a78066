/*
 * Maps a Unit signal to a one-item Flowable of the reference at nodePath. The reference is looked
 * up in the repository's database at call time.
 */
package app.database

import com.google.firebase.database.DatabaseReference
import io.reactivex.Flowable

class NodeReferenceFunction(
    private val repository: FirebaseNodeRepository,
    private val nodePath: String
) : (Unit) -> Flowable<DatabaseReference> {

    override fun invoke(unit: Unit): Flowable<DatabaseReference> =
        Flowable.just(repository.database.getReference(nodePath))
}
