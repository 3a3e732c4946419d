package app.io;

import k0.e_2;

public abstract class CloseableUtils {

  /**
   * Null does nothing; with a receiver, failures go to qt.e_2.a instead of propagating.
   */
  public static final void closeSafely(AutoCloseable closeable, Throwable receiver) {
    AutoCloseable resource = closeable;

    if (resource != null) {
      if (receiver == null) {
        e_2.a(resource);
      } else {
        try {
          e_2.a(resource);
        } catch (Throwable throwable) {
          qt.e_2.a(receiver, throwable);
        }
      }
    }
  }
}
