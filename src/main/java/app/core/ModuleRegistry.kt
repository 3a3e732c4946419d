/*
 * A singleton Registry that passes register and getListeners straight to one delegate from
 * Registry.DEFAULT.create(), so every caller shares that single listener store.
 */
package app.core

import app.callbacks4.ZeroArgFunction
import time.CurrentTimeFactory

internal object ModuleRegistry: Registry {

	@Suppress("UnusedPrivateMember")
	private val currentTimeFactory: CurrentTimeFactory by lazy { CurrentTimeFactory.create() }

	private val delegate = Registry.DEFAULT.create()

	override fun register(function: ZeroArgFunction) {
		delegate.register(function)
	}

	override fun getListeners(): List<*> {
		return delegate.getListeners()
	}
}
