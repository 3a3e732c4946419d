package app.dynamiccontent

import android.content.Intent
import app.navigation3.AppNavigator
import com.quarato.base.dynamiccontent.presentation.activity.DynamicContentActivity
import app.events2.FlowFactory.createFromKClassSimple
import dispatcher.ConvertingNavigationDispatcher
import app.router.PathEvent as DeeplinkScreen
import app.router.BannerContent
import app.router.NavigationDispatcher
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import di3.BackNavigationModuleFactory.registerSingleton as registerDispatcher
import di3.BackNavigationModuleFactory.registerSingletonDefinition as registerFilteredDispatcher
import contentroute.ContentParams as DynamicContentId
import app.dynamiccontent2.DynamicContentScreen
import app.dynamiccontent2.DynamicContentKt.isDynamicContent as isDynamicContentScreen
import app.dynamiccontent2.DynamicContentKt.toDynamicContentId as toDynamicContentScreen

/**
 * The dynamic content routes, moved out of DynamicContentModule.kt:
 * - DynamicContentScreen                    -> AppNavigator (the content fragment in the host's container)
 * - "/dynamic_content/" deeplink screens    -> ConvertingNavigationDispatcher (to DynamicContentId)
 * - DynamicContentId                        -> DynamicContentActivity
 */
val dynamicContentRoutesModule: Module = module {
    val module = this
    // ----------------------------------------------------------------------------
    // DynamicContentScreen navigation
    // ----------------------------------------------------------------------------
    registerDispatcher(module, DynamicContentScreen::class, DefaultStateFactory.defaultState)

    // Deeplink screens under this path that are dynamic content get converted
    val dynamicContentPathQualifier = named("/dynamic_content/")

    // Only DeeplinkScreens that pass isDynamicContentScreen reach this dispatcher. The path
    // qualifier keeps the registration apart from other DeeplinkScreen dispatchers.
    registerFilteredDispatcher(
        module,
        dynamicContentPathQualifier,
        DeeplinkScreen::class,
        ::isDynamicContentScreen,
        DynamicContentScreenMapperFactory.createDynamicContentScreenMapper
    )

    // ----------------------------------------------------------------------------
    // DynamicContentActivity - Activity navigation
    // ----------------------------------------------------------------------------
    registerDispatcher(
        module,
        DynamicContentId::class,
        DynamicContentActivityDefinition.dynamicContentActivityDefinition
    )
}

// ====================================================================================
// Helper Objects
// ====================================================================================
/**
 * Dispatcher for DynamicContentScreen: the AppNavigator.
 */
private object DefaultStateFactory {
    /**
     * The scope is ignored, and every resolution yields the same AppNavigator object.
     */
    val defaultState: (Scope) -> NavigationDispatcher = { AppNavigator }
}

/**
 * Dispatcher that converts deeplink screens to the activity's DynamicContentId: a deep link opens
 * DynamicContentActivity, whose own router then shows the DynamicContentScreen.
 */
private object DynamicContentScreenMapperFactory {
    val createDynamicContentScreenMapper: (Scope) -> NavigationDispatcher = {
        ConvertingNavigationDispatcher(
            converter = DynamicContentScreenConverter.converter
        )
    }
}

/**
 * Screen converter for DynamicContentId.
 */
private object DynamicContentScreenConverter {
    /**
     * It is applied only to screens already accepted by isDynamicContentScreen in the filtered
     * registration.
     */
    val converter: (DeeplinkScreen) -> DynamicContentId = { DynamicContentId(toDynamicContentScreen(it).content) }
}

/**
 * DynamicContentActivity definition.
 */
private object DynamicContentActivityDefinition {
    val dynamicContentActivityDefinition: (Scope) -> NavigationDispatcher = {
        createFromKClassSimple(
            DynamicContentActivity::class,
            DynamicContentIntentFactory.createIntent
        )
    }
}

/**
 * Intent factory for DynamicContentActivity.
 */
private object DynamicContentIntentFactory {
    /**
     * The incoming Intent is passed through to DynamicContentActivity.putContentId together with
     * the id.
     */
    val createIntent: (BannerContent, Intent) -> Intent = { id, intent ->
        DynamicContentActivity.putContentId(id as DynamicContentId, intent)
    }
}
