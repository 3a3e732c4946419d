/*
 * Picks the display text for a disabled reason: the error text when it is non-empty, otherwise the
 * code, optionally lowercased.
 */
package connectionstate;

import java.util.Locale;

import app.vpn.connection.ConnectionState2;

public abstract class TextFormatter
{
    public static final String selectText(ConnectionState2.Disabled.DisabledReason error, boolean lowercase)
    {
        String description = error.getError();
        String resolved = (description != null && description.length() > 0) ? description : error.getCode();
        if (!lowercase)
        {
            return resolved;
        }

        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps the lowercasing independent of the device language and avoids locale
        // rules such as the Turkish dotless i.
        String normalized = resolved.toLowerCase(locale);
        return normalized;
    }

    public static String selectText(ConnectionState2.Disabled.DisabledReason error, boolean lowercase, int mask, Object context)
    {
        // Bit 0 of mask means lowercase was omitted and forces it to false; context is ignored.
        if ((mask & 1) != 0)
        {
            lowercase = false;
        }

        return selectText(error, lowercase);
    }
}
