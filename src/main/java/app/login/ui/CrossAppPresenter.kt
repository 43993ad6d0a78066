/*
 * Holds the interactor and the cross-app token for one screen. It exposes the token's thumbnail
 * URL, user name and first name as Singles, each of which runs FieldCallable again on every
 * subscription. The fragment assigns the lateinit view before login results can arrive.
 */
package app.login.ui

import app.auth.login.LoginInteractor
import app.auth.login.LoginView
import app.auth.model.TokenResult
import io.reactivex.Single
import java.util.concurrent.Callable

class CrossAppPresenter(
  val interactor: LoginInteractor,
  val tokenResult: TokenResult
) {

  interface PresenterFactory {
    fun create(result: TokenResult): CrossAppPresenter
  }

  lateinit var view: LoginView

  val imageUrl: Single<String> = Single.fromCallable(FieldCallable(1, this))
  val userName: Single<String> = Single.fromCallable(FieldCallable(2, this))
  /**
   * Uses index 0, so the indexes here do not follow declaration order.
   */
  val firstName: Single<String> = Single.fromCallable(FieldCallable(0, this))

  // Reads one token field by index (0: first name, 1: thumbnail URL, 2: user name); missing values become ""
  class FieldCallable(private val index: Int, private val presenter: CrossAppPresenter) : Callable<String> {
    override fun call(): String {
      return when (index) {
        0    -> presenter.tokenResult.firstName ?: ""
        1    -> presenter.tokenResult.thumbnailUrl ?: ""
        2    -> presenter.tokenResult.userName ?: ""
        else -> throw NullPointerException()
      }
    }
  }
}
