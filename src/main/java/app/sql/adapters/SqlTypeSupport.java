/*
 * Checks once, when the class loads, whether java.sql.Date can be loaded. Only then does it
 * publish converters from java.util.Date to java.sql.Date and Timestamp, plus the Date, Time and
 * Timestamp adapter factories. When the check fails, every one of these fields stays null, so
 * callers must check SQL_TYPES_SUPPORTED or null first.
 */
package app.sql.adapters;

import com.nimbusds.jose.shaded.gson.TypeAdapterFactory;

import java.sql.Date;
import java.sql.Timestamp;

public abstract class SqlTypeSupport {

    public static final boolean SQL_TYPES_SUPPORTED;

    public static U8.d_2.b_2 DATE_FACTORY;
    public static U8.d_2.b_2 TIMESTAMP_FACTORY;

    public static TypeAdapterFactory DATE_ADAPTER_FACTORY;
    public static TypeAdapterFactory TIME_ADAPTER_FACTORY;
    public static TypeAdapterFactory TIMESTAMP_ADAPTER_FACTORY;

    static {

        boolean success;
        try {
            // Loading by name turns a missing java.sql package into a caught
            // ClassNotFoundException. Without it, this class itself would fail to load.
            Class.forName("java.sql.Date");
            success = true;
        } catch (ClassNotFoundException e) {
            success = false;
        }
        SQL_TYPES_SUPPORTED = success;

        if (success) {
            // Each converter copies only the millisecond instant of the given java.util.Date.
            DATE_FACTORY = new U8.d_2.b_2(Date.class) {
                @Override
                protected Date d(java.util.Date date) {
                    return new Date(date.getTime());
                }
            };

            TIMESTAMP_FACTORY = new U8.d_2.b_2(Timestamp.class) {
                @Override
                protected Timestamp d(java.util.Date date) {
                    return new Timestamp(date.getTime());
                }
            };

            // Reuses the factories each adapter class defines, so these fields refer to the same
            // objects.
            DATE_ADAPTER_FACTORY = SqlDateAdapter.TYPE_FACTORY;
            TIME_ADAPTER_FACTORY = SqlTimeAdapter.TYPE_FACTORY;
            TIMESTAMP_ADAPTER_FACTORY = SqlTimestampAdapter.TYPE_FACTORY;
        } else {
            // Sets every field to null when java.sql is absent.
            DATE_FACTORY = null;
            TIMESTAMP_FACTORY = null;
            DATE_ADAPTER_FACTORY = null;
            TIME_ADAPTER_FACTORY = null;
            TIMESTAMP_ADAPTER_FACTORY = null;
        }
    }
}
