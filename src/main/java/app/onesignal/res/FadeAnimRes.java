/*
 * Holds two integer resource id constants; the class cannot be instantiated.
 */
package app.onesignal.res;

public final class FadeAnimRes {
    public static final int onesignal_fade_in = 2130772055;
    public static final int onesignal_fade_out = 2130772056;

    private FadeAnimRes() {
    }
}
