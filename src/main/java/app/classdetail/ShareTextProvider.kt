/*
 * Fills the fragment's share_class_text string resource with name, date, time and link, in that
 * order, to build the share text.
 */
package app.classdetail

import com.meldetor.zinrecord.R
import app.classdetail.ClassDetailsViewModel.ShareTextFormatter

class ShareTextProvider(private val fragment: ClassOptionsFragment) : ShareTextFormatter {
  override fun format(name: String, date: String, time: String, link: String) =
          fragment.getString(
                  R.string.share_class_text,
                  name, date, time, link
          )
}
