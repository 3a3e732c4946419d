/*
 * Declares an ad listener as a one-argument Kotlin function. A singleton factory wraps a ThunkG
 * source in an AdPlatformChecker.
 */
package app.ads7;

import advertising.ThunkG;

import kotlin.jvm.functions.Function1;

public interface AdListener2 extends Function1 {

     final class AdListenerFactory {
        private AdListenerFactory() {
        }

        public final AdListener2 create(ThunkG source) {
            return new AdPlatformChecker(source);
        }

        static final AdListenerFactory instance = new AdListenerFactory();
    }

    public static final AdListenerFactory factory = AdListenerFactory.instance;
}
