package app.splash;

import android.content.Intent;

import java.util.Map;

import app.router.PathEvent;
import app.router.RouteKt;
import ccpa.CcpaToken;
import com.quarato.feature.splash.presentation.activity.SplashActivity;
import launch.LaunchParams;
import uri.ArgumentKey;
import uri.UriSafeString;

public final class SplashIntentHelper {

    public static final SplashIntentHelper INSTANCE = new SplashIntentHelper();

    /**
     * Keys are parsed once at class load and reused for every deep-link lookup.
     */
    private static final String FROM_KEY = ArgumentKey.Companion.parse("from");
    private static final String TOKEN_KEY = ArgumentKey.Companion.parse("token");

    private SplashIntentHelper() {
    }

    public final boolean hasToken(LaunchParams params) {
        // An empty token counts as none; readLaunchParams stores an empty token when the extra is
        // missing.
        return params.getToken().length() > 0;
    }

    public final LaunchParams readLaunchParams(SplashActivity splash) {
        Intent intent = splash.getIntent();
        // Without an intent, the method falls back to default LaunchParams.
        if (intent != null) {
            boolean isLoadOnlyLaunch = intent.getBooleanExtra("IS_LOAD_ONLY_LAUNCH", false);
            String atoken = intent.getStringExtra("token");
            // A missing "token" extra becomes an empty string, never null.
            if (atoken == null) {
                atoken = "";
            }
            return new LaunchParams(isLoadOnlyLaunch, CcpaToken.constructorImpl(atoken), null);
        }
        return new LaunchParams(false, null, 3, null);
    }

    public final Intent putLaunchParams(LaunchParams params, Intent intent) {
        // Writes only the load-only flag; the token is not copied into the intent.
        return intent.putExtra("IS_LOAD_ONLY_LAUNCH", params.isLoadOnlyLaunch());
    }

    public final Intent putDeepLinkExtras(PathEvent event, Intent intent) {
        Map<?, ?> params = event.getRoute().getParams();
        UriSafeString from = (UriSafeString) params.get(ArgumentKey.of(FROM_KEY));
        // A missing route parameter still writes the extra, with a null value.
        Intent withFrom = intent.putExtra("key_from", from != null ? from.getValue() : null);
        Map<?, ?> routeParams = event.getRoute().getParams();
        UriSafeString token = (UriSafeString) routeParams.get(ArgumentKey.of(TOKEN_KEY));
        return withFrom.putExtra("token", token != null ? token.getValue() : null);
    }

    public final boolean isAllowedRoute(PathEvent event) {
        // The route is allowed if it matches either "/app" or "/allow_rdp".
        return RouteKt.routeContains(event, "/app") || RouteKt.routeContains(event, "/allow_rdp");
    }
}
