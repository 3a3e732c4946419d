/*
 * A single string identifier, kept as a fixed int constant.
 */
package app.res.values;

public abstract class StringIds {
    public static final int stringAppName = 2131624443;
}
