/*
 * Singleton BannerContent marker: equals accepts any instance of the class, hashCode is constant
 * and toString returns a fixed label.
 */
package app.vpn.service;

import app.router.BannerContent;

public final class StopV2rayCommand implements BannerContent {
    public static final StopV2rayCommand INSTANCE = new StopV2rayCommand();

    private StopV2rayCommand() {
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return !(other instanceof StopV2rayCommand) ? false : true;
    }

    public int hashCode() {
        return -1049551962;
    }

    public String toString() {
        return "StopV2rayService";
    }
}
