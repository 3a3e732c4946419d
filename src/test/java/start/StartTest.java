package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program starts from the launcher and the splash decides: on a first run, the privacy policy comes next. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunLeadsFromTheSplashToThePrivacyPolicy() throws Exception {
        Application app = StartApp.startApplication();
        StartApp.launch(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = null; // the splash decides once the country lookup (IP info, with its retries) is done: real time

        for (int step = 0; step < 600 && next == null; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(PrivacyPolicyActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
