/*
 * Opens a photo viewer screen. start puts the photo list, start index and event title into the
 * intent, and initViews reads them back under the same keys to build a PhotoViewerFragment placed
 * in frmContainer.
 */
package sa.lornelio.ui.photo_viewer

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import sa.talviro.ids.R

class PhotoActivity : BaseActivity() {
    override fun getLayoutResId(): Int = layoutRes

    private val layoutRes: Int
        get() = R.layout.activity_photo

    override fun initViews() {
        // Missing extras fall back to index 0, an empty list and an empty title; a null title from
        // start also becomes "".
        var frg =
            PhotoViewerFragment.create(
                intent.getIntExtra("PHOTO_INDEX", 0),
                intent.getStringArrayListExtra("PHOTOS") ?: ArrayList<String>(),
                intent.getStringExtra("EVENT_TITLE") ?: ""
            )
        replaceFragment(
            R.id.frmContainer,
            frg,
            "ViewPagerImageViewerFragment"
        )
    }

    override fun setupListeners() {}

    companion object {
        fun start(context: Context, photos: ArrayList<String>, index: Int, eventTitle: String?) {
            val starter = Intent(context, PhotoActivity::class.java)
            // These keys must match the ones read in initViews.
            starter.putExtra("PHOTOS", photos)
            starter.putExtra("PHOTO_INDEX", index)
            starter.putExtra("EVENT_TITLE", eventTitle)
            context.startActivity(starter)
        }
    }
}
