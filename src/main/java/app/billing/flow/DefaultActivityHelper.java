/*
 * Fetches ConsentInformation from UserMessagingPlatform on the first launch and caches it, so
 * later calls return that instance whatever Activity they pass.
 */
package app.billing.flow;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

final class DefaultActivityHelper implements ActivityHelper {
    private ConsentInformation helper;

    public DefaultActivityHelper() {}

    @Override 
    public ConsentInformation launch(Activity activity) {
        ConsentInformation client = getHelper();
        // Null covers both a first call and a value cleared through setHelper(null), which forces
        // a fresh fetch with the given Activity.
        if (client == null) {
            client = UserMessagingPlatform.getConsentInformation(activity);
            setHelper(client);
        }
        return client;
    }

    public ConsentInformation getHelper() {
        return helper;
    }

    public void setHelper(ConsentInformation consentInformation) {
        helper = consentInformation;
    }
}
