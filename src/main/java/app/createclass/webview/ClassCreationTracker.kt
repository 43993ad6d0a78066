/*
 * Turns each class id from the web form into an analytics event named for the form type, then
 * signals refreshDetailsSubject for that class so its details are reloaded.
 */
package app.createclass.webview

import app.analytics.Analytics
import app.calendar.remote.ClassDetailsRepository
import app.network.error.callOnNextObservable
import io.reactivex.Observable
import javax.inject.Inject

class ClassCreationTracker @Inject constructor(
  classDaos: ClassDetailsRepository,
  analytics: Analytics,
  private val classFormType: ClassFormType,
  val classIdObservable: Observable<String>
) {
  /**
   * Subscribing happens in the initializer, so tracking starts on construction; the disposable is
   * kept in this public field.
   */
  val subscription = classIdObservable
    .callOnNextObservable {
      when (classFormType) {
        is ClassFormType.CreateForm -> analytics.logEvent("Homepage", "class_created", emptyMap())
        is ClassFormType.EditClass -> analytics.logEvent("Homepage", "class_edited", emptyMap())
        is ClassFormType.RepostClass -> analytics.logEvent("Homepage", "class_reposted", emptyMap())

      }
    }
    .subscribe { classDaos.forClass(it).refreshDetailsSubject.onNext(Unit) }
}
