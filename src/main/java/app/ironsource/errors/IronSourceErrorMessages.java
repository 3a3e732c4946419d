/*
 * A fixed lookup from IronSource numeric error codes to reason strings, each passed through
 * AnalyticsStringData.checkLength before it is returned. The known codes fall into init, load,
 * show and auction groups, as their string prefixes show. For example, 1055 yields the
 * load-timeout reason, while an unlisted code such as 600 yields error_ironsource_600.
 */
package app.ironsource.errors;

import analytics3.AnalyticsStringData;

public abstract class IronSourceErrorMessages {

    // Maps an IronSource error code to its analytics reason; unknown codes use the number itself.
    public static final String getErrorReason(int i) {
        // Codes are matched exactly, so neighbouring values such as 511 or 1024 are not covered
        // and go to the default branch.
        switch (i) {
            case 508:
                return AnalyticsStringData.checkLength("error_ironsource_init_failure");
            case 509:
                return AnalyticsStringData.checkLength("error_ironsource_show_no_ads_to_show");
            case 510:
                return AnalyticsStringData.checkLength("error_ironsource_load_response_failure");
            case 520:
                return AnalyticsStringData.checkLength("error_ironsource_show_no_internet");
            case 524:
                return AnalyticsStringData.checkLength("error_ironsource_show_placement_limit");
            case 525:
                return AnalyticsStringData.checkLength("error_ironsource_show_ad_unit_limit");
            case 526:
                return AnalyticsStringData.checkLength("error_ironsource_show_ad_unit_daily_cap");
            case 1007:
                return AnalyticsStringData.checkLength("error_ironsource_auction_missing_information");
            case 1022:
                return AnalyticsStringData.checkLength("error_ironsource_show_another_rv_is_showing");
            case 1023:
                return AnalyticsStringData.checkLength("error_ironsource_show_no_rv_available");
            case 1036:
                return AnalyticsStringData.checkLength("error_ironsource_show_another_interstitial_is_showing");
            case 1037:
                return AnalyticsStringData.checkLength("error_ironsource_load_another_interstitial_is_showing");
            case 1055:
                return AnalyticsStringData.checkLength("error_ironsource_load_timeout");
            case 1056:
                return AnalyticsStringData.checkLength("error_ironsource_load_another_reward_is_showing");
            default:
                // The integer is concatenated as is, so a negative code gives a string like
                // error_ironsource_-1, and the result still goes through checkLength like the
                // fixed reasons.
                return AnalyticsStringData.checkLength("error_ironsource_" + i);
        }
    }
}
