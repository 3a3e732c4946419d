package menu.di

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import com.quarato.feature.menu.presentation.MenuActivity
import com.quarato.feature.menu.presentation.SettingsMenuActivity
import connection.ConnectionSource
import connection.forTag
import definitions.DelegatingDefinition
import app.featuretoggle.FeatureConfig
import featureconfig.FeatureValueType
import menu.MenuInteractorHolder
import app.menu.MenuViewModel
import app.command2.CheckPurchaseStatusCmd
import menucommands.CheckPurchaseStatusForDiscountCmd
import app.command2.CheckSubscribeButtonFeatureEnabledCmd
import menucommands.HelloFlowCmd
import menucommands.IDispatcher
import menucommands.LogAnalyticsEventCmd
import menucommands.MenuFlowCmd
import menucommands.ScreenStateCmd
import app.command2.TrackEventCmd
import menuroutes.MenuStartupFlow
import menuroutes.SettingsMenuStartupFlow
import iplocation.IpLocationScreen
import com.free.allconnect.location.IpInfoActivity
import menusettings.MenuSettingsConfig
import menusettings.MenuSettingsFeature
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.core.qualifier.TypeQualifier as qualifierOf
import results.ResultParser
import router.ScreenResultHandler
import routes.activityScreen
import routes.activityScreenForResult
import screenstate.ScreenState
import screenstate.ScreenStateImpl
import app.feature.SideMenuFeature
import app.feature.SideMenuFeatureConfig
import startupflow.registerSingleton
import toggle.ToggleableConfig
import toggle.ToggleableFeature
import togglestate.toggleStateOf

private val MENU_QUALIFIER = named("Menu")

private fun Module.defineCore() {
    factory { MenuInteractorHolder(get()) }
    registerSingleton(SettingsMenuStartupFlow::class) { activityScreen(SettingsMenuActivity::class) }
    registerSingleton(IpLocationScreen::class) { activityScreen(IpInfoActivity::class) }
}

private fun Module.defineFeatures() {
    val sideMenuFeature = SideMenuFeature
    val sideMenuSerializer = SideMenuFeatureConfig.serializer()
    // The per-feature qualifier keeps this single apart from the menu settings config, which is
    // also bound to FeatureConfig.
    single(qualifierOf(sideMenuFeature::class)) {
        FeatureConfig(sideMenuFeature.id, FeatureValueType.Serialized(sideMenuSerializer)) {
            SideMenuFeatureConfig()
        }
    } bind FeatureConfig::class

    // A factory, so each injection gets its own ScreenStateImpl.
    factory<ScreenState> { ScreenStateImpl(get()) }
}

fun createMenuModule(): Module = module {
    // Analytics logging in the dispatcher below resolves this source by the same qualifier.
    factory<ConnectionSource>(MENU_QUALIFIER, DelegatingDefinition { forTag("Menu", get()) })

    // Hands the user type chosen on the menu screen back to the caller
    registerSingleton(MenuStartupFlow::class) {
        activityScreenForResult(MenuActivity::class, { userType: String? ->
            if (userType == null) {
                // No user type is reported as a cancel with no data.
                ActivityResult(Activity.RESULT_CANCELED, null)
            } else {
                ActivityResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        // This extra key must match the one read by the result parser below, or
                        // the chosen user type is lost.
                        putExtra("extra_secure_all_devices_user_type", userType)
                    }
                )
            }
        })
    }

    val menuStartupFlow = MenuStartupFlow::class
    single(qualifierOf(menuStartupFlow)) {
        ScreenResultHandler(
            menuStartupFlow,
            { _: String -> true },
            ResultParser { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                    result.data?.getStringExtra("extra_secure_all_devices_user_type")
                } else {
                    null
                }
            }
        )
    } bind ScreenResultHandler::class

    factory {
        IDispatcher(
            CheckSubscribeButtonFeatureEnabledCmd.Handler(get(), get()),
            LogAnalyticsEventCmd.Factory(get(MENU_QUALIFIER)),
            TrackEventCmd.Factory(get()),
            CheckPurchaseStatusCmd.Handler(get()),
            HelloFlowCmd.Handler(get(), get()),
            MenuFlowCmd.Handler(get()),
            CheckPurchaseStatusForDiscountCmd.Handler(get()),
            ScreenStateCmd.Handler(get()),
        )
    }

    factory { MenuViewModel(get(), get(), get(), get()) }

    // Remote config entry for the menu settings feature, disabled by default
    val menuSettingsFeature = MenuSettingsFeature
    val menuSettingsSerializer = ToggleableConfig.serializer(MenuSettingsConfig.serializer())
    single(qualifierOf(menuSettingsFeature::class)) {
        FeatureConfig(menuSettingsFeature.id, FeatureValueType.Serialized(menuSettingsSerializer)) {
            // Used when no remote value is present: the toggle is off and the settings config
            // holds its defaults.
            ToggleableConfig(toggleStateOf(false), MenuSettingsConfig())
        }
    } bind FeatureConfig::class

    // The same object is served both as MenuSettingsFeature and as ToggleableFeature.
    single<MenuSettingsFeature> { menuSettingsFeature } bind ToggleableFeature::class

    defineFeatures()
    defineCore()
}
