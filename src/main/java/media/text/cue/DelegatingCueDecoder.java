package media.text.cue;

import h1.j_2;
import h1.k_2;
import h1.r_2;

/* package */ final class DelegatingCueDecoder extends j_2 {

  private final r_2 delegate;

  public DelegatingCueDecoder(String name, r_2 decoderDelegate) {
    super(name);
    delegate = decoderDelegate;
  }

  /**
   * Bytes always start at offset 0; reset first calls delegate.a().
   */
  @Override
  protected k_2 C(byte[] bytes, int length, boolean reset) {
    if (reset) {
      delegate.a();
    }
    return delegate.c(bytes, 0, length);
  }
}
