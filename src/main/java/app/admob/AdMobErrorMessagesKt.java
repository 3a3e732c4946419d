/*
 * Maps an AdMob error code to an analytics error name prefixed with error_admob_ and passes it
 * through a length check.
 */
package app.admob;

import analytics3.AnalyticsStringData;

public abstract class AdMobErrorMessagesKt {
	public static final String getErrorMessage(int code) {
		String identifier;
		switch (code) {
			case 0:  identifier = "internal_error"; break;
			case 1:  identifier = "invalid_request"; break;
			case 2:  identifier = "network_error"; break;
			case 3:  identifier = "no_fill"; break;
			// Unknown codes keep their number, so code 7 gives error_admob_7.
			default: identifier = String.valueOf(code);
		}
		return AnalyticsStringData.checkLength("error_admob_" + identifier);
	}
}
