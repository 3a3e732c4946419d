/*
 * Turns a failure into an analytics reason string: an IronSourceAdError maps through its numeric
 * code, and any other Throwable gets ItemStatus's generic error value.
 */
package app.ironsource.errors;

import com.quarato.feature.advertising.ironsource.domain.entity.IronSourceAdError;

import analytics3.ItemStatus;

public abstract class IronSourceErrorMapper {
    public static final String describeError(Throwable th) {
        if (th instanceof IronSourceAdError) {
            return IronSourceErrorMessages.getErrorReason(((IronSourceAdError) th).getCode());
        }

        return ItemStatus.getErrorValue();
    }
}
