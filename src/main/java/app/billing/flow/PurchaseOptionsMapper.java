/*
 * Turns an Activity into default ConsentRequestParameters; the Activity is not read, and invoke
 * casts its argument, throwing ClassCastException for non-Activity input.
 */
package app.billing.flow;

import android.app.Activity;

import com.google.android.ump.ConsentRequestParameters;

public final class PurchaseOptionsMapper implements ProductSelector {

    public ConsentRequestParameters buildOptions(Activity activity) {
        return new ConsentRequestParameters.Builder().build();
    }

    @Override
    public Object invoke(Object obj) {
        return buildOptions((Activity) obj);
    }

}
