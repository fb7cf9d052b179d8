/*
 * Base class for the Robolectric screen tests. Before each test it starts EducationService, points
 * Constant.BASE_URL at it and resets Constants.screen_cnt, and after each test it stops the
 * service. The helpers poll the main looper until a condition holds, pick up the latest
 * non-progress alert, and build the activity another one started last. They also register a
 * student directly with the service and fill and submit the email and password form. signIn chains
 * these to go from the launcher to the menu.
 */
package study.maitri.education.com.studymaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import service.EducationService;
import study.maitri.education.com.studymaterial.utils.Constants;

/** Starts the web service's replacement for each test and drives the screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestSupport {
    /**
     * A fresh service for each test; tests edit its data field or stop it to shape the replies.
     */
    EducationService service;

    @Before
    public void startService() throws Exception {
        service = EducationService.start();
        // BASE_URL is static, so setting it here sends every screen in the test to this service's
        // address.
        Constant.BASE_URL = service.baseUrl();
        // Reset because a static count would otherwise carry over from an earlier test in the same
        // JVM.
        Constants.screen_cnt = 0;
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Runs the main looper until the condition holds: replies arrive from other threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls at most 150 times. Each round advances the main looper clock by 100 ms to run
        // posted work such as onPostExecute, then sleeps 20 ms of real time for background
        // threads. A wait therefore gives up after 15 s of looper time and 3 s of real sleep.
        for (int i = 0; i < 150 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that never held fails the test here.
        assertTrue(condition.call());
    }

    /** Waits for an alert other than a request's progress dialog. */
    static ShadowAlertDialog alert() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Builds the activity that the given one started last, from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the started activity is not of the expected type, then builds it from
        // that intent so its extras reach onCreate.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Registers straight through the service without the sign-up screen; college and stream are
     * fixed at id "1", and only the branch varies.
     */
    void addStudent(String email, String password, String branchId) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("EmailId", email);
        form.put("Password", password);
        form.put("CollegeId", "1");
        form.put("StreamId", "1");
        form.put("BranchId", branchId);
        service.signUp(form);
    }

    static SignInActivity openSignIn() {
        MainActivity main = launch();
        main.findViewById(R.id.sign_in_btn).performClick();
        return next(main, SignInActivity.class);
    }

    static void submit(Activity form, String email, String password, int button) {
        ((EditText) form.findViewById(R.id.edit_email)).setText(email);
        ((EditText) form.findViewById(R.id.edit_password)).setText(password);
        form.findViewById(button).performClick();
    }

    /** Signs in from the launcher and returns the menu that opens. */
    static MenuActivity signIn(String email, String password) throws Exception {
        final SignInActivity signIn = openSignIn();
        submit(signIn, email, password, R.id.sign_in_btn);
        // A successful sign-in finishes its own activity, so the menu intent is read only after
        // that.
        waitFor(() -> signIn.isFinishing());
        return next(signIn, MenuActivity.class);
    }
}
