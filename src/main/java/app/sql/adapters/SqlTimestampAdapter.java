/*
 * Gson type adapter for java.sql.Timestamp that does no formatting of its own. It delegates to
 * whatever adapter the Gson instance holds for java.util.Date, and converts that adapter's results
 * to a Timestamp by milliseconds.
 */
package app.sql.adapters;

import com.nimbusds.jose.shaded.gson.TypeAdapter;
import com.nimbusds.jose.shaded.gson.TypeAdapterFactory;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

class SqlTimestampAdapter extends TypeAdapter {

    static final TypeAdapterFactory TYPE_FACTORY = new TypeAdapterFactory() {
        @Override
        public TypeAdapter a(R8.d_2 gson, Y8.a_2 typeToken) {
            if (typeToken.d() == Timestamp.class) {
                // The delegate is fetched once, when the factory builds the adapter, and then
                // reused for every read and write.
                TypeAdapter dateTypeAdapter = gson.l(Date.class);
                return new SqlTimestampAdapter(dateTypeAdapter);
            } else {
                return null;
            }
        }
    };

    private final TypeAdapter dateAdapter;

    private SqlTimestampAdapter(TypeAdapter dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public void d(Z8.c_2 out, Object value) throws IOException {
        this.writeTimestamp(out, (Timestamp) value);
    }

    @Override
    public Timestamp b(Z8.a_2 in) throws IOException {
        Date date = (Date) this.dateAdapter.b(in);
        // A null from the date adapter stays null. Otherwise the millisecond instant becomes a
        // Timestamp, so no sub-millisecond part is restored.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    public void writeTimestamp(Z8.c_2 out, Timestamp value) throws IOException {
        // Timestamp extends java.util.Date, so the value goes straight to the date adapter without
        // conversion.
        this.dateAdapter.d(out, value);
    }
}
