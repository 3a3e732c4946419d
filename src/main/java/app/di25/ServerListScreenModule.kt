package app.di25

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import app.geo2.PingClient
import app.ui.serverlist.ServerListScreen
import com.quarato.feature.serverlist.presentation.ServerListActivity
import di3.BackNavigationModuleFactory
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.TypeQualifier as qualifierOf
import org.koin.dsl.bind
import org.koin.dsl.module
import results.ResultParser
import app.router.ScreenSpec as ScreenResultHandler
import routes.activityScreenForResult
import viewmodel.ServerListViewModel

/** The server location screen: its route and its view model (on the servers' store of [serversStoreModule]). */
val serverListScreenModule = module {
    // The server list screen opens ServerListActivity; the pick it goes back with becomes the
    // result that the activity finishes with.
    BackNavigationModuleFactory.registerSingleton(this, ServerListScreen::class) {
        activityScreenForResult(ServerListActivity::class) { state: ServerListScreen.ServerPickState ->
            ActivityResult(Activity.RESULT_OK, Intent().putExtra("server_pick_state", state.name))
        }
    }

    // Reads the pick back for the screen that opened the list (the route above writes it).
    single(qualifierOf(ServerListScreen::class)) {
        ScreenResultHandler(
            ServerListScreen::class,
            { _: String -> true },
            ResultParser { result: ActivityResult ->
                result.data?.getStringExtra("server_pick_state")
                    ?.takeIf { result.resultCode == Activity.RESULT_OK }
                    ?.let { ServerListScreen.ServerPickState.valueOf(it) }
                    ?: ServerListScreen.ServerPickState.SERVER_NOT_PICKED
            }
        )
    } bind ScreenResultHandler::class

    viewModel {
        ServerListViewModel(
            get(),
            get(),
            PingClient(),
            androidContext().getSharedPreferences(ServerListViewModel.PREFS_NAME, Context.MODE_PRIVATE),
            get(),
        )
    }
}
