/*
 * Factory contract for subtitle decoders keyed on a media Format, with DEFAULT as a ready
 * implementation. DEFAULT builds Cea608Decoder or Cea708Decoder itself for the three CEA MIME
 * types. It hands every other format to a DefaultSubtitleParserFactory and wraps the resulting
 * parser in a DelegatingCueDecoder. Callers should check supportsFormat first, because
 * createDecoder throws for formats that neither path accepts.
 */
package media.text.cue;

import androidx.media3.common.Format;
import androidx.media3.extractor.text.DefaultSubtitleParserFactory;
import androidx.media3.extractor.text.SubtitleDecoder;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.text.cea.Cea608Decoder;
import androidx.media3.extractor.text.cea.Cea708Decoder;

import java.util.Objects;

public interface CueDecoderFactory {

  CueDecoderFactory DEFAULT =
      new CueDecoderFactory() {
        private final DefaultSubtitleParserFactory subtitleDecoderFactory =
            new DefaultSubtitleParserFactory();

        @Override
        public boolean supportsFormat(Format format) {
          String sampleMimeType = format.sampleMimeType;
          // This must stay in step with the switch in createDecoder, because each MIME type
          // accepted here needs a decoder there.
          return subtitleDecoderFactory.supportsFormat(format)
              || Objects.equals(sampleMimeType, "application/cea-608")
              || Objects.equals(sampleMimeType, "application/x-mp4-cea-608")
              || Objects.equals(sampleMimeType, "application/cea-708");
        }

        @Override
        public SubtitleDecoder createDecoder(Format format) {
          String sampleMimeType = format.sampleMimeType;
          if (sampleMimeType != null) {
            switch (sampleMimeType) {
              case "application/cea-608":
              case "application/x-mp4-cea-608":
                return new Cea608Decoder(
                    sampleMimeType, format.accessibilityChannel, 16000L);
              case "application/cea-708":
                return new Cea708Decoder(format.accessibilityChannel, format.initializationData);
            }
          }

          // A null MIME type skips the switch and reaches this check.
          if (!subtitleDecoderFactory.supportsFormat(format)) {
            throw new IllegalArgumentException(
                "Attempted to create decoder for unsupported MIME type: " + sampleMimeType);
          }

          SubtitleParser delegateSubtitleDecoder =
              subtitleDecoderFactory.create(format);
          // The decoder name is the parser's simple class name plus "Decoder", so a parser class
          // named XParser gives XParserDecoder.
          return new DelegatingCueDecoder(
              delegateSubtitleDecoder.getClass().getSimpleName() + "Decoder",
              delegateSubtitleDecoder);
        }
      };

  boolean supportsFormat(Format format);

  SubtitleDecoder createDecoder(Format format);
}
