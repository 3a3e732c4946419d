/*
 * Maps each provider emission to its first locale and drops consecutive repeats.
 */
package pricing2

import kotlinx.coroutines.flow.distinctUntilChanged
import app.format2.ProviderHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import locale.Locale
import kotlin.collections.first

internal class ProductFlowSource(
	private val repository: ProviderHolder,
) : KeySource {
	override fun invoke(): Flow<Locale> {
		return repository.getProvider()
			.map { it.first() }
			.distinctUntilChanged()
	}
}
