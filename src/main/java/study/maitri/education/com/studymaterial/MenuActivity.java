/*
 * Shows one of three fragments in R.id.container, the category grid first, and switches among them
 * from an options menu whose item ids are the three int fields. Replies to requests arrive here as
 * an OnAsyncRequestComplete. Each reply is forwarded only while the container holds a
 * MenuFragment, so a reply that lands after the user moved to About or Contact is dropped.
 */
package study.maitri.education.com.studymaterial;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import study.maitri.education.com.studymaterial.network.AsyncRequest;

/**
 * Hosts the category grid (MenuFragment), and About and Contact from the options menu. The
 * category request is made with this activity, so its reply comes here and goes on to the grid.
 */
public class MenuActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {
    /**
     * Options menu item ids; being constants lets them serve as switch case labels, and the tests
     * click items through these fields.
     */
    final int mCategoryItem = 1;
    final int mAboutItem = 2;
    final int mContactItem = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        ActionBar actionbar = getSupportActionBar();
        // Colors the action bar from R.color.primary_color, and the next line sets a white title
        // through an HTML font tag.
        actionbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary_color)));
        actionbar.setTitle(Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.app_name) + "</font>"));
        // Only on a fresh start: after a recreate the fragment manager restores the fragment
        // already in the container, and adding one here would replace it.
        if (savedInstanceState == null) {
            showFragment(new MenuFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace drops whatever the container holds, so choosing Category again builds a fresh
        // MenuFragment rather than reusing the old one.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, mCategoryItem, Menu.NONE, "Category");
        menu.add(Menu.NONE, mAboutItem, Menu.NONE, "About");
        menu.add(Menu.NONE, mContactItem, Menu.NONE, "Contact");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case mCategoryItem:
                showFragment(new MenuFragment());
                return true;
            case mAboutItem:
                showFragment(new AboutFragment());
                return true;
            case mContactItem:
                showFragment(new ContactFragment());
                return true;
        }
        // Any id other than the three falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void asyncResponse(String response) {
        // findFragmentById returns null when the container is empty, which also fails the
        // instanceof test.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof MenuFragment) {
            ((MenuFragment) fragment).asyncResponse(response);
        }
    }
}
