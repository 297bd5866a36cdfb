/*
 * Configures an activity's toolbar for any host that can supply a Toolbar. The default setToolbar
 * and setupToolbar both hand off to the static ToolbarHelper.setupToolbar, which reads the host's
 * toolbar through the private extension over getToolbar. The helper sets the navigation icon,
 * writes the title into the txtToolbarTitle TextView, installs the toolbar as the support action
 * bar and turns off the action bar's own title.
 */
package app.base

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import sa.talviro.ids.R

interface ToolbarHost {
    class ToolbarHelper {
        companion object {
            // -1 keeps the toolbar's current navigation icon
            fun noIcons(vm: ToolbarHost) : Int = -1

            fun setupToolbar(
                vm: ToolbarHost,
                context: Context,
                title: String?,
                isBack: Boolean,
                icon: Int
            ) {
                // A host without a toolbar makes the whole call a no-op, and this check comes
                // before the context cast.
                if (vm.toolbar == null) {
                    return
                }
                // With the default of -1, setNavigationIcon is skipped; any other value is passed
                // to it as a drawable resource id.
                if (icon != noIcons(vm)) {
                    vm.toolbar?.let { it.setNavigationIcon(icon) }
                }
                vm.toolbar?.findViewById<TextView>(R.id.txtToolbarTitle)?.let {
                    it.text = title
                }
                (context as AppCompatActivity).let {
                    it.setSupportActionBar(vm.toolbar)
                    it.supportActionBar?.apply {
                        setDisplayHomeAsUpEnabled(isBack)
                    }
                    // The action bar's own title is hidden because the title text lives in the
                    // custom TextView set above.
                    it.supportActionBar?.setDisplayShowTitleEnabled(false)
                }
            }
        }
    }

    fun getToolbar(): Toolbar?

    fun setToolbar(
        context: Context,
        title: String,
        isBack: Boolean = true,
        icon: Int = ToolbarHelper.noIcons(this)
    ) {
        ToolbarHelper.setupToolbar(
            this,
            context,
            title,
            isBack,
            icon
        )
    }

    fun setupToolbar(
        context: Context,
        title: String,
        isBack: Boolean = true,
        icon: Int = ToolbarHelper.noIcons(this)
    ) = setToolbar(context, title, isBack, icon)
}

private val ToolbarHost.toolbar: Toolbar?
    get() = getToolbar()
