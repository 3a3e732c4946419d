/*
 * Singleton Kotlin function that casts its argument to Activity and ignores it, returning Unit; a
 * non-Activity argument throws ClassCastException.
 */
package ads3;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NoOpActivityConsumer implements Function1 {

    public static final NoOpActivityConsumer instance = new NoOpActivityConsumer();

    private NoOpActivityConsumer() { }

    @Override
    public Object invoke(Object obj) {
        onActivity((Activity) obj);
        return Unit.INSTANCE;
    }

    public void onActivity(Activity activity) {
    }
}
