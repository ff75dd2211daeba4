package rentabex.verify.sdk.mrtd2.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The result screen's tabs: one page per fragment, in the order given; the titles go to the tab
 * layout.
 */
class ViewPagerAdapter(
    activity: FragmentActivity,
    private val fragments: Array<Fragment>,
    titles: Array<String>
) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
