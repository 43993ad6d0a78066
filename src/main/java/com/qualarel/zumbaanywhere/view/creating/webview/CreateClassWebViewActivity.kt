/*
 * Hosts class creation in two steps: a WebView fragment shows the form, and when the presenter
 * emits a class id that fragment is replaced by the added-to-schedule screen for that id. Back
 * presses walk back through the WebView history before leaving. The window is set up for a
 * Material container-transform shared-element transition on the content view before
 * super.onCreate, and permission results are handed on to every attached fragment.
 */
package com.qualarel.zumbaanywhere.view.creating.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.fragment.app.commitNow
import app.rx.base.BaseActivity
import app.addedtoschedule.AddedToScheduleFragment
import app.createclass.webview.ClassCreationTracker
import app.createclass.webview.ClassFormType
import app.createclass.webview.ClassWebViewFragment
import app.network.error.bindObservableUntil
import com.google.android.material.transition.platform.MaterialArcMotion
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.meldetor.zinrecord.R
import javax.inject.Inject

@Suppress("DEPRECATION")
class CreateClassWebViewActivity : BaseActivity() {

  @Inject lateinit var presenter: ClassCreationTracker

  companion object {
    const val DEFAULT_FLAG = 0

    fun createIntent(context: Context, classFormType: ClassFormType): Intent =
      Intent(context, CreateClassWebViewActivity::class.java)
        .putExtra("extra_class_form", classFormType)
  }

  /**
   * A getter, not a stored value, so each read builds a new transform; enter and return therefore
   * get separate instances with the same 400 ms arc settings.
   */
  private val createSharedTransition: MaterialContainerTransform
    get() = MaterialContainerTransform().also {
      it.addTarget(android.R.id.content)
      it.duration = 400L
      it.fadeMode = MaterialContainerTransform.FADE_MODE_THROUGH
      it.pathMotion = MaterialArcMotion()
    }

  override fun onBackPressed() {
    // If the container holds another fragment, such as the added-to-schedule screen, the safe cast
    // gives null and the press falls through to the default handling.
    val fragment = supportFragmentManager.findFragmentById(R.id.create_class_container) as? ClassWebViewFragment
    val webViewWentBack = fragment?.requireView()?.run {
      findViewById<WebView>(R.id.class_web_view).run {
        if (canGoBack()) {
          goBack()
          true
        } else {
          false
        }
      }
    } ?: false
    if (!webViewWentBack) {
      super.onBackPressed()
    }
  }

  /**
   * PermissionHelper asks through the activity, so the answer comes here; the screens it hosts
   * (the calendar permission of "added to schedule") get it from here.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    supportFragmentManager.fragments.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // A window feature must be requested before any content is added, which is why this and the
    // transition setup come before super.onCreate and setContentView.
    window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
    // Names the content view so the shared-element transition can pair it with a view of the same
    // transition name.
    findViewById<View>(android.R.id.content).run {
      transitionName = "shared_element_transition"
    }
    setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
    window.sharedElementEnterTransition = createSharedTransition
    window.sharedElementReturnTransition = createSharedTransition

    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_create_class)

    // commitNow attaches the WebView fragment synchronously, before the presenter subscriptions
    // below start.
    // A recreated activity gets its fragments back from its saved state instead.
    if (savedInstanceState == null) supportFragmentManager.commitNow {
      add(R.id.create_class_container, ClassWebViewFragment())
    }
    addToCreateSubscriptions(presenter.subscription)
    // The replace adds no back-stack entry, so after it a back press finds no ClassWebViewFragment
    // and takes the default path.
    bindObservableUntil(presenter.classIdObservable) { id ->
      supportFragmentManager.commit {
        replace(R.id.create_class_container, AddedToScheduleFragment().apply {
          arguments = bundleOf("extra_class_id" to id)
        })
      }
    }
  }
}
