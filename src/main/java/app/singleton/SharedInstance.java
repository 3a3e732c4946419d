package app.singleton;

/**
 * Lazily created shared instance.
 */
public class SharedInstance {
  private static SharedInstance instance;
  private static final Object lock = new Object();

  public static SharedInstance getInstance() {
    // Creation happens under the lock, so concurrent first calls still build only one instance.
    synchronized (lock) {
      if (instance == null) {
        instance = new SharedInstance();
      }
    }

    return instance;
  }

  /**
   * Creates a new config from the values 1, 0 and 7.
   */
  public SharedConfig createConfig() {
    return new SharedConfig(Integer.parseInt("1"), Integer.parseInt("0"), Integer.parseInt("7"));
  }
}
