package app.serialization4;

import gu.d_2;

import iu.e_2;
import iu.f_2;
import iu.l_2;

import java.util.ArrayList;
import java.util.List;

import locale.Locale2;

import rt.r_2;

public final class ReferenceSerializer implements d_2 {
    private final f_2 descriptor = l_2.c("Locale", e_2.i_2.a);

    /**
     * Returns the second part only when it lacks the '#' marker, so a lone script is never read as
     * the country. Otherwise it returns empty.
     */
    private final String parseAlias(List<String> list) {
        String value = (String) r_2.s0(list, 1);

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
     * Takes the second part if it carries '#', otherwise the third, and drops the marker. Both
     * "en-#Latn" and "en-US-#Latn" give Latn.
     */
    private final String parseTag(List<String> list) {
        String value = (String) r_2.s0(list, 1);

        if (value != null) {
            String str = startsWithHash(value) ? value : null;

            if (str != null) {
                return stripHash(str);
            }
        }

        String fallback = (String) r_2.s0(list, 2);

        if (fallback == null) {
            fallback = "";
        }

        return stripHash(fallback);
    }

    private final boolean startsWithHash(String str) {
        return kotlin.text.r_2.P(str, "#", false, 2, null);
    }

    // Joins the parts with "-"; the last part is marked with a leading '#'.
    private final String format(Locale2 locale) {
        ArrayList arrayList = new ArrayList();

        arrayList.add(locale.getLanguage());

        if (locale.getCountry().length() > 0) {
            arrayList.add(locale.getCountry());
        }

        if (locale.getScript().length() > 0) {
            arrayList.add('#' + locale.getScript());
        }

        return r_2.y0(arrayList, "-", null, null, 0, null, null, 62, null);
    }

    /**
     * Reverses format, so "en-US-#Latn" yields language en, country US and script Latn. Without
     * the '#' marker, "en-Latn" would put Latn in the country slot.
     */
    private final Locale2 parse(String str) {
        List<String> parts = kotlin.text.r_2.O0(str, new String[]{"-"}, false, 0, 6, null);

        return new Locale2((String) r_2.p0(parts), parseAlias(parts), parseTag(parts));
    }

    @Override
    public Locale2 deserialize(ju.e_2 decoder) {
        return parse(decoder.x());
    }

    @Override
    public f_2 getDescriptor() {
        return this.descriptor;
    }

    public void write(ju.f_2 encoder, Locale2 locale) {
        encoder.H(format(locale));
    }

    @Override
    public void serialize(ju.f_2 encoder, Object obj) {
        write(encoder, (Locale2) obj);
    }
}
