package appcore;

import android.app.Application;

/**
 * Root of the program's Application classes.
 */
public abstract class CoreApplication extends Application {
}
