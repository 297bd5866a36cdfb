/*
 * Shows a screen with an update button that opens a store page. readArguments creates the view
 * model through ForceUpdateViewModelFactory, but only when an activity is attached. observeData
 * attaches the click listener. Each tap subscribes to the view model's intent on an IO thread,
 * receives it on the main thread and registers the subscription with the base class's disposables.
 * The intent is started if an app can handle it; otherwise a message is shown. Failures go to
 * onError. Views come from a per-id cache that is cleared when the view is destroyed.
 */
package sa.lornelio.ui.forceupdate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.util.IntentHelper as Utils
import app.util.setStatusBarColor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import sa.lornelio.data.models.Placeholder
import sa.talviro.ids.R
import sa.talviro.ids.ViewIds

class ForceUpdateFragment : BaseFragment(), ErrorViewListener {

    /**
     * Assigned only in setupViewModel. Reading it before then, for example on a tap without a
     * prior readArguments, throws UninitializedPropertyAccessException.
     */
    private lateinit var mForceUpdateViewModel: ForceUpdateViewModel

    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId() = R.layout.forceupdate_fragment

    override fun setupToolbar() {
        hideProgress()
        setStatusBarColor(lightIcons = true)
    }

    override fun initViews() {

    }

    override fun observeData() {
        setupUpdateButton()
    }

    override fun readArguments(args: Bundle?) {
        activity?.run {
            setupViewModel()
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {

    }

    private fun setupViewModel() {
        // The factory gets its repository through injection in its attach method rather than
        // through this constructor call.
        val factory = ForceUpdateViewModelFactory(appContext)
        mForceUpdateViewModel = ViewModelProvider(this, factory).get(ForceUpdateViewModel::class.java)

    }

    private fun setupUpdateButton() {
        (findCachedViewById(ViewIds.btnUpdate) as AppCompatButton).setOnClickListener {
            observeActionIntent()
        }

    }

    private fun observeActionIntent() {
        val disposable = mForceUpdateViewModel.getActionIntent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onGetActionIntent(it!!)
            }, {

                onError(it)
            })
        // Handing the subscription to the base class ties its disposal to the fragment, and each
        // tap adds a new one.
        addDisposable(disposable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun showErrorView(
        context: Context,
        view: View?,
        errorView: View,
        errorModel: Placeholder,
        isRetryEnabled: Boolean,
        listener: BaseFragment?
    ) {
        super.showErrorView(context, view, errorView, errorModel, isRetryEnabled, listener)
    }

    private fun onGetActionIntent(intent: Intent) {
        requireActivity().run {
            // When startActivityIfPossible returns false, meaning nothing can handle the intent,
            // the no_app_to_handle string is shown instead.
            if (!Utils.startActivityIfPossible(
                    intent,
                    this
                )
            ) showMessage2(R.string.no_app_to_handle)
        }
    }

    // Looks views up once per id and keeps them until the view cache is cleared.
    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            val root = view ?: return null
            cachedView = root.findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    companion object {

    }
}
