package app.sql.adapters;

import R8.o_2;
import R8.p_2;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Leaves the timestamp format to whichever adapter gson supplies for java.util.Date.
 */
class SqlTimestampAdapter extends o_2 {

    static final p_2 TYPE_FACTORY = new p_2() {
        @Override
        public o_2 a(R8.d_2 gson, Y8.a_2 typeToken) {
            if (typeToken.d() == Timestamp.class) {
                // The delegate is looked up once per factory call and kept for the adapter's life.
                o_2 dateTypeAdapter = gson.l(Date.class);
                return new SqlTimestampAdapter(dateTypeAdapter);
            } else {
                return null;
            }
        }
    };

    private final o_2 dateAdapter;

    private SqlTimestampAdapter(o_2 dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public void d(Z8.c_2 out, Object value) throws IOException {
        this.writeTimestamp(out, (Timestamp) value);
    }

    @Override
    public Timestamp b(Z8.a_2 in) throws IOException {
        Date date = (Date) this.dateAdapter.b(in);
        // A null from the delegate stays null. Otherwise only the millisecond value is carried
        // over.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    public void writeTimestamp(Z8.c_2 out, Timestamp value) throws IOException {
        // Timestamp is a java.util.Date, so the delegate writes it directly.
        this.dateAdapter.d(out, value);
    }
}
