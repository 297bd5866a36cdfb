package sa.lornelio.ui.photo_viewer

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * One page per URL in photos: getItem builds a PhotoFragment for that position and getCount returns the list
 * size.
 */
class PhotoPagerAdapter(
    context: Context?, fragmentManager: FragmentManager,
    private val photos: ArrayList<String>
) : FragmentStatePagerAdapter(fragmentManager, 1) {
    override fun getItem(position: Int): Fragment {
        return PhotoFragment.newInstance(photos[position])
    }

    override fun getCount(): Int {
        return photos.size
    }
}
