/*
 * Koin module in which each ResultSupplier request builds a fresh ResultSupplierAdapter wrapping a
 * ValueSupplier, itself a ProviderAdapter over a DeviceInfoProvider.
 */
package app.di26

import app.deviceinfo.DeviceInfoProvider
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import app.provider2.ProviderAdapter
import app.supplier2.ResultSupplier
import app.supplier2.ResultSupplierAdapter
import app.supplier.ValueSupplier

val purchaseModule = module {
    factory<ResultSupplier> {
        // get resolves the ValueSupplier factory below at request time, so declaration order here
        // is irrelevant.
        ResultSupplierAdapter(get<ValueSupplier>())
    }
    factory<ValueSupplier> {
        ProviderAdapter(DeviceInfoProvider(androidContext()))
    }
}
