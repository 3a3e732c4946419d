/*
 * Holds one static pool built once at class load. It is a dt.f_2 subclass when
 * PlatformCheck.isAvailable() is true, and otherwise a dt.d_2 constructed with 4096.
 */
package app.text;

public abstract class CharBufferHolder {

  private static final dt.g_2 pool;

  public static final dt.g_2 getPool() {
    return pool;
  }

  static {
    boolean available;

    if (!PlatformCheck.isAvailable()) {
      available = false;
    } else {
      available = true;
    }

    // Both variants create new 2048-character arrays, and only the wrapping class and the 4096
    // argument differ between them.
    pool = (dt.g_2) (
        available ? (
            new dt.f_2() {

              @Override
              public char[] x0() {
                return new char[2048];
              }
            }
        ) : (
            new dt.d_2(4096) {

              @Override
              protected char[] j() {
                return new char[2048];
              }
            }
        )
    );
  }
}
