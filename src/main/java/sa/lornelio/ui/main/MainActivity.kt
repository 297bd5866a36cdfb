/*
 * Hosts the app's navigation graph under a bottom navigation bar. initViews gets the
 * NavController, binds the bar to it and picks a start destination from the launch intent's
 * extras; after that, taps on the bar go through handleMenuItemNavigation. On a tab other than
 * explore, back returns to the explore tab, unless a settings, profile-edit or going-to-events
 * screen is on top. The bar's visibility is set from outside through onFlagChanged, and view
 * lookups go through a lazily filled id-to-view cache.
 */
package sa.lornelio.ui.main

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.navigation.NavController
import app.base.BaseActivity
import app.base.BooleanCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import sa.lornelio.ui.profile.all_goingto.events.AllGoingToEventsFragment
import sa.lornelio.ui.profile.edit_profile.EditProfileFragment
import sa.lornelio.ui.settings.SettingsFragment
import sa.talviro.ids.R
import sa.talviro.ids.ViewIds
import java.util.HashMap

class MainActivity : BaseActivity(), BooleanCallback {

    /**
     * Assigned in setupBottomNavigation; every navigation call here assumes that has already run.
     */
    private lateinit var navController: NavController

    private val navItemListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item -> handleMenuItemNavigation(item) }

    override fun getLayoutResId(): Int {
        return R.layout.main_activity
    }

    override fun onBackPressed() {
        val navigation = findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        if (navigation.visibility == View.VISIBLE) {
            if (navigation.selectedItemId != R.id.explore_nav_graph) {
                try {
                    // Checks the first child fragment of the nav host. These three screens get the
                    // normal back behaviour, and any other screen sends the user to the explore
                    // tab instead of leaving.
                    when (supportFragmentManager.findFragmentById(ViewIds.navHostFragment)!!.childFragmentManager.fragments[0]) {
                        is SettingsFragment -> {
                            super.onBackPressed()
                        }
                        is EditProfileFragment -> {
                            super.onBackPressed()
                        }
                        is AllGoingToEventsFragment -> {
                            super.onBackPressed()
                        }
                        else -> {
                            navigation.selectedItemId = R.id.explore_nav_graph
                        }
                    }

                } catch (exception: Exception) {
                    // A missing nav host or an empty fragment list throws above, and that case
                    // also falls back to the explore tab.
                    navigation.selectedItemId = R.id.explore_nav_graph
                }
            } else super.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun initViews() {
        // Order matters: setupBottomNavigation assigns navController, which
        // navigateToInitialDestination then uses.
        setupBottomNavigation()
        navigateToInitialDestination()
    }

    private fun navigateToInitialDestination() {
        // -1 means the REFRESH_ACTION_KEY extra is absent. Without it, a navigation deep-link
        // launch starts on explore and any other launch starts on splash.
        when (val refreshAction = intent.getIntExtra("REFRESH_ACTION_KEY", -1)) {
            -1 -> when {
                intent.hasExtra("android-support-nav:controller:deepLinkIntent") -> {
                    navigateTo(R.id.explore_nav_graph, null)
                }
                else -> {
                    navigateTo(R.id.splashFragment, null)
                }
            }
            else -> {
                // A refresh action picks a parent graph to start in, then navigates to the action
                // itself. For example, settings_nav_graph starts the profile graph and then opens
                // settings on top of it.
                val navGraphId = when (refreshAction) {
                    R.id.settings_nav_graph -> R.id.profile_nav_graph
                    R.id.onBoardFragment -> R.id.onBoardFragment
                    else -> R.id.explore_nav_graph
                }
                navigateTo(navGraphId, null)
                navController.navigate(refreshAction)
            }
        }
    }

    /**
     * Inflates app_nav afresh with the given start destination and installs it, replacing the
     * graph the controller held before.
     */
    private fun navigateTo(navGraphId: Int, arguments: Bundle?) {
        val graph = navController.navInflater.inflate(R.navigation.app_nav)
        graph.startDestination = navGraphId
        navController.setGraph(graph, arguments)
    }

    override fun setupListeners() {
        (findViewCached(ViewIds.bottomNavigationView) as BottomNavigationView).setOnNavigationItemSelectedListener(
            navItemListener
        )
    }

    private fun setupBottomNavigation() {
        navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as androidx.navigation.fragment.NavHostFragment).navController

        val bottomNavigationView = findViewCached(ViewIds.bottomNavigationView) as BottomNavigationView

        androidx.navigation.ui.NavigationUI.setupWithNavController(
            bottomNavigationView,
            navController
        )

        val bottom = (
                findViewCached(ViewIds.bottomNavigationView) as BottomNavigationView)
        // A null tint list makes the bar draw each icon in its own colours instead of tinting it.
        bottom.setItemIconTintList(null)
    }

    /**
     * If the tapped tab's string matches the current destination's label, that screen is already
     * showing, so this returns true without navigating. Every other tap is handed to NavigationUI.
     */
    private fun handleMenuItemNavigation(item: MenuItem): Boolean {

        val destinationLabel = navController.currentDestination?.label?.toString() ?: ""

        if (item.itemId == R.id.explore_nav_graph && destinationLabel == getString(R.string.explore)) {
            return true
        }

        if (item.itemId == R.id.map_nav_graph && destinationLabel == getString(R.string.map)) {
            return true
        }

        if (item.itemId == R.id.settings_nav_graph && destinationLabel == getString(R.string.settings)) {
            return true
        }

        if (item.itemId == R.id.venue_nav_graph && destinationLabel == getString(R.string.venues)) {
            return true
        }

        return androidx.navigation.ui.NavigationUI.onNavDestinationSelected(item, navController)
    }

    /**
     * true shows the bar and false removes it from the layout; onBackPressed applies its tab logic
     * only while the bar is visible.
     */
    override fun onFlagChanged(value: Boolean) {
        (findViewCached(ViewIds.bottomNavigationView) as BottomNavigationView).setVisibility(if (value) View.VISIBLE else View.GONE)
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Lookups are memoised per id. A null result is stored, but the elvis treats it as a miss, so
     * it is looked up again on the next call.
     */
    fun findViewCached(viewId: Int): View? {

        val cache = viewCache ?: HashMap<Int, View?>().also { cache ->
            viewCache = cache
        }
        return cache[viewId] ?: findViewById<View?>(viewId).also { view -> cache[viewId] = view }

    }
}
