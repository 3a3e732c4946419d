package media.text.cue;

import h1.l_2;
import h1.r_2;

import i1.c_2;

import java.util.Objects;

public interface CueDecoderFactory {

  CueDecoderFactory DEFAULT =
      new CueDecoderFactory() {
        private final h1.h_2 subtitleDecoderFactory =
            new h1.h_2();

        @Override
        public boolean supportsFormat(androidx.media3.common.a_2 format) {
          String sampleMimeType = format.o;
          // Accepts whatever the wrapped factory does, plus the three CEA MIME types decoded here.
          return subtitleDecoderFactory.c(format)
              || Objects.equals(sampleMimeType, "application/cea-608")
              || Objects.equals(sampleMimeType, "application/x-mp4-cea-608")
              || Objects.equals(sampleMimeType, "application/cea-708");
        }

        @Override
        public l_2 createDecoder(androidx.media3.common.a_2 format) {
          String sampleMimeType = format.o;
          // A null MIME type skips the switch, which would throw on null, and falls through to the
          // wrapped factory check.
          if (sampleMimeType != null) {
            switch (sampleMimeType) {
              case "application/cea-608":
              case "application/x-mp4-cea-608":
                return new i1.a_2(
                    sampleMimeType, format.L, 16000L);
              case "application/cea-708":
                return new c_2(format.L, format.r);
            }
          }

          if (!subtitleDecoderFactory.c(format)) {
            throw new IllegalArgumentException(
                "Attempted to create decoder for unsupported MIME type: " + sampleMimeType);
          }

          r_2 delegateSubtitleDecoder =
              subtitleDecoderFactory.b(format);
          // The decoder is named after the wrapped decoder's simple class name plus "Decoder".
          return new DelegatingCueDecoder(
              delegateSubtitleDecoder.getClass().getSimpleName() + "Decoder",
              delegateSubtitleDecoder);
        }
      };

  boolean supportsFormat(androidx.media3.common.a_2 format);

  l_2 createDecoder(androidx.media3.common.a_2 format);
}
