/*
 * Holds the side menu's state as seven final fields read through getters. New states are built by
 * the constructors or by copy$default. Each change therefore yields a fresh object, with the
 * fields that are not changed taken over from the old state.
 */
package home;

import app.events5.ConsumedEvent;
import app.events5.Consumer;
import app.router.RequestHolder;
import appstate.SubscribeButtonStates;

/**
 * The side menu's state: the subscribe-button designs, whether the notification prompt shows, the
 * pending navigation, the user's premium status and which feature entries are offered. The
 * messages build the next state with copy$default, whose mask marks the fields that keep their
 * value (bit i for field i).
 */
public final class AppState {
    private final SubscribeButtonStates subscribeButtons;
    private final boolean isNotificationPromptVisible;
    private final Consumer<RequestHolder> navigationEvent;
    /**
     * Boxed, so it may be null; isPremiumUser reads null as a free user.
     */
    private final Boolean premiumUser;
    private final boolean isWifiProtectionAvailable;
    private final boolean isMultiDeviceAvailable;
    private final boolean isSideMenuFeatureEnabled;

    /**
     * Stores the values as given, with no checks, and premiumUser may be null.
     */
    public AppState(SubscribeButtonStates subscribeButtons, boolean isNotificationPromptVisible,
                    Consumer<RequestHolder> navigationEvent, Boolean premiumUser, boolean isWifiProtectionAvailable,
                    boolean isMultiDeviceAvailable, boolean isSideMenuFeatureEnabled) {
        this.subscribeButtons = subscribeButtons;
        this.isNotificationPromptVisible = isNotificationPromptVisible;
        this.navigationEvent = navigationEvent;
        this.premiumUser = premiumUser;
        this.isWifiProtectionAvailable = isWifiProtectionAvailable;
        this.isMultiDeviceAvailable = isMultiDeviceAvailable;
        this.isSideMenuFeatureEnabled = isSideMenuFeatureEnabled;
    }

    /** The first state: no design chosen, no prompt, nothing to navigate to, a free user, no entries. */
    public AppState() {
        // The false passed for premiumUser is boxed to Boolean.FALSE.
        this(new SubscribeButtonStates(), false, ConsumedEvent.INSTANCE, false, false, false, false);
    }

    /**
     * Takes each field from state where its mask bit is set and from the argument otherwise;
     * marker is not read. For example, mask 125 (every bit except 2) with
     * isNotificationPromptVisible true copies the state and changes only the prompt flag.
     */
    public static AppState copy$default(AppState state, SubscribeButtonStates subscribeButtons,
                                        boolean isNotificationPromptVisible, Consumer navigationEvent,
                                        Boolean premiumUser, boolean isWifiProtectionAvailable,
                                        boolean isMultiDeviceAvailable, boolean isSideMenuFeatureEnabled,
                                        int mask, Object marker) {
        return new AppState(
                (mask & 1) != 0 ? state.subscribeButtons : subscribeButtons,
                (mask & 2) != 0 ? state.isNotificationPromptVisible : isNotificationPromptVisible,
                (mask & 4) != 0 ? state.navigationEvent : navigationEvent,
                (mask & 8) != 0 ? state.premiumUser : premiumUser,
                (mask & 16) != 0 ? state.isWifiProtectionAvailable : isWifiProtectionAvailable,
                (mask & 32) != 0 ? state.isMultiDeviceAvailable : isMultiDeviceAvailable,
                (mask & 64) != 0 ? state.isSideMenuFeatureEnabled : isSideMenuFeatureEnabled);
    }

    public SubscribeButtonStates getSubscribeButtons() {
        return subscribeButtons;
    }

    public boolean isNotificationPromptVisible() {
        return isNotificationPromptVisible;
    }

    public Consumer<RequestHolder> getNavigationEvent() {
        return navigationEvent;
    }

    /**
     * Boolean.TRUE.equals is null-safe, so both null and false give false.
     */
    public boolean isPremiumUser() {
        return Boolean.TRUE.equals(premiumUser);
    }

    public boolean isWifiProtectionAvailable() {
        return isWifiProtectionAvailable;
    }

    public boolean isMultiDeviceAvailable() {
        return isMultiDeviceAvailable;
    }

    public boolean isSideMenuFeatureEnabled() {
        return isSideMenuFeatureEnabled;
    }

    @Override
    public String toString() {
        // Prints the raw premiumUser, so a null shows as null here while isPremiumUser reports
        // false.
        return "AppState(subscribeButtons=" + subscribeButtons + ", isNotificationPromptVisible=" + isNotificationPromptVisible
                + ", navigationEvent=" + navigationEvent + ", premiumUser=" + premiumUser + ", isWifiProtectionAvailable="
                + isWifiProtectionAvailable + ", isMultiDeviceAvailable=" + isMultiDeviceAvailable
                + ", isSideMenuFeatureEnabled=" + isSideMenuFeatureEnabled + ")";
    }
}
