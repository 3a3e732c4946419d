/*
 * Function1 interface with a nested singleton factory, exposed as the constant field factory,
 * whose create wraps an EventHandler in a new ShowerImpl on each call.
 */
package ads.interstitial;

import app.handler2.EventHandler;

import kotlin.jvm.functions.Function1;

public interface IronSourceShower extends Function1 {
    final class ShowerFactory {
        static final ShowerFactory INSTANCE = new ShowerFactory();

        private ShowerFactory () {

        }

        public final IronSourceShower create(final EventHandler source) {
            return new ShowerImpl(source);
        }
    }

    ShowerFactory factory = ShowerFactory.INSTANCE;
}
