/*
 * Helpers for building SQL text: appendPlaceholders writes comma-separated question marks, and
 * EMPTY_STRINGS is a shared empty array.
 */
package app.util;

public abstract class SqlPlaceholders {
    public static final String[] EMPTY_STRINGS = new String[0];

    /**
     * Appends one "?" per item. For example, 3 appends "?,?,?", while zero or a negative count
     * appends nothing.
     */
    public static final void appendPlaceholders(StringBuilder stringBuilder, int index) {
        int i = 0;
        int i2 = index - 1;
        if (i2 < i) {
            return;
        }
        while (true) {
            stringBuilder.append("?");
            if (i < i2) {
                stringBuilder.append(",");
            }
            if (i == i2) {
                return;
            }
            i++;
        }
    }

    public static final StringBuilder newStringBuilder() {
        return new StringBuilder();
    }
}
