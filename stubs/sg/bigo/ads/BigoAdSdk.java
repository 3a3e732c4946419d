// Stand-in for the Bigo Ads SDK entry point: initialization completes at once through the listener.
package sg.bigo.ads;

import android.content.Context;
import sg.bigo.ads.api.AdConfig;

public final class BigoAdSdk {
    private static boolean initialized;

    private BigoAdSdk() {
    }

    public static void initialize(Context context, AdConfig config, InitListener listener) {
        initialized = true;
        if (listener != null) listener.onInitialized();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public interface InitListener {
        void onInitialized();
    }
}
