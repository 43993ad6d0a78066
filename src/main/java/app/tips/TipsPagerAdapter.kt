package app.tips

import v.n.b.q
import v.n.b.u_2

class TipsPagerAdapter(fm: q) : u_2(fm, 1) {
    companion object {
        @JvmField
        val slides = arrayOf(*IntroSlide.values()).toList()
    }

    override fun getCount(): Int = slides.size
}
