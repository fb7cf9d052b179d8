/*
 * Chooses the first screen from a saved flag. If the default shared preferences hold "login" as
 * true, it starts MenuActivity and finishes itself. Otherwise it shows the launcher layout, whose
 * two buttons open SignInActivity and SignUpActivity. Either way it first stores those preferences
 * in Constant.sp, which the tests also read.
 */
package study.maitri.education.com.studymaterial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * The launcher: a signed-in user goes straight to the categories; others choose Sign In or Sign Up.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the login check so Constant.sp is filled even on the path where this activity
        // finishes at once.
        Constant.sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (Constant.sp.getBoolean("login", false)) {
            startActivity(new Intent(this, MenuActivity.class));
            // finish and return keep the launcher off the back stack and skip setContentView, so
            // the buttons below are only looked up when the launcher is shown.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        findViewById(R.id.sign_in_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SignInActivity.class));
            }
        });
        findViewById(R.id.sign_up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SignUpActivity.class));
            }
        });
    }
}
