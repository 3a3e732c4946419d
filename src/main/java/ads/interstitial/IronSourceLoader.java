/*
 * Function1 interface with a nested singleton factory, exposed as the constant field factory,
 * whose create wraps an EventHandler in a new LoaderImpl each time it is called.
 */
package ads.interstitial;

import app.handler2.EventHandler;

import kotlin.jvm.functions.Function1;

public interface IronSourceLoader extends Function1 {
    final class LoaderFactory {
        static final LoaderFactory INSTANCE = new LoaderFactory();

        private LoaderFactory () {
        }

        public final IronSourceLoader create(final EventHandler source) {
            return new LoaderImpl(source);
        }
    }

    LoaderFactory factory = LoaderFactory.INSTANCE;
}
