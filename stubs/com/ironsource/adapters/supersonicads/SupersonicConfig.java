// Stand-in for ironSource's Supersonic adapter config.
package com.ironsource.adapters.supersonicads;

public final class SupersonicConfig {
    private static final SupersonicConfig INSTANCE = new SupersonicConfig();
    private boolean clientSideCallbacks;

    public static SupersonicConfig getConfigObj() {
        return INSTANCE;
    }

    public boolean getClientSideCallbacks() {
        return clientSideCallbacks;
    }

    public void setClientSideCallbacks(boolean value) {
        clientSideCallbacks = value;
    }
}
