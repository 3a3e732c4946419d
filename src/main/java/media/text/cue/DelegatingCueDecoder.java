/*
 * Adapts a SubtitleParser to the SimpleSubtitleDecoder base class. Each decode call hands the
 * buffer to the parser and returns its legacy Subtitle result. The given name is passed to the
 * base class.
 */
package media.text.cue;

import androidx.media3.extractor.text.SimpleSubtitleDecoder;
import androidx.media3.extractor.text.Subtitle;
import androidx.media3.extractor.text.SubtitleParser;

/* package */ final class DelegatingCueDecoder extends SimpleSubtitleDecoder {

  private final SubtitleParser delegate;

  public DelegatingCueDecoder(String name, SubtitleParser decoderDelegate) {
    super(name);
    delegate = decoderDelegate;
  }

  /**
   * Bytes always start at offset 0; reset first resets the delegate.
   */
  @Override
  protected Subtitle decode(byte[] bytes, int length, boolean reset) {
    if (reset) {
      delegate.reset();
    }
    return delegate.parseToLegacySubtitle(bytes, 0, length);
  }
}
