/*
 * Defines how a ConsentInformation is obtained for an Activity; the shared Companion, reachable
 * through factory, creates the DefaultActivityHelper implementation.
 */
package app.billing.flow;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;

public interface ActivityHelper {

    Companion factory = Companion.INSTANCE;

    ConsentInformation launch(Activity activity);

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}

        public final ActivityHelper create() {
            return new DefaultActivityHelper();
        }
    }
}
