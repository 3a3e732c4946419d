package app.io;

import kotlin.ExceptionsKt;

public abstract class CloseableUtils {

  /**
   * Null does nothing; with a receiver, close failures are added to it as suppressed instead of propagating.
   */
  public static final void closeSafely(AutoCloseable closeable, Throwable receiver) throws Exception {
    AutoCloseable resource = closeable;

    if (resource != null) {
      if (receiver == null) {
        resource.close();
      } else {
        try {
          resource.close();
        } catch (Throwable throwable) {
          ExceptionsKt.addSuppressed(receiver, throwable);
        }
      }
    }
  }
}
