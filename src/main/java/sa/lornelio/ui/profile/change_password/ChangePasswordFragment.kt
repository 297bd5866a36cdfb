/*
 * Runs a bottom-sheet screen where the user changes their password, then signs in again with the
 * new one. Text watchers copy each field into ChangePasswordViewModel as the user types. Save
 * subscribes to submit(); on success, the new-password text goes to LoginViewModel.autoLogin, and
 * the screen either closes with the success message or opens the login deep link. Both view
 * models' progress and enable-state streams drive the same UI helpers. The watchers and observers
 * use the lateinit view models, so readArguments must run before initViews and observeData.
 */
package sa.lornelio.ui.profile.change_password

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.base.BaseBottomSheetFragment
import app.onboarding.ViewHelper
import app.util.DeepLinks
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.login.LoginNeededData
import sa.lornelio.data.models.profileedit.PasswordField
import sa.lornelio.ui.login.LoginViewModel
import sa.lornelio.ui.login.LoginViewModelFactory
import sa.talviro.ids.R
import sa.talviro.ids.ViewIds

class ChangePasswordFragment : BaseBottomSheetFragment() {
    private lateinit var mChangePasswordViewModel: ChangePasswordViewModel
    private lateinit var mLoginViewModel: LoginViewModel
    /**
     * Holds id-to-View lookups for findViewCached. The map is created on first use and emptied in
     * onDestroyView, so views from a destroyed hierarchy are not handed out again.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Each stream is registered through addDisposable. Both view models feed showProgress and
     * shouldEnableViewsMessage, so the latest emission from either one sets the loading and
     * enabled state.
     */
    override fun initViews() {
        addDisposable(observeMessages())
        addDisposable(observeProgress())
        addDisposable(observeShouldEnableViews())
        addDisposable(observeFieldErrors())
        addDisposable(observeLoginProgress())
        addDisposable(observeLoginShouldEnableViews())
    }

    override fun getThemeResId(): Int? {
        return R.style.BottomSheetThemeWithAdjustResize
    }

    override fun initComponents() {
        (findViewCached(ViewIds.txtTitle) as TextView).text = getString(R.string.changePassword)
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun shouldUseBottomSheet(): Boolean {
        return true
    }

    /**
     * Wires the close and save buttons and attaches one watcher to each password field.
     */
    override fun observeData() {
        (findViewCached(ViewIds.imgClose) as AppCompatImageView).setOnClickListener { close() }

        (findViewCached(ViewIds.btnSave) as Button).setOnClickListener {
            // Every tap starts a new submit subscription, even if one started by an earlier tap
            // has not finished yet.
            addDisposable(clearDisposables())
        }
        (findViewCached(ViewIds.edtOldPassword) as EditText).addTextChangedListener(oldPasswordWatcher)
        (findViewCached(ViewIds.edtNewPassword) as EditText).addTextChangedListener(newPasswordWatcher)
        (findViewCached(ViewIds.edtConfirmNewPassword) as EditText).addTextChangedListener(confirmPasswordWatcher)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_change_password
    }

    override fun readArguments(bundle: Bundle?) {
        initChangePasswordViewModel()
        initLoginViewModel()
    }


    /**
     * Forwards the full current text on every change through onTextChanged, so the view model
     * always holds the latest field value. The two watchers below do the same for their own
     * fields.
     */
    private val oldPasswordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            mChangePasswordViewModel.setOldPassword(s.toString())
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private val newPasswordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            mChangePasswordViewModel.setNewPassword(s.toString())
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private val confirmPasswordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            mChangePasswordViewModel.setConfirmPassword(s.toString())
        }

        override fun afterTextChanged(s: Editable?) {}
    }


    /**
     * Despite its name, this subscribes to submit() on the IO scheduler and delivers the Resource
     * on the main thread to handleChangePasswordResult. Stream errors go to onError.
     */
    private fun clearDisposables(): Disposable {
        return mChangePasswordViewModel.submit().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ resource ->
            handleChangePasswordResult(resource)
        }, { error ->
            onError(error)
        })
    }

    /**
     * Each value from isShowBottomNav is used as the enabled flag for the close and save controls.
     */
    private fun observeShouldEnableViews(): Disposable {
        return mChangePasswordViewModel.isShowBottomNav().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ shouldEnabled ->
            shouldEnableViewsMessage(shouldEnabled)
        }, { error ->
            onError(error)
        })
    }

    private fun observeProgress(): Disposable {
        return mChangePasswordViewModel.getStateSubject().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ loading ->
            showProgress(loading)
        }, { error ->
            onError(error)
        })
    }

    private fun observeLoginShouldEnableViews(): Disposable {
        return mLoginViewModel.sessionSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ shouldEnabled ->
            shouldEnableViewsMessage(shouldEnabled)
        }, { error ->
            onError(error)
        })
    }

    private fun observeLoginProgress(): Disposable {
        return mLoginViewModel.stateSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ loading ->
            showProgress(loading)
        }, { error ->
            onError(error)
        })
    }

    /**
     * Each emission pairs a nullable Int with the PasswordField it belongs to. showFieldError
     * routes it to the matching input layout.
     */
    private fun observeFieldErrors(): Disposable {
        return mChangePasswordViewModel.getValidationResults().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ fieldError ->
            showFieldError(fieldError)
        }, { error ->
            onError(error)
        })
    }

    private fun observeMessages(): Disposable {
        return mChangePasswordViewModel.getMessageSubject()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ msg ->
                showMessage(msg)
            }, { error ->
                onError(error)
            })
    }

    /**
     * Runs after a successful change. The current text of the new-password field goes through
     * credentialsWithPassword into autoLogin. The success message is passed along so it is shown
     * only after the login result arrives.
     */
    private fun changePassword(message: TextResource): Disposable {
        return mLoginViewModel.autoLogin(mChangePasswordViewModel.credentialsWithPassword((findViewCached(ViewIds.edtNewPassword) as EditText).text.toString())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ res ->
            handleLoginResult(res, message)
        }, { error ->
            onError(error)
        })
    }

    private fun initChangePasswordViewModel() {
        // The factory gets the application context, so the view model does not keep a reference to
        // this fragment's context.
        var changePasswordViewModelFactory = ChangePasswordViewModelFactory(mContext.applicationContext)
        mChangePasswordViewModel = ViewModelProvider(this, changePasswordViewModelFactory).get(ChangePasswordViewModel::class.java)
    }

    private fun initLoginViewModel() {
        // The login view model is told the request comes from CHANGE_PASSWORD and receives this
        // fragment. Scoping both models to this fragment means they live as long as it does.
        var loginViewModelFactory = LoginViewModelFactory(mContext.applicationContext, LoginFrom.CHANGE_PASSWORD, this)
        mLoginViewModel = ViewModelProvider(this, loginViewModelFactory).get(LoginViewModel::class.java)
    }

    /**
     * A single flag enables or disables close and save and is also passed to setLoading.
     */
    private fun shouldEnableViewsMessage(enableAble: Boolean) {
        (findViewCached(ViewIds.imgClose) as AppCompatImageView).isEnabled = enableAble
        setLoading(enableAble)
        (findViewCached(ViewIds.btnSave) as Button).isEnabled = enableAble
    }

    /**
     * On SUCCESS the data holds the message to show later, and a null data throws at the !!.
     * ERROR_LOCAL_VALIDATION does nothing here because field errors arrive through
     * getValidationResults. Any status other than the three named ones shows the placeholder
     * title, and a missing placeholder or title throws at the !!.
     */
    private fun handleChangePasswordResult(resource: Resource<TextResource>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                addDisposable(changePassword(resource.data!!))
            }
            ResourceStatus.ERROR_LOCAL_VALIDATION -> {

            }
            ResourceStatus.NOT_AUTHORIZED -> showUnauthorized(resource.placeholder?.title)
            else -> showMessage(resource.placeholder?.title!!)
        }
    }

    /**
     * Only SUCCESS shows the message and dismisses the sheet. Every other status opens the login
     * deep link tagged CHANGE_PASSWORD.
     */
    private fun handleLoginResult(loginResourceResults: Resource<LoginNeededData>, message: TextResource) {
        when (loginResourceResults.status) {
            ResourceStatus.SUCCESS -> {
                showMessage(message)
                close()
            }
            else -> navigateTo(DeepLinks.loginUri(LoginFrom.CHANGE_PASSWORD))
        }
    }

    /**
     * The nullable Int is passed unchanged to ViewHelper.setInputError on the layout that matches
     * the field. PasswordField values other than these three are ignored.
     */
    private fun showFieldError(fieldError: Pair<Int?, PasswordField>) {
        when (fieldError.second) {
            PasswordField.OLD_PASSWORD -> ViewHelper.setInputError(mContext, findViewCached(ViewIds.tlOldPassword) as TextInputLayout, fieldError.first)
            PasswordField.PASSWORD -> ViewHelper.setInputError(mContext, findViewCached(ViewIds.tlNewPassword) as TextInputLayout, fieldError.first)
            PasswordField.CONFIRM_PASSWORD -> ViewHelper.setInputError(mContext, findViewCached(ViewIds.tlConfirmNewPassword) as TextInputLayout, fieldError.first)
            else -> {}
        }
    }

    override fun restoreState(bundle: Bundle?) {

    }

    /**
     * The cache is cleared after super.onDestroyView, so the next lookup on a recreated view
     * searches the new hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Creates the map on first call and returns a cached view on a hit. On a miss it searches the
     * current view, or yields null when there is none, and stores the result. A stored null counts
     * as a miss, so a lookup made before the view existed is retried later. For example, btnSave
     * is found once and reused until clearViewCache runs.
     */
    override fun findViewCached(i: Int): View? {
        var views = if (viewCache == null) {
            viewCache = HashMap()
            viewCache
        } else {
            viewCache
        }!!
        var obj = views[i]
        if (obj == null) {
            obj = if (view == null) {
                null
            } else {
                view!!.findViewById(i)
            }
            views[i] = obj
        }
        return obj
    }
}
