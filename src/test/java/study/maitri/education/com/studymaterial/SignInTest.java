/*
 * Tests SignInActivity against the service. The show-password switch toggles masking. A good
 * sign-in shows a toast, saves the email and college name through AppPreferences and sets the
 * login flag, so a new launcher skips straight to the menu. A wrong password, or a reply missing a
 * field, shows the error text and saves nothing. Empty or malformed fields show errors on the
 * input layouts before any request is made.
 */
package study.maitri.education.com.studymaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import study.maitri.education.com.studymaterial.utils.AppPreferences;

public class SignInTest extends ScreenTestSupport {

    @Test
    public void signInStoresTheProfileAndTheLauncherThenOpensTheMenu() throws Exception {
        addStudent("student@mail.example", "secret", "1");
        SignInActivity signIn = openSignIn();
        EditText password = signIn.findViewById(R.id.edit_password);
        Switch show = signIn.findViewById(R.id.show_password_switch);
        // Checked removes the password transformation so the text shows; unchecked puts it back.
        show.setChecked(true);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        show.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // addStudent used college id "1", so the saved name must be the one the service holds for
        // that college.
        signIn("student@mail.example", "secret");
        assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
        assertEquals("student@mail.example", AppPreferences.getEmailId(signIn));
        assertEquals("Sample Engineering College", AppPreferences.getCollegeName(signIn));
        assertTrue(Constant.sp.getBoolean("login", false));

        // With the login flag now true, a new launcher finishes at once and starts the menu.
        MainActivity main = launch();
        assertTrue(main.isFinishing());
        next(main, MenuActivity.class);
    }

    @Test
    public void refusedOrIncompleteRepliesStoreNothingAndShowTheText() throws Exception {
        addStudent("student@mail.example", "secret", "1");
        final SignInActivity signIn = openSignIn();
        submit(signIn, "student@mail.example", "wrong", R.id.sign_in_btn);
        ShadowAlertDialog dialog = alert();
        assertEquals("Error", dialog.getTitle());
        assertEquals("Invalid Email Id or Password", dialog.getMessage());

        // A reply with the other fields but no logo field; fed straight to asyncResponse, the
        // whole reply must appear as the alert message.
        String lacksLogo = "{\"StudentPkid\":\"7\",\"EmailId\":\"student@mail.example\",\"Status\":\"ok\",\"CollegeName\":\"X\"}";
        signIn.asyncResponse(lacksLogo);
        assertEquals(lacksLogo, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // An empty email from AppPreferences shows nothing was saved.
        assertEquals("", AppPreferences.getEmailId(signIn));
        assertFalse(signIn.isFinishing());
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertFalse(Constant.sp.getBoolean("login", false));
    }

    @Test
    public void fieldErrorsComeBeforeAnyRequest() {
        SignInActivity signIn = openSignIn();
        TextInputLayout user = signIn.findViewById(R.id.usernameWrapper);
        TextInputLayout password = signIn.findViewById(R.id.passwordWrapper);
        // A single space counts as unfilled, so blank input is caught before the email check.
        submit(signIn, " ", "secret", R.id.sign_in_btn);
        assertEquals("Please fill  details", user.getError());
        submit(signIn, "student@mail.example", "", R.id.sign_in_btn);
        assertEquals("Please fill  details", password.getError());
        // student@mail has no dot in its domain and fails the email check; with no alert shown, no
        // request was sent.
        submit(signIn, "student@mail", "secret", R.id.sign_in_btn);
        assertEquals("Not a valid email address!", user.getError());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
