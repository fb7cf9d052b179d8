/*
 * Exercises MenuActivity against the service's data. It opens the grid of two categories, picks
 * one to show its subcategories in the same screen, and checks that SubMenuActivity starts with
 * both ids. It then steps back to the categories and on to an exit prompt. It also switches among
 * About, Contact and Category through the options menu. Finally it checks that one category
 * lacking its image path leaves the grid without an adapter. openMenu waits for two grid items
 * because the categories arrive by an asynchronous request.
 */
package study.maitri.education.com.studymaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends ScreenTestSupport {

    static MenuActivity openMenu() throws Exception {
        final MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The grid is not in the layout until the fragment is attached, hence the null check
        // before its count is read.
        waitFor(() -> menu.findViewById(R.id.menulist) != null
                && ((GridView) menu.findViewById(R.id.menulist)).getCount() == 2);
        return menu;
    }

    static void back(MenuActivity menu) {
        // A key press is a down and up pair; sending both lets the activity's back handling run as
        // it would for a real key.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static String title(GridView grid, int position) {
        // getChildAt indexes visible child views, which match adapter positions only while the
        // whole grid fits on screen, as two items do here.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void categoriesThenSubcategoriesThenBackAndExit() throws Exception {
        final MenuActivity menu = openMenu();
        final GridView categories = menu.findViewById(R.id.menulist);
        GridView subcategories = menu.findViewById(R.id.submenulist);
        TextView heading = menu.findViewById(R.id.title);
        assertEquals("Category", heading.getText().toString());
        // Waits until the second tile's image drawable is a PicassoDrawable, which shows an image
        // was loaded into it.
        waitFor(() -> categories.getChildCount() == 2 && "PicassoDrawable".equals(
                ((ImageView) categories.getChildAt(1).findViewById(R.id.image)).getDrawable().getClass().getSimpleName()));
        assertEquals("Papers", title(categories, 1));

        // Clicking category 1 (Papers) hides the category grid, fills the subcategory grid in the
        // same screen and changes the heading.
        categories.performItemClick(categories.getChildAt(1), 1, 0);
        waitFor(() -> subcategories.getChildCount() == 2);
        assertEquals(View.GONE, categories.getVisibility());
        assertEquals("SubCategory", heading.getText().toString());
        assertEquals("Question Papers", title(subcategories, 0));
        subcategories.performItemClick(subcategories.getChildAt(1), 1, 0);
        // The second subcategory starts SubMenuActivity with category id "2" and subcategory id
        // "4" as string extras.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(SubMenuActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("categoryId"));
        assertEquals("4", intent.getStringExtra("subcategoryId"));

        // The first back returns from subcategories to categories; the second, at the top level,
        // asks to exit, and OK finishes the activity.
        back(menu);
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(View.GONE, subcategories.getVisibility());
        assertEquals("Category", heading.getText().toString());
        back(menu);
        ShadowAlertDialog exit = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Do you want to exit ?", exit.getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> menu.isFinishing());
    }

    @Test
    public void aboutAndContactShowTheirTextsAndTheCategoriesComeBack() throws Exception {
        final MenuActivity menu = openMenu();
        // clickMenuItem passes the activity's own id fields, so they must match the ids added in
        // onCreateOptionsMenu.
        shadowOf(menu).clickMenuItem(menu.mAboutItem);
        waitFor(() -> menu.findViewById(R.id.abouttext) != null);
        assertTrue(((TextView) menu.findViewById(R.id.abouttext)).getText().toString().contains("Conceptualized By"));
        shadowOf(menu).clickMenuItem(menu.mContactItem);
        // Contact reuses the abouttext view, so the wait is for its text to change to one
        // containing Email:.
        waitFor(() -> ((TextView) menu.findViewById(R.id.abouttext)).getText().toString().contains("Email:"));
        shadowOf(menu).clickMenuItem(menu.mCategoryItem);
        // Choosing Category replaces the text fragment, so abouttext is gone and the grid is back
        // with two items.
        waitFor(() -> menu.findViewById(R.id.abouttext) == null && menu.findViewById(R.id.menulist) != null
                && ((GridView) menu.findViewById(R.id.menulist)).getCount() == 2);
    }

    @Test
    public void aCategoryThatLacksAKeyLeavesTheGridEmpty() throws Exception {
        // Removing CategoryImagePath from the second category in the served data makes the reply
        // incomplete; the grid must then get no adapter at all, not a partial one.
        service.data.getJSONArray("FetchActiveCategoriesAndSubcategoriesBasedOnCategories").getJSONObject(1)
                .remove("CategoryImagePath");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The progress dialog closing shows the reply was handled before the adapter is checked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((GridView) menu.findViewById(R.id.menulist)).getAdapter());
    }
}
