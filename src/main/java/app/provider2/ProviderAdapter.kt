package app.provider2

import app.appinfo.AppInfoData
import app.supplier.ValueSupplier

/** Serves the app info of [provider] as a [ValueSupplier]; each call reads it anew. */
class ProviderAdapter(private val provider: () -> AppInfoData) : ValueSupplier {
    override fun invoke(): AppInfoData = provider()
}
