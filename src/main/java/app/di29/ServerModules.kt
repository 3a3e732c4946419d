/*
 * Defines serverModule, which wires the custom permission screen into Koin and registers the
 * permission view model and store. installConnectServices registers a named flow factory for
 * CustomPermissionScreen and a ScreenSpec singleton for the same screen class.
 */
package app.di29

import app.events2.NamedFlowFactory
import args.BundleArgsMapper as BundleReader
import di3.registerSingleton as registerScreen
import org.koin.core.qualifier.TypeQualifier
import app.permission.CompositeStore
import app.permission6.CustomPermissionScreen
import app.permission6.NotificationDialogResponse
import app.router.ScreenSpec
import notification.permission.CustomPermissionDialog
import notification.permission.PermissionViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

val serverModule = module { installConnectServices(); installAppServices() }

private fun Module.installConnectServices() {
	registerScreen(CustomPermissionScreen::class) {
		// createResultBundle writes what getPermissionResult reads back below, so the two must keep the
		// same bundle format.
		NamedFlowFactory.createNamed(
			CustomPermissionDialog::class,
			function = { CustomPermissionDialog.createResultBundle(it as NotificationDialogResponse) },
			function1 = { screen, dialog -> CustomPermissionDialog.putArguments(screen as CustomPermissionScreen, dialog) }
		)
	}
	// Accepts every key; results are read back from the bundle.
	val screenClass = CustomPermissionScreen::class
	val acceptAll: (String) -> Boolean = { true }
	// Qualifying by the screen class keeps this ScreenSpec apart from other ScreenSpec
	// definitions, so each screen can have its own.
	single(TypeQualifier(screenClass)) {
		ScreenSpec(screenClass, acceptAll, BundleReader { CustomPermissionDialog.getPermissionResult(it) })
	} bind ScreenSpec::class
}

private fun Module.installAppServices() {
	viewModelOf(::PermissionViewModel)
	// factoryOf builds a new CompositeStore on every injection. PermissionViewModel is tied to its
	// ViewModel owner's lifecycle.
	factoryOf(::CompositeStore)
}
