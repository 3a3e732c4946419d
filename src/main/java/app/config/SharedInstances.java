/*
 * Holds one ResourceIdTextData for Strings.sharedText, created when the class loads and returned
 * to every caller of getInstance.
 */
package app.config;

import app.resources.Strings;

import ui.resource.ResourceIdTextData;

public abstract class SharedInstances {
    private static final ResourceIdTextData instance = new ResourceIdTextData(Strings.sharedText);

    public static final ResourceIdTextData getInstance() {
        return instance;
    }
}
