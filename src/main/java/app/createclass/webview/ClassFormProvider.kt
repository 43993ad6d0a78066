/*
 * Supplies the form type for injection by reading the serializable "extra_class_form" extra from
 * the hosting activity's intent; a missing extra fails the cast.
 */
package app.createclass.webview

import com.qualarel.zumbaanywhere.view.creating.webview.CreateClassWebViewActivity
import javax.inject.Inject
import javax.inject.Provider

class ClassFormProvider @Inject constructor(
  private val activityProvider: Provider<CreateClassWebViewActivity>
) : Provider<ClassFormType> {
  override fun get(): ClassFormType {
    return activityProvider.get().intent.getSerializableExtra("extra_class_form") as ClassFormType
  }
}
