/*
 * Tests SignUpActivity's chained spinners and registration against the service. Picking a state,
 * college or stream reloads the lists below it. Registering opens SignInActivity with the email
 * filled in, a second registration of the same email is refused, and the new student can then sign
 * in to the chosen college. It also checks the form rules, and that empty or incomplete lists
 * leave every spinner empty while the chain still runs to its end.
 */
package study.maitri.education.com.studymaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import study.maitri.education.com.studymaterial.utils.AppPreferences;

public class SignUpTest extends ScreenTestSupport {

    static SignUpActivity openSignUp() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.sign_up_btn).performClick();
        final SignUpActivity signUp = next(main, SignUpActivity.class);
        // Waits for the standard spinner's two items before the form is used.
        waitFor(() -> ((Spinner) signUp.findViewById(R.id.spinner_standard)).getCount() == 2);
        return signUp;
    }

    static String[] items(Spinner spinner) {
        String[] items = new String[spinner.getCount()];
        for (int i = 0; i < items.length; i++) {
            // Collects each item's text so the whole spinner can be compared as one string.
            items[i] = String.valueOf(spinner.getItemAtPosition(i));
        }
        return items;
    }

    static void select(Spinner spinner, int position) throws Exception {
        // The wait runs the looper until the new position is in effect, giving the selection
        // listener the chance to request the next list.
        spinner.setSelection(position);
        waitFor(() -> spinner.getSelectedItemPosition() == position);
    }

    @Test
    public void signUpFillsTheListsAndOpensSignInWithTheEmail() throws Exception {
        final SignUpActivity signUp = openSignUp();
        Spinner state = signUp.findViewById(R.id.spinner_state), city = signUp.findViewById(R.id.spinner_city);
        Spinner college = signUp.findViewById(R.id.spinner_college), stream = signUp.findViewById(R.id.spinner_stream);
        Spinner branch = signUp.findViewById(R.id.spinner_branch);
        // The first state's cities load on open; choosing state 1 replaces them with a list that
        // starts with Surat.
        assertEquals("[Pune, Mumbai]", Arrays.toString(items(city)));
        select(state, 1);
        waitFor(() -> "Surat".equals(city.getItemAtPosition(0)));
        // A college fills both streams and branches; choosing stream 1 then reloads only the
        // branches.
        select(college, 1);
        waitFor(() -> "Arts".equals(stream.getItemAtPosition(0)) && "History".equals(branch.getItemAtPosition(0)));
        select(stream, 1);
        waitFor(() -> "Accounts".equals(branch.getItemAtPosition(0)));
        select(branch, 1);

        submit(signUp, "new.student@mail.example", "secret", R.id.register_btn);
        waitFor(() -> "Registration Done Successfully".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // On success SignInActivity starts with edit_username already holding the new email.
        SignInActivity signIn = next(signUp, SignInActivity.class);
        assertEquals("new.student@mail.example", signIn.edit_username.getText().toString());

        final SignUpActivity again = openSignUp();
        // The same email with another password is refused by a toast and starts nothing.
        submit(again, "new.student@mail.example", "other", R.id.register_btn);
        waitFor(() -> "Email Id Already Registered".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(again).getNextStartedActivity());

        // the posted ids reached the service: the student signs in to the college chosen
        submit(signIn, "new.student@mail.example", "secret", R.id.sign_in_btn);
        // The college name comes from the sign-in reply and is saved through AppPreferences once
        // SignIn finishes.
        waitFor(() -> signIn.isFinishing());
        assertEquals("City Arts College", AppPreferences.getCollegeName(signIn));
    }

    @Test
    public void registerChecksTheFormBeforeSending() throws Exception {
        SignUpActivity signUp = openSignUp();
        // A blank password gives the fill-all toast, and an address without a dotted domain gives
        // the email toast, so each rule is checked on its own.
        submit(signUp, "student@mail.example", " ", R.id.register_btn);
        assertEquals("Please fill all details", ShadowToast.getTextOfLatestToast());
        submit(signUp, "student@mail", "secret", R.id.register_btn);
        assertEquals("Please enter valid email id", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyOrIncompleteListLeavesItsSpinnersEmptyAndTheChainGoesOn() throws Exception {
        // Two runs. In the first there are no states, and the one college and the one standard
        // lack every other field. In the second the one state lacks its other fields, and there
        // are no colleges or standards.
        String[][] replies = {{"[]", "[{\"CollegeId\": \"1\"}]", "[{\"StandardId\": \"1\"}]"},
                {"[{\"StateId\": \"1\"}]", "[]", "[]"}};
        for (String[] reply : replies) {
            service.data.put("FetchStatesAndCitiesBasedOnStateId", new JSONArray(reply[0]));
            service.data.put("FetchCollegesAndStreamsBranchesBasedOnCollege", new JSONArray(reply[1]));
            service.data.put("FetchActiveStandards", new JSONArray(reply[2]));
            MainActivity main = launch();
            main.findViewById(R.id.sign_up_btn).performClick();
            final SignUpActivity signUp = next(main, SignUpActivity.class);
            // Waits for the chain's end state and for the progress dialog to close, so a reply
            // still in flight cannot fill a spinner after the counts are read.
            waitFor(() -> signUp.mConst == signUp.mShiftConst && !ShadowDialog.getLatestDialog().isShowing());
            for (int spinner : new int[]{R.id.spinner_state, R.id.spinner_city, R.id.spinner_college,
                    R.id.spinner_branch, R.id.spinner_standard}) {
                // Every listed spinner must hold zero items, whichever list was empty or
                // incomplete.
                assertEquals(0, ((Spinner) signUp.findViewById(spinner)).getCount());
            }
        }
    }
}
