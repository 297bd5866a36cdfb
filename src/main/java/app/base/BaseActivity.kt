/*
 * Gives activities a localized base context and a fixed setup order. Before attaching, it injects
 * itself through the application's component, wraps the incoming context for the language in
 * mAppLanguage and applies that configuration. onCreate then sets the layout from getLayoutResId
 * and calls initViews and setupListeners in that order.
 */
package app.base

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.util.LocaleContextWrapper
import sa.talviro.ids.EnjoyApplication

abstract class BaseActivity : AppCompatActivity() {

    lateinit var mAppLanguage: String

    protected abstract fun getLayoutResId(): Int

    /**
     * tag names the fragment, while fragmentTag names the back stack entry and is used only when
     * backStack is true.
     */
    protected fun replaceFragment(
        container: Int,
        fragment: Fragment,
        tag: String,
        backStack: Boolean = false,
        fragmentTag: String? = null
    ) {
        val ftTransaction = supportFragmentManager.beginTransaction()
        if (backStack)
            ftTransaction.addToBackStack(fragmentTag)
        ftTransaction.replace(container, fragment, tag)
        ftTransaction.commit()
    }

    override fun attachBaseContext(newBase: Context) {
        val appComponent = (newBase.applicationContext as EnjoyApplication)
            .appComponent
        // Runs first because the lateinit mAppLanguage is read on the next statement and must be
        // assigned by then.
        appComponent.inject(this)
        val context: ContextWrapper = LocaleContextWrapper.createLocalizedContext(
            newBase, mAppLanguage
        )
        val resources = context.resources
        // This passes the localized context's configuration, and runs before
        // super.attachBaseContext.
        applyOverrideConfiguration(resources.configuration)
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        initViews()
        setupListeners()
    }

    protected abstract fun initViews()

    protected abstract fun setupListeners()
}
