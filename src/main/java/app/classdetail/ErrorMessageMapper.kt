package app.classdetail

import app.error.AppError
import app.error.logAndGetMessage
import arrow.core.toOption
import com.meldetor.zinrecord.R
import arrow.core.Option

class ErrorMessageMapper(private val owner: ClassOptionsFragment) : (AppError) -> Option<CharSequence> {
  /**
   * CannotEditError and CannotDeleteError get fixed strings. Any other error goes through logAndGetMessage
   * with the fragment's resources.
   */
  override fun invoke(error: AppError) = when (error) {
    is CannotEditError -> owner.getString(R.string.class_modal_edit_error)
    is CannotDeleteError -> owner.getString(R.string.class_modal_delete_error)
    else -> logAndGetMessage(error, owner.resources)
  }.toOption()
}
