/*
 * Declares a single suspending invoke and a singleton factory that wires the version, config,
 * settings and state providers and a Handler2 into a ReportPipeline, the only implementation
 * created here.
 */
package app.config;

import app.textdata.Handler2;

import kotlin.coroutines.Continuation;

public interface Processor {

    public static final Factory FACTORY5 = Factory.INSTANCE;

    Object invoke(Continuation continuation);

    public static final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        public final Processor create(VersionInfoProvider versionInfoProvider, ConfigProvider configProvider, SettingsProvider settingsProvider, StateProvider stateProvider, Handler2 handler2) {
            return new ReportPipeline(versionInfoProvider, configProvider, settingsProvider, stateProvider, handler2);
        }
    }
}
