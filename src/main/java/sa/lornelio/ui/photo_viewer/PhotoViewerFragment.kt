/*
 * Shows a swipeable set of photos with an event title and a "n / total" page counter. newInstance
 * packs the photo list, starting index and title into arguments, and readArguments turns them into
 * a PhotoViewerViewModel through PhotoViewerViewModelFactory. initViews subscribes to the view
 * model's photo list, title and first page label. After that, each page selection asks for a new
 * label. Every subscription runs on the io scheduler, delivers on the main thread, and is handed
 * to addDisposable.
 */
package sa.lornelio.ui.photo_viewer

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.base.BaseFragment
import app.util.makeInvisible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_view_pager_image_viewer.*
import sa.talviro.ids.R

class PhotoViewerFragment : BaseFragment() {

    /**
     * This is assigned only in readArguments, so calling any observe method before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewPagerImageViewerViewModel : PhotoViewerViewModel

    private val pageChangeListener = object : ViewPager.OnPageChangeListener{
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // Each selection subscribes to a fresh one-shot label for the new position, so position 2
        // of five photos shows "3 / 5".
        override fun onPageSelected(position: Int) {
            addDisposable(observeCurrentPage(position))
        }

    }

    override fun readArguments(bundle: Bundle?) {
        val app = activity?.application!!
        // The keys here must match the ones newInstance writes.
        val photos = bundle?.getStringArrayList("PHOTOS") as ArrayList<String>
        val index  = bundle?.getInt("PHOTO_INDEX", 0) as Int
        val eventTitle = bundle?.getString("EVENT_TITLE", "")
        val factory = PhotoViewerViewModelFactory(app, photos, index, eventTitle);
        // ViewModelProvider returns the instance it already holds for this fragment. The factory's
        // arguments therefore only take effect the first time the view model is created.
        viewPagerImageViewerViewModel = ViewModelProvider(this, factory).get(PhotoViewerViewModel::class.java)
    }

    private fun observePhotos() : Disposable {
        return viewPagerImageViewerViewModel.photosAndIndex
            .subscribeOn(Schedulers.io())
            .observeOn( AndroidSchedulers.mainThread())
            .subscribe({
                showPhotos(it)
            }, {
                onError(it)
            })
    }

    private fun observeTitle() : Disposable {
        return viewPagerImageViewerViewModel.eventTitleObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::setTitleText, this::onError)
    }

    private fun setTitleText(title : String) {
        txtViewEventTitle.text = title
    }

    private fun observeCurrentPage(index : Int) : Disposable {
        return viewPagerImageViewerViewModel
            .getPageLabel(index)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::setCurrentPage, this::onError)
    }

    private fun setupCloseButton() {
        imgCloseImageViewer.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun setupViewPager() {
        vpImages.addOnPageChangeListener(pageChangeListener)
    }

    private fun setCurrentPage(label : String) {
        txtVpImagesCurrentCount.text = label
    }

    private fun showPhotos(data : Pair<ArrayList<String>, Int>) {
        // The adapter is rebuilt on each emission, and currentItem is set after the adapter so the
        // index lands in a populated pager.
        vpImages.adapter = PhotoPagerAdapter(appContext, childFragmentManager, data.first)
        vpImages.currentItem = data.second
        // A single photo needs no page counter
        if (data.first.size == 1) {
            txtVpImagesCurrentCount.makeInvisible()
        }
    }

    override fun initViews() {
        addDisposable(observePhotos())
        // The first label is requested directly from the argument index, so the counter shows
        // before any swipe.
        val currentIndex = arguments?.getInt("PHOTO_INDEX", 0) as Int;
        addDisposable(observeCurrentPage(currentIndex))
        addDisposable(observeTitle());
    }

    override fun observeData() {
        setupCloseButton()
        setupViewPager()
    }

    override fun setupToolbar() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_view_pager_image_viewer;
    }

    companion object Factory{
        /**
         * create only forwards to newInstance.
         */
        fun create(selectedIndex: Int, photos: java.util.ArrayList<String>, eventTitle: String?) =
            newInstance(selectedIndex, photos, eventTitle)

        fun newInstance( selectedIndex : Int, photos : java.util.ArrayList<String>, eventTitle : String?) : PhotoViewerFragment {
            val fragment = PhotoViewerFragment()
            val bundle = Bundle()
            bundle.putStringArrayList("PHOTOS", photos)
            bundle.putInt("PHOTO_INDEX", selectedIndex)
            // eventTitle may be null. The null is stored as is, and readArguments reads it back
            // with an empty-string default.
            bundle.putString("EVENT_TITLE", eventTitle)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun restoreState(savedInstanceState: Bundle?) {

    }
}
