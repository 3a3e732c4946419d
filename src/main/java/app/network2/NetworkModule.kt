/*
 * A Koin module whose only content is httpClientModule().
 */
package app.network2

import http.httpClientModule
import org.koin.core.module.Module
import org.koin.dsl.module

fun networkModule(): Module {
	return module {
		includes(httpClientModule())
	}
}
