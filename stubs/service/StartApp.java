/*
 * The start command (README): starts the web service's replacement (EducationService), points
 * Constant.BASE_URL at it and starts the launcher activity under Robolectric, the app's host here,
 * printing what the first screen shows. It asserts nothing and is not part of the test run.
 */
package service;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import study.maitri.education.com.studymaterial.Constant;
import study.maitri.education.com.studymaterial.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        EducationService service = EducationService.start();
        Constant.BASE_URL = service.baseUrl();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Web service: " + Constant.BASE_URL);
        System.out.println("First screen (" + activity.getClass().getSimpleName() + "):");
        print(activity.getWindow().getDecorView());
        service.stop();
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
