/*
 * A bottom sheet where the user edits their email address and submits it. readArguments builds
 * changeEmailViewModel from the currentEmail navigation argument, so it must run before initViews
 * or observeData touch the view model. initViews subscribes to the view model's streams for email
 * errors, enabled state, progress and the current email. Each stream is subscribed on the io
 * scheduler and handled on the main thread. observeData pushes every edit into setNewEmail and
 * sends the change when Done is tapped. dispatchChangeResult then turns the result into a message,
 * navigation or nothing, depending on its status.
 */
package sa.lornelio.ui.profile.edit_profile.change_email

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgsLazy
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.base.BaseBottomSheetFragment
import app.onboarding.ViewHelper
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.profileedit.EmailOption
import sa.talviro.ids.R
import sa.talviro.ids.ViewIds

class ChangeEmailFragment : BaseBottomSheetFragment() {
    /**
     * Assigned only in readArguments; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var changeEmailViewModel: ChangeEmailViewModel

    /**
     * Subscribes to emailSubject and routes each emitted pair to showEmailError; the Disposable is
     * passed to collect().
     */
    private fun clearDisposables() {
        changeEmailViewModel.emailSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showEmailError(it) }, this::onError)
            .collect()
    }

    /**
     * Opens four independent subscriptions; their order does not matter because each one touches
     * different views.
     */
    override fun initViews() {
        clearDisposables()
        observeViewsEnabled().collect()
        observeProgress().collect()
        observeCurrentEmail().collect()
    }

    private fun observeCurrentEmail(): Disposable {
        return changeEmailViewModel.observeCurrentEmail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onBindCurrentEmail, this::onError)
    }

    override fun getThemeResId(): Int? {
        return R.style.BottomSheetThemeWithAdjustResize
    }

    override fun observeData() {
        // Every text change calls setNewEmail. If the watcher is already attached when
        // onBindCurrentEmail calls setText, that text is pushed to the view model too.
        requireView().findViewById<EditText>(ViewIds.edtEditMail).addTextChangedListener(emailWatcher)
        requireView().findViewById<Button>(ViewIds.btnDone).setOnClickListener { onDoneClicked() }
        requireView().findViewById<AppCompatImageView>(ViewIds.imgClose).setOnClickListener { dismissSheet() }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_change_email

    override fun shouldUseBottomSheet(): Boolean {
        return true
    }

    override fun initComponents() {
    }

    override fun restoreState(savedInstanceState: Bundle?) {
    }

    override fun readArguments(args: Bundle?) {
        // argsLazy.value calls ChangeEmailFragmentArgs.fromBundle on the bundle from this lambda.
        // It throws IllegalStateException for null arguments and IllegalArgumentException for a
        // missing or null currentEmail.
        val argsLazy: NavArgsLazy<ChangeEmailFragmentArgs> = NavArgsLazy(ChangeEmailFragmentArgs::class) {
            arguments ?: throw IllegalStateException("Fragment $this has null arguments")
        }

        val factory = ChangeEmailViewModelFactory(mContext.applicationContext, argsLazy.value.currentEmail)
        // The provider is scoped to this fragment, so it returns the existing view model while one
        // is stored, and the factory is only used to create the first instance.
        changeEmailViewModel = ViewModelProvider(this, factory)[ChangeEmailViewModel::class.java]
    }

    /**
     * Each click starts a separate submitChange subscription.
     */
    private fun onDoneClicked() {
        observeChangeResult()
    }

    private fun navigateToProfile() {
        val controller = findNavController()
        val navGraph = controller.graph
        // Changes the start destination of the whole graph to explore_nav_graph before navigating.
        navGraph.setStartDestination(R.id.explore_nav_graph)

        // Now create your NavOptions, that will be configured with popUpTo()
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.profile_nav_graph, true)
            .build()
        // popUpTo profile_nav_graph, inclusive, removes any existing profile entries, so the
        // navigation leaves one fresh profile destination on the back stack.
        navigateToAction(R.id.profile_nav_graph, null, navOptions)
    }

    /**
     * Each emitted result goes to dispatchChangeResult; a stream error goes to onError instead.
     */
    private fun observeChangeResult() {
        changeEmailViewModel.submitChange()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ dispatchChangeResult(it) }, this::onError)
            .collect()
    }

    /**
     * Only the email field is toggled; the Done button and the close icon stay as they are.
     */
    private fun shouldEnableViewsMessage(isEnabled: Boolean) {
        requireView().findViewById<EditText>(ViewIds.edtEditMail).isEnabled = isEnabled
    }

    /**
     * The status is not checked, only data: a null resource or null data leaves the field
     * unchanged, and any non-null string replaces its text.
     */
    private fun onBindCurrentEmail(resource: Status<String>?) {
        resource?.let {
            if (it.data == null) return@let
            val email = it.data!!
            requireView().findViewById<EditText>(ViewIds.edtEditMail).setText(email)
        }
    }

    private var emailWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            changeEmailViewModel.setNewEmail(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}

    }

    /**
     * SUCCESS needs data.serverMessage, and any status other than SUCCESS, NOT_AUTHORIZED or
     * ERROR_LOCAL_VALIDATION needs placeholder.title; if that value is null, `!!` throws before
     * anything is shown or any navigation happens.
     */
    private fun dispatchChangeResult(resource: Status<ApiResponse<Any>>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                showMessage(resource.data?.serverMessage!!)
                navigateToProfile()
            }
            ResourceStatus.NOT_AUTHORIZED -> {
                showUnauthorized(resource.placeholder?.title)
            }
            // No message and no navigation for this status.
            ResourceStatus.ERROR_LOCAL_VALIDATION -> {}
            else -> {
                showMessage(resource.placeholder?.title!!)
            }
        }
    }

    /**
     * Every value from stateSubject is passed to showProgress.
     */
    private fun observeProgress(): Disposable {
        return changeEmailViewModel.stateSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showProgress, this::onError)
    }

    /**
     * Each Boolean from sessionSubject enables or disables the email field.
     */
    private fun observeViewsEnabled(): Disposable {
        return changeEmailViewModel.sessionSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::shouldEnableViewsMessage, this::onError)
    }

    /**
     * An error is shown only for EmailOption.EMAIL, using first as the string resource on
     * tlEditMail; every other option is ignored.
     */
    private fun showEmailError(error: Pair<Int?, EmailOption>) {
        when (error.second) {
            EmailOption.EMAIL -> {
                ViewHelper.setInputErrorResource(mContext, requireView().findViewById<TextInputLayout>(ViewIds.tlEditMail), error.first)
            }
            else -> return
        }
    }
}
