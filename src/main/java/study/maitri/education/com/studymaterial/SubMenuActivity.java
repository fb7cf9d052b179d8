/*
 * Lets the user pick an academic year and a semester, lists that semester's subjects as buttons,
 * and opens the file screen for a tapped subject. Every server reply arrives in the one
 * asyncResponse callback, and the mConst field records which request was started last so the reply
 * reaches the right parser. Year data is fetched first, and its reply starts the semester fetch.
 * Filling the semester spinner loads subjects, and a subject tap fetches files and starts
 * FileDownloadActivity. Ids are kept in arrays parallel to the shown names, so a spinner or button
 * position indexes straight into them.
 */
package study.maitri.education.com.studymaterial;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import study.maitri.education.com.studymaterial.network.AsyncRequest;
import study.maitri.education.com.studymaterial.utils.AppPreferences;
import study.maitri.education.com.studymaterial.utils.Utilities;

/**
 * Implements the AsyncRequest callback so that each request started with this activity delivers
 * its reply text to asyncResponse.
 */
public class SubMenuActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {
    Spinner spinner_sem, spinner_year;
    LinearLayout mainlinear;
    int padding25;
    String spinner_year_val, spinner_sem_val;
    /**
     * Each pair of arrays is filled from the same JSON elements, so index i of an id array belongs
     * to index i of its name array; a parse replaces both arrays.
     */
    String[] FileId_arr, FilePath_arr;
    String[] SemId_arr, SemName_arr;
    String[] SubjectId_arr, SubjectName_arr;
    String[] YearId_arr, YearName_arr;
    /**
     * Read from the launching Intent's extras; if there are none they stay null and are sent as
     * null values in the requests.
     */
    String subcategoryId, categoryId;
    /**
     * Stage of the most recently started request; the starting value 0 matches no case in
     * asyncResponse, so a reply arriving then is only logged.
     */
    int mConst = 0;
    /**
     * These are final fields with constant initializers, which makes them constant expressions and
     * lets asyncResponse use them as case labels.
     */
    final int mSemConst = 1;
    final int mSubjectConst = 2;
    final int mYearConst = 3;
    final int mFileDownloadConst = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submenu);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary_color)));
        // The title is wrapped in a font tag so Html.fromHtml renders it in white on the coloured
        // bar.
        actionbar.setTitle(Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.app_name) + "</font>"));
        // The up arrow this shows is handled in onOptionsItemSelected, which simply finishes the
        // screen.
        actionbar.setDisplayHomeAsUpEnabled(true);
        // getExtras returns null when the Intent carries no extras, hence the check.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            subcategoryId = bundle.getString("subcategoryId");
            categoryId = bundle.getString("categoryId");
        }
        // 25dp converted to pixels once, then reused as the top margin between subject buttons.
        padding25 = Constant.dpToPx(this, 25);
        spinner_sem = (Spinner) findViewById(R.id.spinner_sem);
        spinner_year = (Spinner) findViewById(R.id.spinner_year);
        mainlinear = (LinearLayout) findViewById(R.id.mainlinear);
        if (Constant.isNetworkAvailable(this)) {
            // Set before execute so the reply is routed to parseYear, which then starts the
            // semester stage.
            mConst = mYearConst;
            AsyncRequest getPosts = new AsyncRequest(this, "GET", Constant.getStringResource(this, R.string.please_wait),
                    "Category", true);
            getPosts.execute(Constant.BASE_URL + Constant.YEAR_URL);
        } else {
            // Without a network no stage can run, so the dialog's OK closes the screen instead of
            // leaving empty spinners.
            Utilities.showDefaultAlertDialog(this, R.string.Error_title, getString(R.string.no_internet_connection),
                    R.string.button_ok, new AlertDialogClickListener() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    });
        }
        // Any change of semester reloads the subject buttons through getData.
        spinner_sem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                getData(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Stores the year's id rather than its displayed name; it stays null until the
                // year spinner has an adapter and a selection.
                if (YearId_arr != null && YearId_arr.length > 0)
                    spinner_year_val = YearId_arr[pos];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Resolves the chosen semester position to its id, posts the subject request with the user's
     * email and category, and clears the current subject buttons.
     */
    private void getData(int pos) {
        // With an empty or missing semester list the previous spinner_sem_val is kept and sent
        // again.
        if (SemId_arr != null && SemId_arr.length > 0)
            spinner_sem_val = SemId_arr[pos];
        if (Constant.isNetworkAvailable(this)) {
            mConst = mSubjectConst;
            // The 2 is only the initial capacity; the list grows to hold the three pairs.
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("UserEmailId", AppPreferences.getEmailId(this)));
            nameValuePairs.add(new BasicNameValuePair("SemId", spinner_sem_val));
            nameValuePairs.add(new BasicNameValuePair("CategoryId", categoryId));
            AsyncRequest getPosts = new AsyncRequest(this, "POST", nameValuePairs, Constant.getStringResource(this, R.string.please_wait),
                    "SUBJECT", true);
            getPosts.execute(Constant.BASE_URL + Constant.SUBJECT_URL);
            // The old buttons are removed as soon as the request starts; the new ones are added
            // later by updateSubjectUI when the reply arrives.
            mainlinear.removeAllViews();
        } else {
            Utilities.showDefaultAlertDialog(this, R.string.Error_title, getString(R.string.no_internet_connection),
                    R.string.button_ok, new AlertDialogClickListener() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    });
        }
    }

    @Override
    public void asyncResponse(String response) {
        Utilities.showLog(getClass().getSimpleName(), "@@" + response);
        // The responses form a chain: year list, then semester list, then subjects for the selected
        // semester. Each stage starts the next, so the order of mConst assignments matters.
        switch (mConst) {
            // Year stage: fill the year spinner, then chain straight into the semester request.
            case mYearConst:
                parseYear(response);
                if (Constant.isNetworkAvailable(this)) {
                    mConst = mSemConst;
                    AsyncRequest getPosts = new AsyncRequest(this, "GET", Constant.getStringResource(this, R.string.please_wait),
                            "Category", true);
                    getPosts.execute(Constant.BASE_URL + Constant.SEMESTER_URL);
                } else {
                    Utilities.showDefaultAlertDialog(this, R.string.Error_title, getString(R.string.no_internet_connection),
                            R.string.button_ok, new AlertDialogClickListener() {
                                @Override
                                public void onClick() {
                                    finish();
                                }
                            });
                }
                break;
            case mSemConst:
                // Setting the adapter selects position 0, and the spinner's listener then loads
                // that semester's subjects.
                parseSemester(response);
                break;
            case mSubjectConst:
                // An empty result comes back as text matching the no_record_found string, ignoring
                // case; it is shown as an error and, because isFinished is false, the screen stays
                // open.
                if (getString(R.string.no_record_found).equalsIgnoreCase(response)) {
                    showAlertDialog(response, R.string.Error_title, false);
                } else {
                    parseSubject(response);
                }
                break;
            case mFileDownloadConst:
                if (getString(R.string.no_record_found).equalsIgnoreCase(response)) {
                    showAlertDialog(response, R.string.Error_title, false);
                } else if (parseFile(response)) {
                    Intent intent = new Intent(this, FileDownloadActivity.class);
                    // Both arrays go as String[] extras with matching indices, so path i belongs
                    // to id i.
                    intent.putExtra("FilePath", FilePath_arr);
                    intent.putExtra("FileId", FileId_arr);
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * Fills FilePath_arr and FileId_arr in step from a JSON array. Returns false for null input
     * or a parse error, so the file screen opens only with this reply's files.
     */
    private boolean parseFile(String jsonStr) {
        if (jsonStr != null) {
            try {
                // The JSONArray constructor throws on text that is not a JSON array, and getString
                // throws when a key is missing. For example,
                // [{"FilePath":"a.pdf","FilePathId":"7"}] gives FilePath_arr {"a.pdf"} and
                // FileId_arr {"7"}.
                JSONArray dataArr = new JSONArray(jsonStr);
                FilePath_arr = new String[dataArr.length()];
                FileId_arr = new String[dataArr.length()];
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject c = dataArr.getJSONObject(i);
                    String FilePath = c.getString("FilePath");
                    String FilePathId = c.getString("FilePathId");
                    FilePath_arr[i] = FilePath;
                    FileId_arr[i] = FilePathId;
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Turns the year reply into parallel id and name arrays and shows the names in the year
     * spinner; null input changes nothing.
     */
    private void parseYear(String jsonStr) {
        if (jsonStr != null) {
            try {
                JSONArray dataArr = new JSONArray(jsonStr);
                // Both arrays are replaced before the loop, so after a parse error they hold only
                // the elements read before the failure.
                YearId_arr = new String[dataArr.length()];
                YearName_arr = new String[dataArr.length()];
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject c = dataArr.getJSONObject(i);
                    String AcademicYearId = c.getString("AcademicYearId");
                    String AcademicYear = c.getString("AcademicYear");
                    Utilities.showLog(getClass().getName(), i + " AcademicYearId :" + AcademicYearId);
                    Utilities.showLog(getClass().getName(), i + " AcademicYear :" + AcademicYear);
                    YearId_arr[i] = AcademicYearId;
                    YearName_arr[i] = AcademicYear;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // A parse error returns above, so the adapter is built only from a complete list.
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, YearName_arr);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Setting the adapter selects position 0, which makes the year listener store the
            // first year's id.
            spinner_year.setAdapter(spinnerArrayAdapter);
        }
    }

    /**
     * Works like parseYear for the semester reply, reading the SemId and Semister keys.
     */
    private void parseSemester(String jsonStr) {
        if (jsonStr != null) {
            try {
                JSONArray dataArr = new JSONArray(jsonStr);
                SemId_arr = new String[dataArr.length()];
                SemName_arr = new String[dataArr.length()];
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject c = dataArr.getJSONObject(i);
                    String SemId = c.getString("SemId");
                    String Semister = c.getString("Semister");
                    Utilities.showLog(getClass().getName(), i + " SemId :" + SemId);
                    Utilities.showLog(getClass().getName(), i + " Semister :" + Semister);
                    SemId_arr[i] = SemId;
                    SemName_arr[i] = Semister;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // Same as parseYear: a parse error leaves the spinner without an adapter.
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, SemName_arr);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // This selects position 0, and the semester listener then calls getData(0).
            spinner_sem.setAdapter(spinnerArrayAdapter);
        }
    }

    /**
     * Parses the subject reply into parallel id and name arrays; on a parse error no buttons are
     * added, and since getData already cleared the layout the list stays empty.
     */
    private void parseSubject(String jsonStr) {
        if (jsonStr != null) {
            try {
                JSONArray dataArr = new JSONArray(jsonStr);
                SubjectId_arr = new String[dataArr.length()];
                SubjectName_arr = new String[dataArr.length()];
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject c = dataArr.getJSONObject(i);
                    String SubjectId = c.getString("SubjectId");
                    String SubjectName = c.getString("SubjectName");
                    Utilities.showLog(getClass().getName(), i + " SubjectId :" + SubjectId);
                    Utilities.showLog(getClass().getName(), i + " SubjectName :" + SubjectName);
                    SubjectId_arr[i] = SubjectId;
                    SubjectName_arr[i] = SubjectName;
                }
                // Called inside the try, so the buttons are built only after every element parsed.
                updateSubjectUI();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateSubjectUI() {
        // An empty subject array adds no buttons and leaves the area blank.
        if (SubjectName_arr != null && SubjectName_arr.length > 0) {
            Typeface typeface = Utilities.GetRobotoBoldFont(this);
            // Every button is 50dp tall and fills the width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Constant.dpToPx(this, 50));
            // One LayoutParams object is shared by all buttons, each getting the same top margin.
            lp.setMargins(0, padding25, 0, 0);
            for (int x = 0; x < SubjectName_arr.length; x++) {
                // The loop variable changes, so a final copy is what each click listener captures.
                final int pos = x;
                Button subject = new Button(this);
                subject.setBackgroundResource(R.drawable.btn1);
                subject.setText(SubjectName_arr[x]);
                // Ids run 0 to n-1, matching each button's index in the subject arrays.
                subject.setId(x);
                subject.setTypeface(typeface);
                subject.setTextColor(Color.WHITE);
                subject.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                subject.setLayoutParams(lp);
                subject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Constant.isNetworkAvailable(SubMenuActivity.this)) {
                            // Marks the file stage so the reply opens the file screen through
                            // parseFile.
                            mConst = mFileDownloadConst;
                            List<NameValuePair> nameValuePairs = new ArrayList<>(6);
                            nameValuePairs.add(new BasicNameValuePair("CategoryId", categoryId));
                            nameValuePairs.add(new BasicNameValuePair("SubCategoryId", subcategoryId));
                            nameValuePairs.add(new BasicNameValuePair("SemId", spinner_sem_val));
                            // SubjectId_arr is read when the button is tapped, from the array
                            // filled by the latest subject parse.
                            nameValuePairs.add(new BasicNameValuePair("SubjectId", SubjectId_arr[pos]));
                            nameValuePairs.add(new BasicNameValuePair("AcdemicYearId", spinner_year_val));
                            nameValuePairs.add(new BasicNameValuePair("UserEmailId", AppPreferences.getEmailId(SubMenuActivity.this)));
                            Utilities.showLog(getClass().getSimpleName(), "@@CategoryId : " + categoryId);
                            Utilities.showLog(getClass().getSimpleName(), "@@subcategoryId : " + subcategoryId);
                            Utilities.showLog(getClass().getSimpleName(), "@@spinner_sem_val : " + spinner_sem_val);
                            Utilities.showLog(getClass().getSimpleName(), "@@SubjectId_arr[pos] : " + SubjectId_arr[pos]);
                            Utilities.showLog(getClass().getSimpleName(), "@@spinner_year_val : " + spinner_year_val);
                            Utilities.showLog(getClass().getSimpleName(), "@@UserEmailId : " + AppPreferences.getEmailId(SubMenuActivity.this));
                            // The request sends category, subcategory, semester, subject, year and
                            // the user's email together.
                            AsyncRequest getPosts = new AsyncRequest(SubMenuActivity.this, "POST", nameValuePairs,
                                    Constant.getStringResource(SubMenuActivity.this, R.string.please_wait),
                                    "FILE DOWNLOAD", true);
                            getPosts.execute(Constant.BASE_URL + Constant.FILE_DOWNLOAD_URL);
                        } else {
                            Utilities.showDefaultAlertDialog(SubMenuActivity.this, R.string.Error_title, getString(R.string.no_internet_connection),
                                    R.string.button_ok, new AlertDialogClickListener() {
                                        @Override
                                        public void onClick() {
                                            finish();
                                        }
                                    });
                        }
                    }
                });
                mainlinear.addView(subject);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the up arrow enabled in onCreate.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Shows a one-button dialog; when isFinished is true, OK sets RESULT_OK and finishes,
     * otherwise it only dismisses. Every call in this class passes false.
     */
    private void showAlertDialog(String message, int title, final boolean isFinished) {
        Utilities.showDefaultAlertDialog(this, title, message, R.string.button_ok,
                new AlertDialogClickListener() {
                    @Override
                    public void onClick() {
                        if (isFinished) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }
}
