/*
 * Shows a dialog card with a welcome message from its navigation arguments and closes it when the
 * done button is tapped. The base dialog class calls the hooks. restoreState sets the width to 90
 * percent and onStart sets the height from a dimension resource. initComponents fills in the
 * message and observeData wires the button. Views are found through a per-id cache, and
 * onDestroyView empties it so references from a destroyed layout are not reused.
 */
package sa.lornelio.ui.explore.welcome

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.navigation.NavArgsLazy
import app.base.BaseDialogFragment
import app.util.setHeight
import app.util.setWidthPercent
import sa.talviro.ids.R
import sa.talviro.ids.ViewIds

class WelcomeFragment : BaseDialogFragment() {

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Parsed on first access only. If the fragment has no arguments Bundle, that first access
     * throws IllegalStateException.
     */
    private val navArgs: WelcomeFragmentArgs by NavArgsLazy(WelcomeFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    val args: WelcomeFragmentArgs get() = navArgs

    override fun isWindowBackgroundEnabled(): Boolean = windowBackgroundEnabled

    private val windowBackgroundEnabled: Boolean
        get() = true

    override fun onStart() {
        super.onStart()
        setHeight(resources.getDimensionPixelSize(R.dimen.welcome_card_height))
    }

    override fun getLayoutResId(): Int = R.layout.fragment_welcome

    override fun initViews() {

    }

    override fun restoreState(savedInstanceState: Bundle?) {
        setWidthPercent(90)
    }

    override fun initComponents() {
       val tvWelcomeMessage = findCachedViewById(ViewIds.tvWelcomeMessage) as AppCompatTextView
        tvWelcomeMessage.text = args.welcomeMessage
    }

    override fun observeData() {
        (findCachedViewById(ViewIds.btnDone) as Button).setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun readArguments(args: Bundle?) {

    }

    // Looks views up once per id and keeps them until the view cache is cleared.
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null entry counts as a miss, so an id not in the layout is searched again on every
        // call.
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            // Before the view is created or after it is gone, this returns null and caches
            // nothing.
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
