package study.maitri.education.com.studymaterial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SubMenuTest extends ScreenTestSupport {

    /** Signs in from the launcher, then opens the subjects as a subcategory tap does. */
    SubMenuActivity openSubjects(String branchId, final int subjects) throws Exception {
        addStudent("student@mail.example", "secret", branchId);
        signIn("student@mail.example", "secret");
        Intent intent = new Intent().putExtra("categoryId", "1").putExtra("subcategoryId", "1");
        final SubMenuActivity subMenu = Robolectric.buildActivity(SubMenuActivity.class, intent).setup().get();
        waitFor(() -> ((Spinner) subMenu.findViewById(R.id.spinner_sem)).getCount() == 2
                && ((LinearLayout) subMenu.findViewById(R.id.mainlinear)).getChildCount() == subjects);
        return subMenu;
    }

    static Button subject(SubMenuActivity subMenu, int position) {
        return (Button) ((LinearLayout) subMenu.findViewById(R.id.mainlinear)).getChildAt(position);
    }

    @Test
    public void yearsAndSemestersThenTheFirstSemestersSubjectsAndUpCloses() throws Exception {
        SubMenuActivity subMenu = openSubjects("1", 2);
        assertEquals("2026-27", ((Spinner) subMenu.findViewById(R.id.spinner_year)).getSelectedItem());
        assertEquals("Mathematics", subject(subMenu, 0).getText().toString());
        assertEquals("Programming", subject(subMenu, 1).getText().toString());
        shadowOf(subMenu).clickMenuItem(android.R.id.home);
        assertTrue(subMenu.isFinishing());
    }

    @Test
    public void aSubjectTapOpensItsFilesAndNoneShowsTheDialog() throws Exception {
        final SubMenuActivity subMenu = openSubjects("1", 2);
        subject(subMenu, 0).performClick();
        waitFor(() -> shadowOf(subMenu).peekNextStartedActivity() != null);
        FileDownloadActivity files = next(subMenu, FileDownloadActivity.class);
        assertArrayEquals(new String[]{"1", "2"}, files.fileIdArray);
        assertEquals(Constant.BASE_URL.replace("Education.asmx/", "files/maths-unit2.txt"), files.filePathArray[1]);

        subject(subMenu, 1).performClick();
        ShadowAlertDialog dialog = alert();
        assertEquals("No Record Found", dialog.getMessage());
        assertNull(shadowOf(subMenu).getNextStartedActivity());
    }

    @Test
    public void noSubjectsShowTheServicesNoRecordFound() throws Exception {
        SubMenuActivity subMenu = openSubjects("2", 0);
        ShadowAlertDialog dialog = alert();
        assertEquals("Error", dialog.getTitle());
        assertEquals("No Record Found", dialog.getMessage());
    }
}
