package app.providers;

import Rt.Q_2;

/**
 * Single accessor for the configuration object, typed as Q_2.
 */
public interface ConfigProvider {

  Q_2 getConfig();
}
