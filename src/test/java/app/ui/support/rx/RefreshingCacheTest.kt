/*
 * Tests RefreshingCache with a TestScheduler. The cache shares one source subscription among
 * subscribers and gives a late subscriber the latest item when that item is a Right. It
 * resubscribes the source for a subscriber arriving after the timeout, or after a Left the
 * predicate accepts. Each source subscription makes a fresh PublishSubject, counts itself and
 * counts its disposal. So the tests read restarts and drops straight from the counters, and emit
 * always pushes into the newest subject.
 */
package app.ui.support.rx

import app.error.AppError
import arrow.core.Either
import io.reactivex.Observable
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit

class RefreshingCacheTest {

    /**
     * These are two distinct errors, so the predicate in cache() can accept one and refuse the
     * other by identity.
     */
    private object Refreshable : AppError()
    private object Final : AppError()

    private val scheduler = TestScheduler()

    /** Each subscription of the source counts, and its items are what the test pushes next. */
    private var subscriptions = 0
    private var disposals = 0
    private var current = PublishSubject.create<Either<AppError, Int>>()
    private val source: Observable<Either<AppError, Int>> = Observable.defer {
        subscriptions++
        current = PublishSubject.create()
        // current is replaced before being wrapped, so emit targets the subject of the latest
        // subscription. Disposing that subscription bumps disposals.
        current.doOnDispose { disposals++ }
    }

    /**
     * The unit defaults to minutes, so cache(1) means a 60 s timeout. Only Refreshable passes the
     * predicate.
     */
    private fun cache(timeout: Long, unit: TimeUnit = TimeUnit.MINUTES) =
        RefreshingCache(source, scheduler, timeout, unit) { it === Refreshable }

    private fun emit(value: Either<AppError, Int>) {
        current.onNext(value)
        // triggerActions runs whatever is due now without moving the virtual clock.
        scheduler.triggerActions()
    }

    @Test
    fun `subscribers share one source subscription and a late one gets the latest value`() {
        val cache = cache(1)
        val first = cache.test()
        scheduler.triggerActions()
        emit(Either.right(1))
        emit(Either.right(2))

        // The subscription count stays at 1, which shows this subscriber joined the running
        // source. It still receives 2, the latest value.
        val late = cache.test()
        scheduler.triggerActions()

        assertEquals(1, subscriptions)
        assertEquals(listOf(Either.right(1), Either.right(2)), first.values())
        assertEquals(listOf(Either.right(2)), late.values())
        emit(Either.right(3))
        assertEquals(listOf(Either.right(2), Either.right(3)), late.values())
    }

    @Test
    fun `a subscriber after the timeout restarts the source, and the timeout starts again`() {
        val cache = cache(1)
        cache.test()
        scheduler.triggerActions()
        emit(Either.right(1))

        // 59 s is under the 60 s timeout, so this subscriber joins without a restart.
        scheduler.advanceTimeBy(59, TimeUnit.SECONDS)
        cache.test()
        scheduler.triggerActions()
        assertEquals(1, subscriptions)

        // The clock is now at 61 s, past the timeout. The next subscriber restarts the source and
        // the old subscription is disposed.
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS)
        val afterTimeout = cache.test()
        scheduler.triggerActions()
        assertEquals(2, subscriptions)
        assertEquals("the running source subscription is dropped", 1, disposals)
        emit(Either.right(5))
        // 1 comes from the cache as it stood before the restart, and 5 comes from the new subject.
        assertEquals(listOf(Either.right(1), Either.right(5)), afterTimeout.values())

        // This is 30 s after the restart at 61 s. The timeout now counts from the restart, so
        // nothing resubscribes.
        scheduler.advanceTimeBy(30, TimeUnit.SECONDS)
        cache.test()
        scheduler.triggerActions()
        assertEquals(2, subscriptions)
    }

    @Test
    fun `without a timeout every later subscriber restarts the source`() {
        // With a timeout of 0, every subscriber after the first resubscribes: three subscribers
        // give three subscriptions.
        val cache = cache(0)
        cache.test()
        scheduler.triggerActions()
        assertEquals(1, subscriptions)
        cache.test()
        scheduler.triggerActions()
        cache.test()
        scheduler.triggerActions()
        assertEquals(3, subscriptions)
    }

    @Test
    fun `errors reach current subscribers only, and an accepted error makes the next subscriber refresh`() {
        val cache = cache(1)
        val first = cache.test()
        scheduler.triggerActions()
        emit(Either.right(1))
        // The Left reaches the current subscriber as an ordinary value, not as an onError.
        emit(Either.left(Refreshable))
        assertEquals(listOf(Either.right(1), Either.left(Refreshable)), first.values())

        // Because the predicate accepted the Left, this subscriber restarts the source.
        val late = cache.test()
        scheduler.triggerActions()
        assertEquals("the Left is the latest item, so nothing is replayed", emptyList<Any>(), late.values())
        assertEquals(2, subscriptions)

        // The refresh was used up by that subscriber.
        cache.test()
        scheduler.triggerActions()
        assertEquals(2, subscriptions)
    }

    @Test
    fun `an error the predicate refuses does not refresh`() {
        val cache = cache(1)
        cache.test()
        scheduler.triggerActions()
        emit(Either.right(1))
        emit(Either.left(Final))

        // The predicate refuses Final, so there is no restart and nothing is replayed.
        val late = cache.test()
        scheduler.triggerActions()
        assertEquals(1, subscriptions)
        assertEquals(emptyList<Any>(), late.values())
    }
}
