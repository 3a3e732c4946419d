package com.free.vpn.screens.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.sources.SignInSource
import app.prefs.PreferenceKeys
import app.prefs.Preferences
import kotlinx.coroutines.flow.first
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.backnavigation.BackNavigationController
import app.dorbeto.CmpScreenCheck
import app.dorbeto.DorbeToActions
import app.fenteno.entities.FentenoScreen
import invocation.Invocation
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import app.router.ActionLogger
import app.router.Router
import com.free.vpn.screens.main.fragment.ConnectFragment
import com.free.vpn.R
import navigation.host.CongratulationView
import menuroutes.MenuStartupFlow
import navigation.host.FragmentNavHost
import com.quarato.base.navigation.android.fragment.NavHostFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import app.events5.currentState
import app.events5.dispatch
import app.events5.fromMsg
import app.commands2.ReconnectCommands
import app.connect2.ConnectMsg
import app.messages2.MessageSets
import app.messages2.OfferVpnConnectionResultMsg
import app.navigation2.BelnoViaScreen
import app.state8.MainViewState
import streaks.domain.navigation.DialogArgs
import ui.home.HomeViewModel

/**
 * The home screen. Its routes (app/di5/MainModule) and the widget start it with the extras named in
 * the companion; the connect screen (ConnectFragment) is hosted in content_container, and the menu
 * button opens the side menu, as the older version's home screen did. In-app messages may show on it
 * (eldador.CmpScreenCheck). Its own view model (HomeViewModel) runs the home screen's message sets:
 * the startup checks, the main screen's (banner, notification permission, in-app messages,
 * main_screen_appears), the screen start and stop, and the browser icon's.
 */
class MainActivity : AppCompatActivity(R.layout.activity_main), CongratulationView, CmpScreenCheck,
    eldador.CmpScreenCheck {

    override val router: Router by inject { parametersOf(FragmentNavHost(this)) }

    /** The home screen's own state and commands (its startup checks run when it is made). */
    private val homeViewModel: HomeViewModel by viewModel()

    /** Where the screen was opened from (key_start_from); null for a plain start. */
    var startFrom: String? = null
        private set

    /** The VPN action asked for by the widget or the notification (vpn_action, vpn_action_source). */
    var vpnAction: String? = null
        private set
    var vpnActionSource: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            readExtras(intent)
            signIn(intent)
        } else {
            startFrom = intent.getStringExtra(KEY_START_FROM)
            vpnAction = intent.getStringExtra(KEY_VPN_ACTION)
            vpnActionSource = intent.getStringExtra(KEY_VPN_ACTION_SOURCE)
        }
        findViewById<View>(R.id.menu_button).setOnClickListener { router.navigate(ActionLogger(MenuStartupFlow)) }
        findViewById<View>(R.id.browser_icon).setOnClickListener { homeViewModel.dispatch(MessageSets.browserIconMessages()) }
        // The streaks icon opens the streaks dialog with the count it shows.
        findViewById<TextView>(R.id.streaks_icon).setOnClickListener {
            router.navigate(ActionLogger(DialogArgs(homeViewModel.currentState().value.streakCount)))
        }
        homeViewModel.currentState()
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach(::render)
            .launchIn(lifecycleScope)
        homeViewModel.dispatch(MessageSets.mainScreenMessages())
        // The offer to connect before the in-app browser hands back whether to connect.
        router.getResult(BelnoViaScreen::class).onEach { connect ->
            homeViewModel.dispatch(OfferVpnConnectionResultMsg(connect as Boolean))
        }.launchIn(lifecycleScope)
        // The side menu's multi-device entry comes back with the user's type, for which the multi-device dialog shows
        router.getResult(MenuStartupFlow::class).onEach { userType ->
            if (userType is String) showMultiDevice(userType)
        }.launchIn(lifecycleScope)
        // The streaks dialog's Continue, with no streak yet, comes back with a connect request: the home screen connects.
        router.getResult(DialogArgs::class).onEach { request ->
            if (request == ConnectMsg.ConnectRequested.INSTANCE) homeViewModel.dispatch(ReconnectCommands.fromMsg())
        }.launchIn(lifecycleScope)
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content_container, ConnectFragment())
                .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        homeViewModel.dispatch(MessageSets.homeMessages())
    }

    override fun onStop() {
        homeViewModel.dispatch(MessageSets.initialMessages())
        super.onStop()
    }

    /** The home screen's state: where to go next, whether the in-app browser's icon shows, the streaks icon and its count. */
    private fun render(state: MainViewState) {
        state.navigate.consume { router.navigate(it) }
        // The banner slots (the home native banner, the subscription banner) show while the native banner may.
        state.bannerTopNavigate.consume { bannerHost(R.id.banner_top_container).router.navigate(it) }
        state.bannerBottomNavigate.consume { bannerHost(R.id.banner_bottom_container).router.navigate(it) }
        for (slot in listOf(R.id.banner_top_container, R.id.banner_bottom_container)) {
            findViewById<View>(slot).visibility = if (state.showNativeBannerAd) View.VISIBLE else View.GONE
        }
        findViewById<View>(R.id.browser_icon).visibility =
            if (state.isBrowserButtonVisible && state.isBrowserButtonAvailable) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.streaks_icon).apply {
            text = state.streakCount.toString()
            visibility = if (state.isStreaksIconVisible) View.VISIBLE else View.GONE
        }
    }

    private fun bannerHost(id: Int) = supportFragmentManager.findFragmentById(id) as NavHostFragment

    private fun showMultiDevice(userType: String) {
        DorbeToActions(
            DorbeToActions.Config(
                activity = this,
                userType = userType,
                launcher = get(),
                sendEmailUseCase = get(),
                snackbarRootView = findViewById(R.id.content_container),
                onOpenPaywall = { router.navigate(ActionLogger(FentenoScreen("multidevice", "multidevice"))) },
                onLogIn = { router.navigate(ActionLogger(BackNavigationController)) },
            ),
        ).launch()
    }

    override fun logEvent(name: String) {
        lifecycleScope.launch { get<Invocation>()(name) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        readExtras(intent)
        signIn(intent)
    }

    /** The account's page sent a user token back (SignInSignUpActivity): the app signs in with it. */
    private fun signIn(intent: Intent) {
        val token = intent.getStringExtra(KEY_USER_TOKEN)
        if (startFrom != START_FROM_SIGN_IN_SIGN_UP || token.isNullOrEmpty()) return
        lifecycleScope.launch {
            // The token is kept before the user is read from it, as the e-mail sign-up does
            runCatching {
                get<Preferences>().put(PreferenceKeys.userTokenKey, token)
                get<SignInSource>()(token).first()
            }
                .onFailure { Toast.makeText(this@MainActivity, R.string.error, Toast.LENGTH_LONG).show() }
        }
    }

    private fun readExtras(intent: Intent) {
        startFrom = intent.getStringExtra(KEY_START_FROM)
        vpnAction = intent.getStringExtra(KEY_VPN_ACTION)
        vpnActionSource = intent.getStringExtra(KEY_VPN_ACTION_SOURCE)
        get<app.providers.EventListener2>().onEvent(helpers.VpnIntents.parseVpnAction(intent))
    }

    companion object {
        const val KEY_START_FROM = "key_start_from"
        const val KEY_USER_TOKEN = "key_user_token"
        const val START_FROM_SIGN_IN_SIGN_UP = "key_start_from_sign_in_sign_up"
        const val KEY_IS_FROM_ONE_SIGNAL = "key_is_from_one_signal"
        const val KEY_VPN_ACTION = "vpn_action"
        const val KEY_VPN_ACTION_SOURCE = "vpn_action_source"
        const val KEY_IS_ACCOUNT_CREATED_DEEPLINK = "is_account_created_deeplink"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, startFrom: String? = null) {
            val intent = Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (startFrom != null) intent.putExtra(KEY_START_FROM, startFrom)
            context.startActivity(intent)
        }
    }
}
