package com.free.vpn.screens.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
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
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The home screen. Its routes (app/di5/MainModule) and the widget start it with the extras named in
 * the companion; the connect screen (ConnectFragment) is hosted in content_container, and the menu
 * button opens the side menu, as the older version's home screen did. In-app messages may show on it
 * (eldador.CmpScreenCheck).
 */
class MainActivity : AppCompatActivity(R.layout.activity_main), CongratulationView, CmpScreenCheck,
    eldador.CmpScreenCheck {

    override val router: Router by inject { parametersOf(FragmentNavHost(this)) }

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
        readExtras(intent)
        signIn(intent)
        findViewById<View>(R.id.menu_button).setOnClickListener { router.navigate(ActionLogger(MenuStartupFlow)) }
        // The side menu's multi-device entry comes back with the user's type, for which the multi-device dialog shows
        router.getResult(MenuStartupFlow::class).onEach { userType ->
            if (userType is String) showMultiDevice(userType)
        }.launchIn(lifecycleScope)
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content_container, ConnectFragment())
                .commit()
        }
    }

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
