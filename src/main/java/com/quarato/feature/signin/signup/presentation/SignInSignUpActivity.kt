/*
 * Routes an incoming launch either to a custom-tab browser or to a router navigation that carries
 * a user token. onCreate picks the path from the "key_url" extra and the data URI's "source" query
 * parameter. If there is no extra and the flag is off, the token is read from the data URI. A URL
 * extra is opened and the activity finishes. With the flag on, each non-empty value from the view
 * model's token flow is opened as a URL. onNewIntent and onRestart repeat the token navigation, so
 * later intents also reach the router.
 */
package com.quarato.feature.signin.signup.presentation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.navigation2.UpdateUserTokenViaMainScreen
import signin.SignInSignUpViewModel
import app.router.Router
import app.router.ActionLogger
import navigation.host.FragmentNavHost as RouterConfig

class SignInSignUpActivity : AppCompatActivity() {
    private val viewModel: SignInSignUpViewModel by viewModel()
    private val router: Router by inject {
        parametersOf(RouterConfig(activity = this))
    }

    /**
     * Set only in onCreate. handleIntent forwards it, so calls from onNewIntent reuse the value
     * from the first launch.
     */
    private var fromOneSignal: Boolean = false

    private fun launchUrl(url: String) {
        // Only spaces are encoded, so "a b" becomes "a%20b" before parsing; other characters pass
        // through unchanged.
        val parsedUri= url.replace(" ","%20").toUri()
        // Prefer Chrome, then any browser that supports custom tabs
        if (tryChromeCustomTab(parsedUri).isSuccess) {
            finish()
            return
        }

        if (tryDefaultCustomTab(parsedUri).isSuccess) {
            finish()
            return
        }

        Toast.makeText(this, "Browser Not Installed", Toast.LENGTH_LONG).show()
        // Reached only when both launch attempts fail. The router still gets a token navigation
        // carrying a fixed message, then the activity finishes.
        router.navigate(ActionLogger(UpdateUserTokenViaMainScreen("No Browser Found")))
        finish()
    }

    /**
     * runCatching turns a launch failure, such as no activity handling the pinned package, into a
     * failed Result instead of a crash.
     */
    private fun tryChromeCustomTab(url: Uri): Result<Unit> = runCatching {
        CustomTabsIntent.Builder()
            .build()
            .also { it.intent.setPackage("com.android.chrome") }
            .launchUrl(this@SignInSignUpActivity, url)
    }

    /**
     * Same as the pinned attempt but without a package, so any handler for custom tabs may take
     * the URL.
     */
    private fun tryDefaultCustomTab(url: Uri): Result<Unit> = runCatching {
        CustomTabsIntent.Builder()
            .build()
            .launchUrl(this@SignInSignUpActivity, url)
    }

    private fun handleIntent(intent: Intent?) {
        // A missing intent, data URI or parameter yields a fixed placeholder string instead of
        // null.
        val userToken = intent?.data?.getQueryParameter("userToken") ?: "Fetched token empty"
        router.navigate(ActionLogger(UpdateUserTokenViaMainScreen(userToken, fromOneSignal)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val urlExtra = intent.getStringExtra("key_url")
        val dataUri = intent.data
        fromOneSignal = dataUri?.getQueryParameter("source") == "onesignal"

        // No flag and no URL extra means the launch is treated as a token callback.
        if ((!fromOneSignal && urlExtra.isNullOrBlank())) {
            handleIntent(intent)
            return
        }

        if (!fromOneSignal) {
            if(!urlExtra.isNullOrBlank())
                launchUrl(urlExtra)
            else
                handleIntent(intent)
        }

        if (fromOneSignal) {
            // collectLatest drops work on an older token when a newer one arrives. The collection
            // stops when the activity's lifecycle scope ends.
            lifecycleScope.launch {
                viewModel.token.collectLatest { token ->
                    if (token.isNotEmpty()) {
                        launchUrl(token)
                    } else {
                        router.navigate(ActionLogger(UpdateUserTokenViaMainScreen("Fetched token empty")))
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        // Storing the new intent lets onRestart read it later instead of the intent the activity
        // was first started with.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onRestart() {
        super.onRestart()
        // Re-reads the latest intent, which onNewIntent keeps.
        handleIntent(this.intent)
    }

    companion object
}
