package app.time3;

import Mt.d_2;

import java.util.Arrays;
import java.util.Locale;

public final class ElapsedTimeFormatter {
    public static final ElapsedTimeFormatter instance = new ElapsedTimeFormatter();

    private ElapsedTimeFormatter() {
    }

    public final String format(long timeElapsed) {
        long hours = d_2.q(timeElapsed);
        int minutes = d_2.v(timeElapsed);
        int seconds = d_2.x(timeElapsed);
        d_2.w(timeElapsed);
        // The hours field is only shown once it is non-zero
        String str = hours > 0 ? "%3$02d:%1$02d:%2$02d" : null;
        if (str == null) {
            str = "%1$02d:%2$02d";
        }
        // Arguments are minutes, seconds, hours, so %3$ picks hours. For example, hours=1,
        // minutes=5, seconds=9 gives "01:05:09". Locale.US keeps the digits ASCII.
        String strFormat = String.format(Locale.US, str, Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds), Long.valueOf(hours)}, 3));
        return strFormat;
    }
}
