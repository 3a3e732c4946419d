/*
 * Converts Locale2 values to and from one JSON string of hyphen-joined parts: write formats, parse
 * splits and rebuilds. A leading '#' marks the last field, letting parse place it even when the
 * middle field was omitted.
 */
package app.serialization4;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import java.util.ArrayList;
import java.util.List;

import locale.Locale2;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ReferenceSerializer implements KSerializer {
    /**
     * A primitive string kind, so formats see a plain string rather than an object.
     */
    private final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("Locale", PrimitiveKind.STRING.INSTANCE);

    /**
     * Second part unless it is absent or '#'-marked, otherwise empty; [sr, #Latn] gives an empty
     * string.
     */
    private final String parseAlias(List<String> list) {
        String value = (String) CollectionsKt.getOrNull(list, 1);

        if (value == null) {
            return "";
        }

        String str = true ^ startsWithHash(value) ? value : null;

        return str == null ? "" : str;
    }

    private final String stripHash(String str) {
        return startsWithHash(str) ? str.substring(1) : str;
    }

    /**
     * Second part if '#'-marked, else the third, with the mark stripped; [zh, TW, #Hant] gives
     * Hant, [sr, #Latn] gives Latn, [en] gives an empty string.
     */
    private final String parseTag(List<String> list) {
        String value = (String) CollectionsKt.getOrNull(list, 1);

        if (value != null) {
            String str = startsWithHash(value) ? value : null;

            if (str != null) {
                return stripHash(str);
            }
        }

        String fallback = (String) CollectionsKt.getOrNull(list, 2);

        if (fallback == null) {
            fallback = "";
        }

        return stripHash(fallback);
    }

    private final boolean startsWithHash(String str) {
        return StringsKt.startsWith(str, "#", false);
    }

    // Joins the parts with "-"; the last part is marked with a leading '#'.
    private final String format(Locale2 locale) {
        ArrayList arrayList = new ArrayList();

        arrayList.add(locale.getLanguage());

        // Empty fields are dropped, not written as empty segments: zh, TW, Hant gives zh-TW-#Hant
        // and sr, empty, Latn gives sr-#Latn.
        if (locale.getCountry().length() > 0) {
            arrayList.add(locale.getCountry());
        }

        if (locale.getScript().length() > 0) {
            arrayList.add('#' + locale.getScript());
        }

        return String.join("-", arrayList);
    }

    private final Locale2 parse(String str) {
        // A limit of 0 keeps all parts and split never returns an empty list, so first cannot
        // fail; parts beyond the third are ignored.
        List<String> parts = StringsKt.split(str, new String[]{"-"}, false, 0);

        return new Locale2((String) CollectionsKt.first(parts), parseAlias(parts), parseTag(parts));
    }

    @Override
    public Locale2 deserialize(Decoder decoder) {
        return parse(decoder.decodeString());
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    public void write(Encoder encoder, Locale2 locale) {
        encoder.encodeString(format(locale));
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        write(encoder, (Locale2) obj);
    }
}
