/*
 * Enumerates diagnostic fields, each holding a human-readable label that getLabel returns; for
 * example, PURCHASE_DATE gives Purchase Date. The constants' declaration order is also their order
 * in values().
 */
package support.diagnostics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DiagnosticField {
    COUNTRY("Country"),
    DEVICE_LANGUAGE("Language"),
    PURCHASE_DATE("Purchase Date"),
    /**
     * Labels need not match constant names: EXPIRY_DATE reads Expires Date and DEVICE_HARDWARE
     * reads Device Brand/Model.
     */
    EXPIRY_DATE("Expires Date"),
    TRIAL_PERIOD("Trial Period"),
    DEVICE_HARDWARE("Device Brand/Model"),
    SYSTEM_VERSION("System Version"),
    MOBILE_CARRIER("Mobile Carrier"),
    MOBILE_DATA_ENABLED("Mobile Internet"),
    WIFI_ENABLED("Wi-Fi Internet"),
    AIRPLANE_MODE("Airplane Mode"),
    PLATFORM("Platform"),
    APP_VERSION("App Version"),
    RECENT_SERVERS("Recent server connection attempts"),
    SUBSCRIPTION_STATUS("Subscription Status"),
    SUBSCRIPTION_ORDER_ID("Subscription Order Id"),
    EMAIL("Email"),
    MPF("MPF"),
    MPF_LOGIN_STATUS("MPF Login Status"),
    MPF_SUBSCRIPTION_STATUS("MPF Subscription Status"),
    MPF_PRIMARY_DEVICE("MPF Primary Device"),
    INCLUDED_DEBUG_LOGS("Included Debug Logs"),
    CREATED_AT("Created At");

    /**
     * Wraps values() once as Kotlin EnumEntries, keeping declaration order.
     */
    private static final EnumEntries lookupTable = EnumEntriesKt.enumEntries(values());

    private final String label;

    DiagnosticField(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

}
