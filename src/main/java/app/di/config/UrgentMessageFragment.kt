/*
 * Shows one urgent Message as a dialog through BaseDialogFragment's hooks: the title and body come
 * from the message, the image is a fixed exclamation icon, there is no left button, and the right
 * button is labelled with the cta text and only dismisses.
 */
package app.di.config

import android.os.Bundle
import app.base.BaseDialogFragment
import com.qualarel.zumbaanywhere.firebase.db.model.Message
import com.meldetor.zinrecord.R

class UrgentMessageFragment : BaseDialogFragment() {

    private lateinit var message: Message

    private val titleText: String?
        get() = message.title

    override fun getTitle() = titleText

    private val subtitleText: String?
        get() = message.message

    override fun getSubtitle() = subtitleText

    private val leftButtonShown: Boolean
        get() = false

    override fun hasLeftButton() = leftButtonShown

    private val image: Int?
        get() = R.drawable.ic_exclamation

    override fun getImageRes() = image

    private val rightButtonLabel: String?
        get() = message.cta

    override fun getRightButtonText() = rightButtonLabel

    override fun onRightBtnClick() {
        // closes the dialog
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Message must be in the arguments under "message"; the getters read this lateinit
        // field, so they must not run before onCreate.
        message = requireArguments().getSerializable("message") as Message
    }

    override fun setupContent() {

    }
}
