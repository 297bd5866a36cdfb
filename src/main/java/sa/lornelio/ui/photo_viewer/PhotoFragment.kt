/*
 * Shows a single photo URL with a loading indicator. readArguments takes the URL from the
 * arguments and builds a PhotoViewModel through PhotoViewModelFactory. initViews then subscribes
 * to the model's photo Single, which emits that URL, and hands it to showPhoto. showPhoto turns
 * the main progress on, loads the image and turns progress off on success or error. photoViewModel
 * is lateinit, so readArguments must have run before initViews.
 */
package sa.lornelio.ui.photo_viewer

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.onboarding.ViewHelper
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_photo.*
import sa.lornelio.data.models.LoadingModel
import sa.lornelio.data.models.ProgressType
import sa.talviro.ids.R

class PhotoFragment : BaseFragment() {

    private lateinit var photoViewModel: PhotoViewModel

    override fun initViews() {
        // The subscription returned here is registered through addDisposable.
        addDisposable(clearDisposables())
    }

    private fun clearDisposables(): Disposable {
        // Work is subscribed on the io scheduler and observed on the main thread, so showPhoto
        // touches the views on the main thread.
        return photoViewModel.photo
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ photo: String? -> displayPhoto(this, photo!!) }) { t: Throwable? ->
                handleError(
                    this,
                    t!!
                )
            }
    }

    private fun showPhoto(photoUrl: String) {
        // Progress is switched on before loading starts, and both callbacks below switch it off,
        // so a failed load does not leave it running.
        applyState(this, LoadingModel(true, ProgressType.MAIN_PROGRESS))
        ViewHelper
            .loadImage(
                mContext,
                photoUrl,
                R.drawable.very_light_gray_rect,
                imgPhoto,
                onError = {
                    imgPhoto.setImageResource(R.drawable.ic_default_large_event_image)
                    applyState(this, LoadingModel(false, ProgressType.MAIN_PROGRESS))
                },
                onSuccess = {
                    applyState(this, LoadingModel(false, ProgressType.MAIN_PROGRESS))
                }
            )
    }

    override fun setupToolbar() {
        hideProgress()
    }

    override fun readArguments(arguments: Bundle?) {
        // With no arguments or no "PHOTO" entry, an empty URL is passed to the factory.
        val photo = arguments?.getString("PHOTO") ?: ""
        val factory =
            PhotoViewModelFactory(mContext.applicationContext, photo)
        // The provider is scoped to this fragment, so an existing PhotoViewModel is returned on
        // later calls and the factory's URL is only used the first time.
        photoViewModel = ViewModelProvider(this, factory).get(
            PhotoViewModel::class.java
        )
    }

    override fun getLayoutId(): Int = layoutIdRes

    private val layoutIdRes: Int
        get() = R.layout.fragment_photo

    override fun observeData() {}

    override fun restoreState(savedInstanceState: Bundle?) {}

    companion object {
        /**
         * The URL is stored under "PHOTO", the key that readArguments reads.
         */
        fun newInstance(photo: String): PhotoFragment {
            val fragment = PhotoFragment()
            val bundle = Bundle()
            bundle.putString("PHOTO", photo)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Displays the photo on the [ImageView][com.github.chrisbanes.photoview.PhotoView]
         *
         * @param photo the photo to display
         */
        private fun displayPhoto(fragment: PhotoFragment, photo: String) {
            fragment.showPhoto(photo)
        }

        /**
         * Notifies the user of an error
         *
         * @param throwable the error
         */
        private fun handleError(fragment: PhotoFragment, throwable: Throwable) {
            fragment.showError2(throwable)
        }

        /**
         * Display the loading status
         */
        private fun applyState(fragment: PhotoFragment, loadingModel: LoadingModel) {
            fragment.handleLoadingState(loadingModel)
        }
    }
}
