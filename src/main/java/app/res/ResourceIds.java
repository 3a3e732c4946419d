/*
 * Holds three int constants, set once in the static initializer when the class loads.
 */
package app.res;

public abstract class ResourceIds {
    public static final int firstId;
    public static final int secondId;
    public static final int thirdId;

    static {
        firstId = 2131624232;
        secondId = 2131624233;
        thirdId = 2131624234;
    }
}
