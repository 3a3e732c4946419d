/*
 * Gson type adapter for java.sql.Time that uses the twelve-hour pattern "hh:mm:ss a" for both
 * reading and writing. Its factory offers the adapter only for that exact class. One shared
 * SimpleDateFormat is used under the instance lock.
 */
package app.sql.adapters;

import com.nimbusds.jose.shaded.gson.TypeAdapter;
import com.nimbusds.jose.shaded.gson.TypeAdapterFactory;

import com.nimbusds.jose.shaded.gson.JsonSyntaxException;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class SqlTimeAdapter extends TypeAdapter {

    static final TypeAdapterFactory TYPE_FACTORY = new TypeAdapterFactory() {
        @Override
        public TypeAdapter a(R8.d_2 gson, Y8.a_2 typeToken) {
            // Returns an adapter only when the token's class is exactly java.sql.Time, and null
            // otherwise.
            return typeToken.d() == Time.class ? new SqlTimeAdapter() : null;
        }
    };

    private final DateFormat timeFormat;

    private SqlTimeAdapter() {
        // The pattern is a twelve-hour clock with an AM/PM marker. Parsed text holds only time
        // fields, so the date part of the result is whatever the formatter defaults to.
        this.timeFormat = new SimpleDateFormat("hh:mm:ss a");
    }

    @Override
    public void d(Z8.c_2 out, Object value) throws IOException {
        this.writeTime(out, (Time) value);
    }

    @Override
    public Time b(Z8.a_2 in) throws IOException {
        // When in.h1() reports Z8.b_2.NULL, the value is consumed and null is returned without
        // parsing.
        if (in.h1() == Z8.b_2.NULL) {
            in.M0();
            return null;
        } else {
            String s = in.T0();

            try {
                // The whole parse runs under the lock because SimpleDateFormat is not safe to
                // share between threads.
                synchronized (this) {
                    Date date = this.timeFormat.parse(s);
                    return new Time(date.getTime());
                }
            } catch (ParseException e) {
                // The ParseException is kept as the cause. The message quotes the rejected text
                // and the path from in.G().
                throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Time; at path " + in.G(), e);
            }
        }
    }

    public void writeTime(Z8.c_2 out, Time time) throws IOException {
        // A null time goes to out.b0() and is not formatted.
        if (time == null) {
            out.b0();
        } else {
            String timeString;
            synchronized (this) {
                timeString = this.timeFormat.format(time);
            }

            out.k1(timeString);
        }
    }
}
