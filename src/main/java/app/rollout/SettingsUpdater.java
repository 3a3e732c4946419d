/*
 * Kotlin suspend-style check that completes with a Boolean. It is created through the FACTORY
 * singleton, whose create wraps a ValueCallback and a DeeplinkSource in a SplashSkipCheck.
 */
package app.rollout;

import app.callback2.ValueCallback;
import app.subscription3.DeeplinkSource;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface SettingsUpdater {
    UpdaterFactory FACTORY = UpdaterFactory.INSTANCE;

    Object invoke(@NotNull Continuation<? super Boolean> continuation);

    public static final class UpdaterFactory {
        /**
         * The sole instance; the private constructor stops others from being made, and FACTORY
         * refers to this one.
         */
        static final SettingsUpdater.UpdaterFactory INSTANCE = new SettingsUpdater.UpdaterFactory();

        private UpdaterFactory() {
        }

        @NotNull
        public final SettingsUpdater create(@NotNull ValueCallback settingsCache, @NotNull DeeplinkSource configSource) {
            return new SplashSkipCheck(settingsCache, configSource);
        }
    }
}
