/*
 * Wraps a raw string as plain TextData, making a new instance on each call.
 */
package app.textdata;

public abstract class CacheFactory {

    public static final TextData fromString(String value) {
        return new TextData.Plain(value);
    }
}
