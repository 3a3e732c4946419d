package app.di29

import app.navigation.bundle.BundleReader
import app.navigation.fragment.fragmentFactory
import di3.registerSingleton as registerScreen
import app.navigation.qualifier.screenQualifier
import app.permission.CompositeStore
import app.permission6.CustomPermissionScreen
import app.router.ScreenSpec
import notification.permission.CustomPermissionDialog
import notification.permission.PermissionViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Both installers add to one module, so serverModule alone holds the permission screen and its
 * view model.
 */
val serverModule = module { installConnectServices(); installAppServices() }

private fun Module.installConnectServices() {
	registerScreen(CustomPermissionScreen::class) {
		// encodeResponse writes what decodeResponse reads back below, so the two must keep the
		// same bundle format.
		CustomPermissionDialog::class.fragmentFactory(
			toBundle = { CustomPermissionDialog.encodeResponse(it) },
			bind = { screen, dialog -> CustomPermissionDialog.saveResponse(screen, dialog) }
		)
	}
	// Accepts every key; results are read back from the bundle.
	val screenClass = CustomPermissionScreen::class
	val acceptAll: (String) -> Boolean = { true }
	// The screen qualifier lets several ScreenSpec singletons coexist, and bind also exposes this
	// one as ScreenSpec.
	single(screenQualifier(screenClass)) {
		ScreenSpec(screenClass, acceptAll, BundleReader { CustomPermissionDialog.decodeResponse(it) })
	} bind ScreenSpec::class
}

private fun Module.installAppServices() {
	viewModelOf(::PermissionViewModel)
	// factoryOf gives each injection its own CompositeStore.
	factoryOf(::CompositeStore)
}
