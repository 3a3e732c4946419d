/*
 * Gson type adapter that reads and writes java.sql.Date as text in the pattern "MMM d, yyyy". Its
 * factory hands out an adapter only for that exact class. Reading and writing share one
 * SimpleDateFormat, so both lock on the adapter instance.
 */
package app.sql.adapters;

import com.nimbusds.jose.shaded.gson.TypeAdapter;
import com.nimbusds.jose.shaded.gson.TypeAdapterFactory;

import com.nimbusds.jose.shaded.gson.JsonSyntaxException;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

final class SqlDateAdapter extends TypeAdapter {

    static final TypeAdapterFactory TYPE_FACTORY = new TypeAdapterFactory() {
        @Override
        public TypeAdapter a(R8.d_2 gson, Y8.a_2 typeToken) {
            // Returns a new adapter only when the token's class is exactly java.sql.Date, and null
            // otherwise.
            return typeToken.d() == Date.class ? new SqlDateAdapter() : null;
        }
    };

    private final DateFormat dateFormat;

    private SqlDateAdapter() {
        // The pattern is an abbreviated month name, an unpadded day and a four-digit year. It uses
        // the default locale, so month names depend on the device.
        this.dateFormat = new SimpleDateFormat("MMM d, yyyy");
    }

    @Override
    public void d(Z8.c_2 out, Object value) throws IOException {
        this.writeDate(out, (Date)value);
    }

    @Override
    public Date b(Z8.a_2 in) throws IOException {
        // When in.h1() reports Z8.b_2.NULL, the value is consumed and the adapter returns null
        // without parsing.
        if (in.h1() == Z8.b_2.NULL) {
            in.M0();
            return null;
        } else {
            String s = in.T0();

            try {
                java.util.Date date;
                // SimpleDateFormat holds mutable state, so each parse and format runs under this
                // lock.
                synchronized(this) {
                    date = this.dateFormat.parse(s);
                }
                // Keeps only the parsed instant in milliseconds, wrapped in a java.sql.Date.
                return new Date(date.getTime());
            } catch (ParseException e) {
                // The original ParseException is kept as the cause. The message quotes the bad
                // text and the path from in.G().
                throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Date; at path " + in.G(), e);
            }
        }
    }

    public void writeDate(Z8.c_2 out, Date date) throws IOException {
        // A null date goes to out.b0() and never reaches the formatter.
        if (date == null) {
            out.b0();
        } else {
            String dateString;
            synchronized(this) {
                dateString = this.dateFormat.format(date);
            }

            out.k1(dateString);
        }
    }
}
