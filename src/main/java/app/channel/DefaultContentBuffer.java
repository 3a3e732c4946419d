/*
 * Exposes one shared BufferConfig, built once at class load, through a static getter.
 */
package app.channel;

import buffers.BufferConfig;

public abstract class DefaultContentBuffer {

    private static final BufferConfig DEFAULT_CONFIG =
            new BufferConfig(0, 0, 3, null);

    public static final BufferConfig getDefaultConfig() {
        return DEFAULT_CONFIG;
    }
}
