/*
 * Holds five shared ContentPool instances, each created once when the class loads and never
 * reassigned.
 */
package app.channel;

import pools.ContentPool;

public abstract class ContentPools {

    private static final ContentPool smallPool = new ContentPool();

    private static final ContentPool mediumPool = new ContentPool();

    private static final ContentPool largePool = new ContentPool();

    private static final ContentPool hugePool = new ContentPool();


    private static final ContentPool tinyPool = new ContentPool();


    /**
     * Each getter returns the field of the matching name, so every caller of a given getter
     * receives the same pool object and shares its contents with all other callers.
     */
    public static final ContentPool getSmallPool() {
        return smallPool;
    }

    public static final ContentPool getMediumPool() {
        return mediumPool;
    }

    public static final ContentPool getTinyPool() {
        return tinyPool;
    }

    public static final ContentPool getHugePool() {
        return hugePool;
    }

    public static final ContentPool getLargePool() {
        return largePool;
    }
}
