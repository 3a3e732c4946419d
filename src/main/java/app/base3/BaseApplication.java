/*
 * Publishes the application context to AppContextHolder once the parent class's onCreate has
 * finished.
 */
package app.base3;

import appcore.CoreApplication;

import common.AppContextHolder;

public abstract class BaseApplication extends CoreApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
    }
}
