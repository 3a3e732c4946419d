/*
 * Creates the base payload builder by handing eleven section builders to a new DeviceInfoCollector
 * in constructor order.
 */
package app.account;

public abstract class AggregatorFactory {
    public static final BasePayloadBuilder create(BasePayloadBuilder.Companion companion, AppVersionBuilder appVersionBuilder, ContextBuilder contextBuilder, StatusBuilder statusBuilder, SessionBuilder sessionBuilder, ClientBuilder clientBuilder, ResultBuilder resultBuilder, EmailBuilder emailBuilder, DeviceBuilder deviceBuilder, SystemBuilder systemBuilder, CreatedAtBuilder createdAtBuilder, DebugLogsBuilder debugLogsBuilder) {
        // A new collector is made on every call; nothing here caches or shares it between callers.
        return new DeviceInfoCollector(appVersionBuilder, contextBuilder, statusBuilder, sessionBuilder, clientBuilder, resultBuilder, emailBuilder, deviceBuilder, systemBuilder, createdAtBuilder, debugLogsBuilder);
    }
}
