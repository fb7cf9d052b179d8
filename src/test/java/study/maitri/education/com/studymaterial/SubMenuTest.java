/*
 * Exercises the subject screen against the test service: openSubjects adds a student, signs in,
 * records how many dialogs were already shown, then builds SubMenuActivity with category and
 * subcategory extras and waits until the semester spinner and the subject list are filled. Tests
 * read the subjects back as buttons through subject(). dialogsBefore is the one piece of shared
 * state, set by openSubjects so a test can count only the dialogs the screen opens itself. The
 * last test skips openSubjects and first replaces two lookup lists in service.data.
 */
package study.maitri.education.com.studymaterial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SubMenuTest extends ScreenTestSupport {

    /**
     * Dialog count taken after sign-in, so dialogs from the launcher and sign-in are left out; it
     * stays 0 in tests that never call openSubjects.
     */
    int dialogsBefore;

    /** Signs in from the launcher, then opens the subjects as a subcategory tap does. */
    SubMenuActivity openSubjects(String branchId, final int subjects) throws Exception {
        // The branch goes with the student, so it decides which subjects come back; here "1"
        // yields two and "2" none.
        addStudent("student@mail.example", "secret", branchId);
        signIn("student@mail.example", "secret");
        dialogsBefore = ShadowDialog.getShownDialogs().size();
        Intent intent = new Intent().putExtra("categoryId", "1").putExtra("subcategoryId", "1");
        final SubMenuActivity subMenu = Robolectric.buildActivity(SubMenuActivity.class, intent).setup().get();
        // Done only when the spinner holds two semesters and the list holds exactly the expected
        // number of subject buttons.
        waitFor(() -> ((Spinner) subMenu.findViewById(R.id.spinner_sem)).getCount() == 2
                && ((LinearLayout) subMenu.findViewById(R.id.mainlinear)).getChildCount() == subjects);
        return subMenu;
    }

    /**
     * Casts the child at that position, so every child of the list must be a Button.
     */
    static Button subject(SubMenuActivity subMenu, int position) {
        return (Button) ((LinearLayout) subMenu.findViewById(R.id.mainlinear)).getChildAt(position);
    }

    @Test
    public void yearsAndSemestersThenTheFirstSemestersSubjectsOnceAndUpCloses() throws Exception {
        SubMenuActivity subMenu = openSubjects("1", 2);
        // Lets the semester spinner report its first selection, then waits for the last request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The latest alert is the progress dialog of the last request, so its closing means every
        // reply has been handled.
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // One progress dialog each for the years, the semesters and the subjects.
        assertEquals(3, ShadowDialog.getShownDialogs().size() - dialogsBefore);
        assertEquals("2026-27", ((Spinner) subMenu.findViewById(R.id.spinner_year)).getSelectedItem());
        assertEquals("Mathematics", subject(subMenu, 0).getText().toString());
        assertEquals("Programming", subject(subMenu, 1).getText().toString());
        // The home item finishes the screen instead of navigating elsewhere.
        shadowOf(subMenu).clickMenuItem(android.R.id.home);
        assertTrue(subMenu.isFinishing());
    }

    @Test
    public void aPickedSemestersSubjectsThenATapOpensItsFilesAndNoneShowsTheDialog() throws Exception {
        final SubMenuActivity subMenu = openSubjects("1", 2);
        final LinearLayout subjects = (LinearLayout) subMenu.findViewById(R.id.mainlinear);
        Spinner semesters = (Spinner) subMenu.findViewById(R.id.spinner_sem);
        // Picks as the drop-down does; Robolectric's setSelection(int) would also call the listener itself.
        semesters.setSelection(1, false);
        waitFor(() -> subjects.getChildCount() == 1 && "Data Structures".equals(subject(subMenu, 0).getText().toString()));
        // Going back to the first semester must reload its two subjects, not keep the second
        // semester's one.
        semesters.setSelection(0, false);
        waitFor(() -> subjects.getChildCount() == 2 && "Mathematics".equals(subject(subMenu, 0).getText().toString()));
        subject(subMenu, 0).performClick();
        waitFor(() -> shadowOf(subMenu).peekNextStartedActivity() != null);
        // The tap leaves the list as it was.
        assertEquals(2, subjects.getChildCount());
        FileDownloadActivity files = next(subMenu, FileDownloadActivity.class);
        assertArrayEquals(new String[]{"1", "2"}, files.fileIdArray);
        // The file path is BASE_URL with "Education.asmx/" swapped for "files/maths-unit2.txt",
        // i.e. files served beside the service path.
        assertEquals(Constant.BASE_URL.replace("Education.asmx/", "files/maths-unit2.txt"), files.filePathArray[1]);

        subject(subMenu, 1).performClick();
        ShadowAlertDialog dialog = alert();
        assertEquals("No Record Found", dialog.getMessage());
        // The second subject has no files, so its tap shows the alert and starts no activity.
        assertNull(shadowOf(subMenu).getNextStartedActivity());
    }

    @Test
    public void noSubjectsShowTheServicesNoRecordFound() throws Exception {
        SubMenuActivity subMenu = openSubjects("2", 0);
        ShadowAlertDialog dialog = alert();
        assertEquals("Error", dialog.getTitle());
        assertEquals("No Record Found", dialog.getMessage());
    }

    @Test
    public void incompleteYearsAndSemestersLeaveTheSpinnersEmpty() throws Exception {
        // Rows carrying only an id, without the other fields the screen needs for the spinners.
        service.data.put("FetchAllActiveAcademicYears", new JSONArray("[{\"AcademicYearId\": \"1\"}]"));
        service.data.put("FetchAllSemisters", new JSONArray("[{\"SemId\": \"1\"}]"));
        // No extras and no signed-in student here.
        final SubMenuActivity subMenu = Robolectric.buildActivity(SubMenuActivity.class).setup().get();
        // Two dialogs: one for the years, one for the semesters.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        // Gives any delayed spinner selection time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(((Spinner) subMenu.findViewById(R.id.spinner_year)).getAdapter());
        assertNull(((Spinner) subMenu.findViewById(R.id.spinner_sem)).getAdapter());
        // Still two, so no subjects request followed the empty spinners.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
