package app.channel;

import app.content.Content;

/**
 * Singleton representation of empty content.
 *
 * The reported content length is always {@code 0}.
 */
public final class EmptyContent extends Content.EmptyContent {

    /**
     * The singleton instance of {@code EmptyContent}.
     */
    public static final EmptyContent INSTANCE = new EmptyContent();

    private static final long LENGTH = 0L;

    /**
     * Private, so INSTANCE stays the only object.
     */
    private EmptyContent() {
    }

    /**
     * Returns the length of the content in bytes, always zero.
     */
    @Override
    public Long getContentLength() {
        // Boxed to Long on return, so callers get a non-null value of 0.
        return LENGTH;
    }

    @Override
    public String toString() {
        return "EmptyContent";
    }
}
