/*
 * Runs a four-page onboarding screen whose pages come from OnBoardViewModel and whose position is
 * kept in the shared index counter. readArguments builds the view model from the navigation
 * argument, initViews subscribes to the page list, and showItems stores that list and draws the
 * page at index. The Next button and the back callback registered in onCreate then move index up
 * or down and redraw through showPage. Next past the last page or Skip marks onboarding complete
 * and routes by the open source in handleFrom, while back on the first page routes through
 * handleFinish. Each Rx subscription runs on the io scheduler, delivers on the main thread and is
 * handed to addDisposable.
 */
package sa.lornelio.ui.onBoard

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.navArgs
import com.airbnb.lottie.RenderMode
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.onboarding.AnimationHelper
import app.util.setStatusBarColor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.on_board_fragment.*
import sa.lornelio.data.models.OnBoardItemModel
import sa.lornelio.data.models.OnBoardingFrom
import sa.lornelio.data.models.Placeholder
import sa.lornelio.ui.main.MainActivity
import sa.lornelio.ui.onBoard.OnBoardFragmentArgs as OnBoardArgs
import sa.talviro.ids.R

class OnBoardFragment : BaseFragment(), ErrorViewListener {
    /**
     * navArgs is a lazy delegate, so the arguments are first read in readArguments, where openFrom
     * is passed to the view model factory.
     */
    val args by navArgs<OnBoardArgs>()
    private lateinit var mOnBoardViewModel: OnBoardViewModel
    /**
     * Current page position shared by the Next listener, the back callback, updateIndicators and
     * showPage. The normal flow keeps it between 0 and 3. Next can push it past 3: any value above
     * 3 makes Next complete onboarding, and back has no branch for it.
     */
    var index = 0

    companion object {
    }

    override fun getLayoutId(): Int {
        return R.layout.on_board_fragment
    }

    override fun setupToolbar() {
        getListener()?.onFlagChanged(false)
        startWaveAnimation()
        setStatusBarColor(setLightNavBar = true)
    }

    /**
     * Reads how onboarding was opened and hands the value to handleFrom, which chooses between
     * navigating up and going to login.
     */
    private fun subscribeOnBoardingFrom() {
        val tempDis =
            mOnBoardViewModel.observeOpenFrom().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleFrom(it)
                }, {
                    showError(it)
                })
        addDisposable(tempDis)
    }

    /**
     * Each emitted list replaces onBoardingItemsList through showItems. The click and back
     * handlers index that list, so they rely on this emission having arrived first.
     */
    private fun subscribeOnBoardingItems() {
        val tempDis =
            mOnBoardViewModel.observeItems().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showItems(it)
                }, {
                    showError(it)
                })
        addDisposable(tempDis)
    }

    /**
     * Shared by the Skip text and by Next past the last page. The completion call is subscribed
     * without handlers. The open-from stream is subscribed separately rather than chained after
     * it, so navigation in handleFrom does not wait for completeOnBoarding to finish.
     */
    private fun subscribeSkip() {
        val tempDis =
            mOnBoardViewModel.completeOnBoarding().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        addDisposable(tempDis)
        subscribeOnBoardingFrom()
    }

    private fun startWaveAnimation() {
        // Playback is limited to frames 150 through 900 of the wave animation before it starts.
        imgWave.setMinAndMaxFrame(150, 900)
        imgWave.setRenderMode(RenderMode.HARDWARE)
        imgWave.playAnimation()
    }

    /**
     * Final-page look of the Next button; showNextButton restores the regular look when back
     * leaves page 3.
     */
    private fun showEnjoyNowButton() {
        btnNext.text = getString(R.string.enjoy_now)
        btnNext.setTextColor(
            ResourcesCompat.getColor(
                requireActivity().resources,
                R.color.neutral_black,
                null
            )
        )
        btnNext.background = ResourcesCompat.getDrawable(
            requireActivity().resources,
            R.drawable.yellow_round_corners_btn_bg,
            null
        )
    }

    private fun showNextButton() {
        btnNext.text = getString(R.string.next)
        btnNext.setTextColor(ResourcesCompat.getColor(requireActivity().resources, R.color.white, null))
        btnNext.background =
            ResourcesCompat.getDrawable(
                requireActivity().resources,
                R.drawable.blue_round_corners_btn,
                null
            )
    }

    /**
     * Exactly one indicator is enabled for positions 0 to 3; any other position, such as 4,
     * disables all four.
     */
    private fun updateIndicators(position: Int) {
        imgIndicatorZero.isEnabled = position == 0
        imgIndicatorOne.isEnabled = position == 1
        imgIndicatorTwo.isEnabled = position == 2
        imgIndicatorThree.isEnabled = position == 3
    }

    private fun setOnBoardingImage(imageRes: Int) {
        imgOnBoarding.setImageResource(imageRes)
        AnimationHelper.scaleDownImage(constrainImgOnBoardHolder)
    }

    private fun setMainBackground(backgroundRes: Int) {
        imgMainBgOnBoarding.setBackgroundResource(backgroundRes)
        AnimationHelper.scaleDownImage(constrainImgOnBoardHolder)
    }

    /**
     * Passing true slides the wave out and false slides it in; forward moves and showItems use the
     * default true, and back moves pass false. The slide direction follows the isArabic boolean
     * resource.
     */
    private fun updateWaveAnimation(show: Boolean = true) {
        val isArabic = resources.getBoolean(R.bool.isArabic)
        if (show) {
            AnimationHelper.slideOut(imgWave, isArabic)
        } else {
            AnimationHelper.slideIn(imgWave, isArabic)
        }
    }

    override fun initViews() {
        subscribeOnBoardingItems()
    }

    override fun observeData() {
        // Each tap bumps index first and then picks the page by its new value. Example from page
        // 0: taps one to three show pages 1, 2 and 3, and the third also switches to the enjoy-now
        // button. The fourth tap makes index 4, which falls to the else branch and ends
        // onboarding.
        btnNext.setOnClickListener {
            AnimationHelper.scaleUpThenDown(btnNext)
            index++
            when (index) {
                1 -> {
                    // onBoardingItemsList must already be set by showItems and hold more than
                    // index items, otherwise this access throws.
                    val currentItem = onBoardingItemsList[index]
                    showPage(
                        getString(currentItem.title),
                        getString(currentItem.description),
                        currentItem.mainImage,
                        currentItem.mbgImage,
                        currentItem.onBoardLotti,
                        currentItem.onBoardArabicLotti
                    )
                    updateWaveAnimation()
                }

                2 -> {
                    val currentItem = onBoardingItemsList[index]
                    showPage(
                        getString(currentItem.title),
                        getString(currentItem.description),
                        currentItem.mainImage,
                        currentItem.mbgImage,
                        currentItem.onBoardLotti,
                        currentItem.onBoardArabicLotti
                    )
                    updateWaveAnimation()
                }

                3 -> {
                    val currentItem = onBoardingItemsList[index]
                    showPage(
                        getString(currentItem.title),
                        getString(currentItem.description),
                        currentItem.mainImage,
                        currentItem.mbgImage,
                        currentItem.onBoardLotti,
                        currentItem.onBoardArabicLotti
                    )
                    showEnjoyNowButton()
                    updateWaveAnimation()
                }

                else -> {
                    subscribeSkip()
                }
            }
        }

        // Skip ends onboarding from any page without changing index.
        tvSkip.setOnClickListener {
            subscribeSkip()
        }
    }

    override fun restoreState(bundle: Bundle?) {
    }

    /**
     * Builds the factory from the application context and the openFrom argument. The subscriptions
     * and back handling read this lateinit field, so if activity is null here the field stays
     * unset and any later read of it throws.
     */
    override fun readArguments(bundle: Bundle?) {
        activity?.let {
            val context = mContext.applicationContext
            val openFrom = args.openFrom
            val factory = OnBoardViewModelFactory(
                context,
                openFrom
            )
            mOnBoardViewModel = ViewModelProvider(
                this, factory
            )[OnBoardViewModel::class.java]
        }
    }

    /**
     * Set only by showItems; the Next and back handlers read it by index.
     */
    private lateinit var onBoardingItemsList: List<OnBoardItemModel>

    private fun setTitle(title: String) {
        tvTitle.text = title
        AnimationHelper.translateUp(tvTitle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enabled from the start, so while the fragment's lifecycle is started it takes every back
        // press instead of the default navigation.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Pages 1 and 2 step back one page and slide the wave in. Page 3 does the same
                // after restoring the Next button look. Example: back on page 3 calls
                // showNextButton, sets index to 2 and shows item 2. No branch matches an index
                // above 3, so back then does nothing.
                when (index) {
                    1 -> {
                        index--
                        val currentItem = onBoardingItemsList[index]
                        showPage(
                            getString(currentItem.title),
                            getString(currentItem.description),
                            currentItem.mainImage,
                            currentItem.mbgImage,
                            currentItem.onBoardLotti,
                            currentItem.onBoardArabicLotti
                        )
                        updateWaveAnimation(false)
                    }

                    2 -> {
                        index--
                        val currentItem = onBoardingItemsList[index]
                        showPage(
                            getString(currentItem.title),
                            getString(currentItem.description),
                            currentItem.mainImage,
                            currentItem.mbgImage,
                            currentItem.onBoardLotti,
                            currentItem.onBoardArabicLotti
                        )
                        updateWaveAnimation(false)
                    }

                    // On the first page, back leaves the onboarding flow
                    0 -> {
                        // The callback itself is passed on so handleFinish can disable it before
                        // finishing the activity.
                        val tempDis =
                            mOnBoardViewModel.observeOpenFrom().subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    handleFinish(it, this)
                                }, {
                                    showError(it)
                                })
                        addDisposable(tempDis)
                    }

                    3 -> {
                        showNextButton()
                        index--
                        val currentItem = onBoardingItemsList[index]
                        showPage(
                            getString(currentItem.title),
                            getString(currentItem.description),
                            currentItem.mainImage,
                            currentItem.mbgImage,
                            currentItem.onBoardLotti,
                            currentItem.onBoardArabicLotti
                        )
                        updateWaveAnimation(false)
                    }
                }
            }
        }
        // Registering with the fragment as lifecycle owner ties the callback's activity to this
        // fragment's lifecycle, and it is removed when that lifecycle is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressedCallback
        )
    }

    private fun showSubtitle(subtitle: String) {
        tvSubTitle.text = subtitle
        AnimationHelper.translateUp(tvSubTitle, 40)
    }

    /**
     * Forwards every argument unchanged to the inherited implementation.
     */
    override fun showErrorView(
        context: Context,
        root: View?,
        errorView: View,
        errorModel: Placeholder,
        isConnected: Boolean,
        fragment: BaseFragment?,
    ) {
        super.showErrorView(
            context,
            root,
            errorView,
            errorModel,
            isConnected,
            fragment
        )
    }

    /**
     * Animation offsets are reset first on both paths. From settings it only navigates up. From
     * anywhere else it pops onBoardFragment inclusively and then navigates to login with popUpTo
     * on the same destination, so onboarding does not stay beneath login. Each step has its own
     * try block, so a failed pop still lets the navigation run; both only print their exceptions.
     */
    private fun handleFrom(openFrom: OnBoardingFrom) {
        if (openFrom == OnBoardingFrom.FROM_SETTINGS) {
            AnimationHelper.resetOffsets()
            navigateUp()
        } else {
            AnimationHelper.resetOffsets()
            try {
                popBackStack(R.id.onBoardFragment, inclusive = true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val currentOptions = NavOptions.Builder()
                    .setPopUpTo(R.id.onBoardFragment, true)
                    .build()
                navigateToId(R.id.onBoard_to_login, null, currentOptions)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs on each emission of the page list. The wave slides out, the list is stored, and the
     * page at the current index is drawn piece by piece rather than through showPage, with the
     * indicators updated before the content.
     */
    private fun showItems(onBoardItems: List<OnBoardItemModel>) {
        updateWaveAnimation()
        this.onBoardingItemsList = onBoardItems
        imgHeartWave.playAnimation()
        lottieCircles.playAnimation()
        updateIndicators(index)
        val currentItem = onBoardItems[index]
        setTitle(getString(currentItem.title))
        showSubtitle(getString(currentItem.description))
        setOnBoardingImage(currentItem.mainImage)
        setMainBackground(currentItem.mbgImage)
        setHeartAnimation(currentItem.onBoardLotti, currentItem.onBoardArabicLotti)
    }

    /**
     * Titles and descriptions arrive as resolved strings, while images, backgrounds and Lottie
     * animations stay as resource ids. Indicators are updated last from the current index, so
     * callers change index before calling.
     */
    private fun showPage(
        title: String,
        subTitle: String,
        image: Int,
        background: Int,
        lotti: Int,
        arabicLotti: Int
    ) {
        imgHeartWave.playAnimation()
        lottieCircles.playAnimation()

        setTitle(title)
        showSubtitle(subTitle)
        setOnBoardingImage(image)
        setMainBackground(background)
        setHeartAnimation(lotti, arabicLotti)
        updateIndicators(index)
    }

    /**
     * Picks the Lottie resource by the isArabic boolean resource, replays it, and scales the image
     * holder down again, as setOnBoardingImage and setMainBackground also do.
     */
    private fun setHeartAnimation(lotti: Int, arabicLotti: Int) {
        if (!resources.getBoolean(R.bool.isArabic))
            imgHeartWave.setAnimation(lotti)
        else
            imgHeartWave.setAnimation(arabicLotti)
        imgHeartWave.playAnimation()
        AnimationHelper.scaleDownImage(constrainImgOnBoardHolder)
    }

    /**
     * Reached only from back on page 0. From settings it navigates up and then resets offsets.
     * Otherwise it marks onboarding seen, disables the back callback so it stops intercepting, and
     * finishes the hosting activity, which is cast to MainActivity.
     */
    private fun handleFinish(openFrom: OnBoardingFrom, callback: OnBackPressedCallback) {
        if (openFrom == OnBoardingFrom.FROM_SETTINGS) {
            navigateUp()
            AnimationHelper.resetOffsets()
        } else {
            AnimationHelper.resetOffsets()
            mOnBoardViewModel.markOnBoardingSeen()
            callback.isEnabled = false
            (activity as MainActivity).finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
