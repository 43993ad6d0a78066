/*
 * A base screen that offers sign-in with a token handed over from another app, showing that
 * account's avatar and names through abstract hooks. When the view is created, it builds the
 * presenter for the serialized token argument and wires the continue and not-me buttons to
 * CrossAppClickHandler. It also subscribes UserFieldConsumer to the presenter's three field
 * Singles. Continue logs in through the interactor and routes the outcome through
 * LoginResultConsumer, while not-me returns to the main login screen. All subscriptions go into
 * disposables, which are cleared when the view is destroyed.
 */
package app.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import app.auth.login.LoginView
import app.auth.login.navigation.LoginAnalytics
import app.auth.login.view.AbstractLoginActivity
import app.auth.model.TokenResult
import app.login.LoginMethod
import app.network.error.toResult
import com.google.android.material.button.MaterialButton
import com.meldetor.zinrecord.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

abstract class CrossAppLoginFragment : Fragment(), LoginView {
  companion object {}
  abstract fun showAvatar(imageUrl: String, placeholder: Int)
  abstract fun bindViews()
  abstract fun updateFirstName(firstName: String)
  abstract fun updateUserName(userName: String)
  abstract fun getPlaceholderIconRes(): Int?

  lateinit var mainLoginScreen: app.auth.login.view.LoginView
  /**
   * Lazy, so the host is cast to AbstractLoginActivity only on first use, after the fragment is
   * attached.
   */
  private val component by lazy { (requireActivity() as AbstractLoginActivity).authComponent }
  private val presenterFactory by lazy { component.crossAppPresenterFactory }
  val presenter: CrossAppPresenter by lazy {
    // Reads the TokenResult stored under "token"; absent arguments or a missing or mistyped value
    // throw.
    presenterFactory.create(requireArguments().getSerializable("token") as TokenResult)
  }
  private val loginAnalytics: LoginAnalytics by lazy { component.analytics }
  /**
   * Collects the subscriptions made here and by the continue handler; onDestroyView clears them so
   * results stop reaching a destroyed view.
   */
  protected val disposables = CompositeDisposable()

  // Index 0: avatar URL, 1: user name, 2: first name
  internal class UserFieldConsumer(private val index: Int, private val owner: CrossAppLoginFragment) :
    Consumer<String> {
    // Dispatches on index to the matching hook; a null value throws through !!, as does an index
    // outside 0..2.
    override fun accept(value: String?) {
      when (index) {
        0 -> owner.showAvatar(value!!, R.drawable.img_avatar_placeholder)
        1 -> owner.updateUserName(value!!)
        2 -> owner.updateFirstName(value!!)
        else -> throw NullPointerException()
      }
    }
  }

  // Index 0: continue with the cross-app token, 1: "not me"
  internal class CrossAppClickHandler(private val index: Int, private val owner: CrossAppLoginFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
      when (index) {
        0 -> {
          run {
            val presenter = owner.presenter
            val disposables = owner.disposables
            // Shows the base_progress spinner before the request starts; LoginResultConsumer hides
            // it when a result arrives.
            presenter.view.setEnabled(true)
            val interactor = presenter.interactor
            // The token must be non-null here; its cross-app login call is handed to the
            // interactor tagged CROSS_APP.
            val login = interactor.login(
              interactor.loginRepository.loginCrossApp(presenter.tokenResult.token!!).toResult(),
              LoginMethod.CROSS_APP
            )
            // Tracked in disposables so that onDestroyView cancels a login still pending.
            disposables.add(login.subscribe(LoginResultConsumer(presenter)))
          }
        }
        1 -> {
          run {
            // Returns the host to the standard login screen and records the not-me choice.
            owner.mainLoginScreen.showLogin()
            owner.loginAnalytics.logCrossAppNotMe()
          }
        }
        else -> throw NullPointerException()
      }
    }
  }

  /**
   * Open so subclasses can supply the button; by default it is found in the activity's hierarchy.
   */
  open fun findNotMeButton(): TextView = requireActivity().findViewById(R.id.cross_app_login_not_me_btn)

  open fun findContinueButton(): MaterialButton = requireActivity().findViewById(R.id.cross_app_login_continue_btn)

  override fun onSignedIn(firstName: String) {
    mainLoginScreen.onSignedIn(firstName)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.zumba_auth_fragment_cross_app_login, container, false)

  override fun showMembershipAlert() {
    mainLoginScreen.showMembershipAlert()
  }

  override fun showUserNotValid() {
    mainLoginScreen.showUserNotValid()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    disposables.clear()
  }

  /**
   * The flag drives only the progress indicator: true shows base_progress, false hides it.
   */
  override fun setEnabled(show: Boolean) {
    requireActivity().findViewById<View>(R.id.base_progress).visibility =
      if (show) View.VISIBLE else View.GONE
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    component.inject(this)
    loginAnalytics.logCrossAppSignInScreen()
    mainLoginScreen = requireActivity() as app.auth.login.view.LoginView
    // The presenter's view must be assigned before any click, because LoginResultConsumer writes
    // through it.
    presenter.view = this
    val button = findContinueButton()
    val iconRes = getPlaceholderIconRes()
    if (iconRes != null) {
      button.icon = AppCompatResources.getDrawable(requireContext(), iconRes)
    }
    // Runs before the listeners and field subscriptions are attached, so subclass view references
    // are ready first.
    bindViews()
    findContinueButton().setOnClickListener(CrossAppClickHandler(0, this))
    findNotMeButton().setOnClickListener(CrossAppClickHandler(1, this))
    // Here 0, 1 and 2 mean avatar, user name and first name, which differs from FieldCallable's
    // numbering.
    disposables.add(presenter.imageUrl.subscribe(UserFieldConsumer(0, this)))
    disposables.add(presenter.userName.subscribe(UserFieldConsumer(1, this)))
    disposables.add(presenter.firstName.subscribe(UserFieldConsumer(2, this)))
  }
}
