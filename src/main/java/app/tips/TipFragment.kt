/*
 * Shows one intro slide per pager page: newInstance stores the slide index in the arguments, and
 * onViewCreated reads it back to fill in the title, body and image.
 */
package app.tips

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.rx.base.LayoutFragment
import com.bumptech.glide.Glide
import com.meldetor.zinrecord.R

class TipFragment : LayoutFragment(R.layout.fragment_tip) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The index must be inside TipsPagerAdapter.slides; a missing argument reads as 0, the
        // first slide.
        val tipNumber = requireArguments().getInt(EXTRA_TIP_NUMBER)
        val slide = TipsPagerAdapter.slides[tipNumber]
        requireView().findViewById<TextView>(R.id.tip_title).setText(slide.titleRes)
        requireView().findViewById<TextView>(R.id.tip_body).setText(slide.bodyRes)
        // Glide loads the drawable resource into the image view and ties the request to this
        // fragment's lifecycle.
        Glide.with(this)
                .load(slide.imageRes)
                .into(requireView().findViewById<ImageView>(R.id.tip_image))
    }

    companion object {
        private const val EXTRA_TIP_NUMBER = "extra_tip_number"

        fun newInstance(tipNumber: Int) = TipFragment().apply {
            arguments = Bundle().apply { putInt(EXTRA_TIP_NUMBER, tipNumber) }
        }
    }
}
