/*
 * Creates the device section builder, reading from the given request executor.
 */
package app.account;

import app.vpn4.RequestExecutor;

public abstract class DeviceBuilderFactory {
    public static final DeviceBuilder create(DeviceBuilder.Companion companion, RequestExecutor requestExecutor) {
        return new DeviceBuilderImpl(requestExecutor);
    }
}
