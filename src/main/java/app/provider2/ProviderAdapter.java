/*
 * Adapts a DeviceInfoProvider to ValueSupplier: each invoke forwards to the wrapped provider and
 * returns its AppInfoData directly, caching nothing.
 */
package app.provider2;

import app.appinfo.AppInfoData;
import app.deviceinfo.DeviceInfoProvider;
import app.supplier.ValueSupplier;

public final class ProviderAdapter implements ValueSupplier {
    private final DeviceInfoProvider deviceInfoProvider;

    public ProviderAdapter(DeviceInfoProvider deviceInfoProvider) {
        this.deviceInfoProvider = deviceInfoProvider;
    }

    @Override
    public AppInfoData invoke() {
        return this.deviceInfoProvider.invoke();
    }
}
