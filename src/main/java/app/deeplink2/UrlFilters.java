/*
 * Path predicates for deep-link URLs. matchesPath parses the URL with android.net.Uri and checks
 * that its path starts with a prefix; the other methods negate or combine that check.
 */
package app.deeplink2;

import android.net.Uri;

import kotlin.text.StringsKt;

public abstract class UrlFilters {
    public static final boolean isNotAccountCreatedUrl(String url) {
        return !matchesPath(url, "/account-created");
    }

    public static final boolean isNotAllowRdpUrl(String url) {
        return !matchesPath(url, "/allow_rdp");
    }

    public static final boolean isNotConnectionClickUrl(String url) {
        return !isConnectionClickUrl(url);
    }

    public static final boolean isConnectionClickUrl(String url) {
        return matchesPath(url, "/notification/click_start_connection") || matchesPath(url, "/notification/click_stop_connection");
    }

    public static final boolean matchesPath(String url, String path) {
        String urlPath = Uri.parse(url).getPath();
        // A URL with no path gives false, so every isNot method returns true for it. The check is
        // a case-sensitive prefix match, so a path "/allow_rdp2" also matches "/allow_rdp".
        return urlPath != null && StringsKt.startsWith(urlPath, path, false);
    }
}
