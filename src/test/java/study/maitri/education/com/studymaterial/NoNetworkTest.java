/*
 * Checks the screens when the device reports no network. SignUp, SignIn, Menu and SubMenu each
 * show an Error alert with the text No internet connection., and its OK finishes every one of them
 * except SignIn. The second test stops the service so that requests fail. It then checks that Menu
 * stays open with no grid adapter and that SignUp leaves its state spinner without one.
 */
package study.maitri.education.com.studymaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NoNetworkTest extends ScreenTestSupport {

    /** The no-internet dialog shows; its OK closes the screen only where the code says so. */
    static void assertNoInternetDialog(final Activity screen, boolean closes) throws Exception {
        // alert skips progress dialogs, so this reads the message dialog even if a request's
        // dialog opened first.
        ShadowAlertDialog dialog = alert();
        assertEquals("Error", dialog.getTitle());
        assertEquals("No internet connection.", dialog.getMessage());
        assertEquals("OK", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(closes, screen.isFinishing());
        // Reset so the next call reads the next screen's alert rather than this one.
        ShadowAlertDialog.reset();
    }

    @Test
    public void eachScreenShowsItsNoInternetMessage() throws Exception {
        // SignIn and the launcher are built while the network is still up; it is removed only
        // after the Sign Up click, so SignUp is the first screen built offline.
        SignInActivity signIn = openSignIn();
        MainActivity main = launch();
        main.findViewById(R.id.sign_up_btn).performClick();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SignUpActivity signUp = next(main, SignUpActivity.class);
        assertNoInternetDialog(signUp, true);
        // The register button then reports the missing network as a toast rather than a dialog.
        submit(signUp, "student@mail.example", "secret", R.id.register_btn);
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());

        // SignIn shows its dialog after a submit, and its OK leaves the screen open.
        submit(signIn, "student@mail.example", "secret", R.id.sign_in_btn);
        assertNoInternetDialog(signIn, false);
        assertNoInternetDialog(Robolectric.buildActivity(MenuActivity.class).setup().get(), true);
        assertNoInternetDialog(Robolectric.buildActivity(SubMenuActivity.class).setup().get(), true);
    }

    @Test
    public void anUnreachableServiceLeavesTheScreensEmpty() throws Exception {
        // Stopping the service makes requests fail at connect while the network still reports as
        // up, the path where AsyncRequest hands on null.
        service.stop();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((GridView) menu.findViewById(R.id.menulist)).getAdapter());
        assertFalse(menu.isFinishing());

        MainActivity main = launch();
        main.findViewById(R.id.sign_up_btn).performClick();
        final SignUpActivity signUp = next(main, SignUpActivity.class);
        // Waits for mConst to equal mShiftConst and the progress dialog to close; only then is the
        // state spinner's missing adapter checked.
        waitFor(() -> signUp.mConst == signUp.mShiftConst && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((Spinner) signUp.findViewById(R.id.spinner_state)).getAdapter());
    }
}
