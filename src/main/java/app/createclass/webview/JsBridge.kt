/*
 * Lets page scripts pass a class id to the app; the exposed method logs it and emits it on the
 * injected subject.
 */
package app.createclass.webview

import android.webkit.JavascriptInterface
import app.network.error.logDebug
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class JsBridge @Inject constructor(private val classIdSubject: PublishSubject<String>) {
  @JavascriptInterface
  fun sendClassIdToApp(classId: String) {
    logDebug("JS_CLASS_ID", classId)
    classIdSubject.onNext(classId)
  }
}
