package app.deeplink

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/**
 * Notifier to send deep links throughout the app
 */
internal class DeepLinkNotifier
{
    internal val deepLinkSubject = PublishProcessor.create<DeepLink>()

    // Exposed as a Flowable; links emitted before subscribing are not replayed.
    val deepLinks: Flowable<DeepLink> = deepLinkSubject
}
