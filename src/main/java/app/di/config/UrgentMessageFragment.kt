package app.di.config

import android.os.Bundle
import app.base.BaseDialogFragment
import com.qualarel.zumbaanywhere.firebase.db.model.Message
import com.meldetor.zinrecord.R

class UrgentMessageFragment : BaseDialogFragment() {

    /**
     * Set in onCreate, so the title, subtitle and button getters throw if read before that.
     */
    private lateinit var message: Message

    override val title: String
        get() = message.title

    override val subtitle: String
        get() = message.message

    /**
     * The dialog shows only the right button.
     */
    override val hasLeftButton: Boolean
        get() = false

    override val imageRes: Int?
        get() = R.drawable.ic_exclamation

    override val rightButtonText: String
        get() = message.cta

    override fun onRightBtnClick2() {
        // closes the dialog
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The caller must put a Message under the "message" argument key, or this throws.
        message = requireArguments().getSerializable("message") as Message
    }

    override fun setupContent() {

    }
}
