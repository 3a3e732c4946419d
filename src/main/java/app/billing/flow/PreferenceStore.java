/*
 * Declares two StateFlows, a Boolean from getPurchases and a String from getSubscriptions; the
 * Companion builds a ConsentPreferences over SharedPreferences, found either from a Context or
 * given directly, plus a CoroutineScope.
 */
package app.billing.flow;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.StateFlow;

import android.content.Context;
import android.content.SharedPreferences;
import app.context.ContextHolder;

public interface PreferenceStore {

    Companion factory = Companion.INSTANCE;

    StateFlow<Boolean> getPurchases();

    StateFlow<String> getSubscriptions();

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}
        
        public final PreferenceStore create(Context context, CoroutineScope coroutineScope) {
            SharedPreferences prefs = ContextHolder.getPreferences(context);
            return fromPreferences(prefs, coroutineScope);
        }

        /**
         * Takes the preferences directly, so a caller that already holds them can skip the Context
         * lookup that create performs.
         */
        public final PreferenceStore fromPreferences(SharedPreferences prefs, CoroutineScope coroutineScope) {
            return new ConsentPreferences(prefs, coroutineScope);
        }
    }
}
