package app.classdetail

import app.error.AppError
import app.error.logAndGetMessage
import arrow.core.toOption
import com.meldetor.zinrecord.R
import arrow.core.Option
import app.classdetail.ClassOptionsFragment as ClassDetailFragmentWrapper

class ErrorMessageMapper(private val owner: ClassDetailFragmentWrapper) : (AppError) -> Option<CharSequence> {
  /**
   * CannotEditError and CannotDeleteError get fixed strings. Any other error goes through logAndGetMessage
   * with the fragment's resources.
   */
  override fun invoke(error: AppError) = when (error) {
    is CannotEditError -> owner.fragment.getString(R.string.class_modal_edit_error)
    is CannotDeleteError -> owner.fragment.getString(R.string.class_modal_delete_error)
    else -> logAndGetMessage(error, owner.fragment.resources)
  }.toOption()
}
