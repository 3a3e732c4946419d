/*
 * Plugin type with a Holder, exposed as FACTORY, whose create wraps the given lazy country code
 * provider in a new ScreenImpl on each call.
 */
package app.factories;

import app.contracts.Plugin;
import app.mapping2.LazyProvider;

public interface ScreenFactory extends Plugin {
    public static final Holder FACTORY = Holder.INSTANCE;

    public static final class Holder {
        static final Holder INSTANCE = new Holder();

        private Holder() {
        }

        public final ScreenFactory create(LazyProvider countryCodeProvider) {
            return new ScreenImpl(countryCodeProvider);
        }
    }
}
