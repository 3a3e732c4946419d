/*
 * Builds the next MainViewState from the current one by choosing, field by field, between the old
 * value and the matching argument according to the mask. Callers pass every argument even when its
 * bit is set; such arguments are ignored, as is the trailing marker. The Consumer and Map
 * parameters arrive as raw types and are cast to their generic forms, and the suppression covers
 * those unchecked casts.
 */
package app.state8;

import app.events5.Consumer;
import app.menu2.DeviceSecurityMode;
import app.menu2.MenuItemIndicatorState;
import app.router.RequestHolder;
import app.user.UserInfo;
import connectivity.ConnectivityState;
import java.util.Map;

/**
 * The home screen's Java messages build the next {@link MainViewState} with copy$default, whose
 * mask marks the fields that keep their value (bit i for field i). The Kotlin class's own
 * copy$default is synthetic and javac cannot call it, so they call this one.
 */
public final class MainViewStateCopy {
    /**
     * Only the static helper is meant to be used; the private constructor keeps the class from
     * being instantiated.
     */
    private MainViewStateCopy() {
    }

    /**
     * Parameters run in field order 0 to 20, matching both MainViewState.copy's positional
     * parameters and the mask bits. Adding or moving a field in the Kotlin class therefore means
     * changing this list, the copy call and callers' masks together.
     */
    @SuppressWarnings("unchecked")
    public static MainViewState copy$default(MainViewState s, Consumer updateVipStatus, Consumer checkIfShowUpdateDialog,
            Consumer navigate, Consumer bannerTopNavigate, Consumer bannerMenuNavigate, Consumer bannerBottomNavigate,
            boolean isBrowserButtonVisible, boolean isBrowserButtonAvailable, MpfTogglesForViewState mpfToggles,
            UserInfo userInfo, boolean isSubscriptionBannerVisible, boolean isRegistrationBannerVisible,
            boolean isNotificationBtnVisible, boolean showNativeBannerAd, boolean isNetworkStatusSnackbarFeatureEnabled,
            long delayMillisAfterNetworkRestored, boolean hasNetwork, Consumer networkEventOnConnectClicked,
            Map menuItemIndicatorStates, boolean isStreaksIconVisible, int streakCount, int mask, Object marker) {
        // For example, to change only hasNetwork (field 16), a caller sets every bit but 65536:
        // 2097151 - 65536 = 2031615. Only that field's test then gives 0, so hasNetwork takes the
        // argument and the other twenty fields keep s's values. Mask 0 takes all twenty-one
        // arguments, and bits above 20 have no effect.
        return s.copy(
                (mask & 1) != 0 ? s.getUpdateVipStatus() : (Consumer<kotlin.Unit>) updateVipStatus,
                (mask & 2) != 0 ? s.getCheckIfShowUpdateDialog() : (Consumer<kotlin.Unit>) checkIfShowUpdateDialog,
                (mask & 4) != 0 ? s.getNavigate() : (Consumer<RequestHolder>) navigate,
                (mask & 8) != 0 ? s.getBannerTopNavigate() : (Consumer<RequestHolder>) bannerTopNavigate,
                (mask & 16) != 0 ? s.getBannerMenuNavigate() : (Consumer<RequestHolder>) bannerMenuNavigate,
                (mask & 32) != 0 ? s.getBannerBottomNavigate() : (Consumer<RequestHolder>) bannerBottomNavigate,
                (mask & 64) != 0 ? s.isBrowserButtonVisible() : isBrowserButtonVisible,
                (mask & 128) != 0 ? s.isBrowserButtonAvailable() : isBrowserButtonAvailable,
                (mask & 256) != 0 ? s.getMpfTogglesForViewState() : mpfToggles,
                (mask & 512) != 0 ? s.getUserInfo() : userInfo,
                (mask & 1024) != 0 ? s.isSubscriptionBannerVisible() : isSubscriptionBannerVisible,
                (mask & 2048) != 0 ? s.isRegistrationBannerVisible() : isRegistrationBannerVisible,
                (mask & 4096) != 0 ? s.isNotificationBtnVisible() : isNotificationBtnVisible,
                (mask & 8192) != 0 ? s.getShowNativeBannerAd() : showNativeBannerAd,
                (mask & 16384) != 0 ? s.isNetworkStatusSnackbarFeatureEnabled() : isNetworkStatusSnackbarFeatureEnabled,
                (mask & 32768) != 0 ? s.getDelayMillisAfterNetworkRestored() : delayMillisAfterNetworkRestored,
                (mask & 65536) != 0 ? s.getHasNetwork() : hasNetwork,
                (mask & 131072) != 0 ? s.getNetworkEventOnConnectClicked() : (Consumer<ConnectivityState>) networkEventOnConnectClicked,
                (mask & 262144) != 0 ? s.getMenuItemIndicatorStates() : (Map<DeviceSecurityMode, MenuItemIndicatorState>) menuItemIndicatorStates,
                (mask & 524288) != 0 ? s.isStreaksIconVisible() : isStreaksIconVisible,
                (mask & 1048576) != 0 ? s.getStreakCount() : streakCount);
    }
}
