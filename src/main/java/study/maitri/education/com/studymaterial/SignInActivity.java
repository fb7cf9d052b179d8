/*
 * Lets a student sign in with email and password, optionally prefilled from an "email" intent
 * extra. The sign-in button validates both fields, then posts them as "EmailId" and "Password" in
 * a request tagged "SIGN_IN". When asyncResponse gets the result, loginParser reduces it to a
 * "status~message" string and stores the user fields in AppPreferences. On success the activity
 * marks the user logged in, closes itself and opens MenuActivity as the new task root; otherwise
 * it shows the message in an error dialog.
 */
package study.maitri.education.com.studymaterial;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import study.maitri.education.com.studymaterial.network.AsyncRequest;
import study.maitri.education.com.studymaterial.utils.AppPreferences;
import study.maitri.education.com.studymaterial.utils.Utilities;

/**
 * Class purpose is for SignIn
 */
public class SignInActivity extends Activity implements AsyncRequest.OnAsyncRequestComplete {
    EditText edit_username,edit_password;
    Switch mShow_password_switch;
    /**
     * Starts as "" so the isEmpty check before prefilling works even when no extras arrive.
     */
    String emailText="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_sign_in);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The default of "" means a missing "email" key never yields null.
            emailText = extras.getString("email", "");
        }

        edit_username = (EditText)findViewById(R.id.edit_email);
        edit_password = (EditText)findViewById(R.id.edit_password);
        // The password starts masked; the switch below swaps between masked and plain text.
        edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

        final TextInputLayout usernameWrapper = (TextInputLayout) findViewById(R.id.usernameWrapper);
        final TextInputLayout passwordWrapper = (TextInputLayout) findViewById(R.id.passwordWrapper);

        if (!emailText.isEmpty()){
            edit_username.setText(emailText);
        }

        mShow_password_switch = (Switch) findViewById(R.id.show_password_switch);
        mShow_password_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is true if the switch is in the On position
                if (isChecked) {
                    edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else {
                    edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        Button  sign_in_btn = (Button)findViewById(R.id.sign_in_btn);
        sign_in_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: username filled, password filled, valid email, network. The
                // first failure sets an error on its wrapper, and earlier errors are cleared only
                // once a request is actually sent.
                if (!edit_username.getText().toString().trim().equalsIgnoreCase("")) {
                    if (!edit_password.getText().toString().trim().equalsIgnoreCase("")) {

                        // Validation sees the untrimmed username, while the request body below
                        // sends the trimmed one.
                        if (Constant.isDataValid(edit_username.getText().toString())) {
                            if (Constant.isNetworkAvailable(getApplicationContext())) {
                                usernameWrapper.setErrorEnabled(false);
                                passwordWrapper.setErrorEnabled(false);

                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                                nameValuePairs.add(new BasicNameValuePair("EmailId", edit_username.getText().toString().trim()));
                                nameValuePairs.add(new BasicNameValuePair("Password", edit_password.getText().toString().trim()));

                                // Uses the POST constructor with the form pairs; "SIGN_IN" tags
                                // the request.
                                AsyncRequest getPosts = new AsyncRequest(SignInActivity.this,
                                        "POST", nameValuePairs, Constant.getStringResource(SignInActivity.this, R.string.please_wait), "SIGN_IN",true);
                                getPosts.execute(Constant.BASE_URL+Constant.SIGN_IN_URL);
                            } else {
                                showAlertDialog(getString(R.string.no_internet_connection),
                                        R.string.Error_title, false);
                            }

                        }
                        else{
                            usernameWrapper.setError("Not a valid email address!");
                        }
                    }else{
                        passwordWrapper.setError("Please fill  details");
                    }
                }else {
                    usernameWrapper.setError("Please fill  details");
                }
            }
        });
    }

    private void showAlertDialog(String message, int title,
                                 final boolean isFinished) {
        Utilities.showDefaultAlertDialog(SignInActivity.this, title, message,
                R.string.button_ok, new AlertDialogClickListener() {

                    @Override
                    public void onClick() {
                        // Both callers in this class pass false, so the OK button only dismisses
                        // the dialog.
                        if (isFinished) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }


    @Override
    public void asyncResponse(String response) {
        Utilities.showLog(getClass().getSimpleName(), "@@response " + response);
        // loginParser always returns a prefix, a '~' and a message, so split always yields two
        // parts and parser[1] exists.
        String parserResponse = loginParser(response);
        // limit keeps an empty message and any '~' inside it
        String parser[] = parserResponse.split("~", 2);
        // For example "Success~Logged in" gives ["Success", "Logged in"]; a reply missing a
        // required key gives "Unsuccess" and the raw reply as the message.
        if (parser[0].equalsIgnoreCase("Success")) {
            Toast toast = Toast.makeText(this, parser[1], Toast.LENGTH_SHORT);
            toast.show();

            // commit writes synchronously, so the login flag is stored before this activity
            // finishes.
            SharedPreferences.Editor editor = Constant.sp.edit();
            editor.putBoolean("login", true);
            editor.commit();

            finish();
            Intent postSignIn = new Intent(this, MenuActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the task, so back from MenuActivity does
            // not return to sign-in.
            postSignIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(postSignIn);
        } else {
            // On failure the dialog shows the raw response body that failed to parse.
            showAlertDialog(parser[1], R.string.Error_title, false);
        }
    }

    private String loginParser(String json_string) {
        String message;
        try {
            // Success depends only on all five keys being present; the value of "Status" is never
            // compared, only shown later as toast text.
            JSONObject jsonObject = new JSONObject(json_string);
            String userID = jsonObject.getString("StudentPkid");
            String emailid = jsonObject.getString("EmailId");
            String msg = jsonObject.getString("Status");
            String CollegeName = jsonObject.getString("CollegeName");
            String CollegeLogoPath = jsonObject.getString("CollegeLogoPath");

            // Preferences are written only after all five reads succeed, so a failed parse stores
            // nothing.
            AppPreferences.setUserId(this, userID);
            AppPreferences.setEMailId(this, emailid);
            AppPreferences.setCollegeName(this, CollegeName);
            AppPreferences.setCollegeLogo(this,CollegeLogoPath);
            Utilities.showLog(getClass().getSimpleName(), "@@userID" + userID);
            Utilities.showLog(getClass().getSimpleName(), "@@msg" + msg);
            Utilities.showLog(getClass().getSimpleName(), "@@CollegeName" + CollegeName);
            Utilities.showLog(getClass().getSimpleName(), "@@CollegeLogoPath" + CollegeLogoPath);


            // The server's Status text becomes the toast message after the "Success~" prefix.
            message = "Success~" + msg;

        } catch (JSONException e) {
            e.printStackTrace();
            message = "Unsuccess~" + json_string;

        }
        return message;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
