package app.config;

import app.resources.Strings;

import ui.resource.TextResource;

public abstract class SharedInstances {
    /**
     * Built once at class load and shared by every caller.
     */
    private static final TextResource instance = new TextResource(Strings.sharedText);

    public static final TextResource getInstance() {
        return instance;
    }
}
