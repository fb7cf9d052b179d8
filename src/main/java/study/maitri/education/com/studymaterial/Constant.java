/*
 * Static settings and helpers shared across the app: HTTP method labels and status codes, a
 * service base address with relative endpoint names, and utilities for fonts, dp-to-pixel
 * conversion, email syntax checks, connectivity checks and string lookups. Every member is static.
 * sp starts null and path starts empty; both are mutable globals that other code assigns.
 */
package study.maitri.education.com.studymaterial;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class Constant {

    /**
     * Starts null and is never assigned here, so it must be set before any access.
     */
    public static SharedPreferences sp;

    public static final String POST_JSON = "POST_JSON";
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";

    /**
     * Numeric HTTP status codes for comparing response codes: OK, Unauthorized, Method Not Allowed
     * and Not Found.
     */
    public static final int HTTP_OK_CONST = 200;
    public static final int HTTP_UNAUTHORIZED_CONST = 401;
    public static final int HTTP_METHOD_NOT_ALLOWED_CONST = 405;
    public static final int HTTP_NOT_FOUND_CONST = 404;

    /**
     * These fields are non-final, so they can be reassigned at runtime. The endpoint names below
     * are relative names that follow the trailing slash of BASE_URL.
     */
    public static String BASE_URL = "http://studyportal.example/Education.asmx/";
    public static String SIGN_UP_URL = "InsertStudentDetails";
    public static String SIGN_IN_URL = "FetchLoginDetailsBasedOnEmailIdAndPassword";
    public static String STATE_CITY_URL = "FetchStatesAndCitiesBasedOnStateId";
    public static String COLLEGE_STREAM_URL = "FetchCollegesAndStreamsBranchesBasedOnCollege";
    public static String STANDARD_URL = "FetchActiveStandards";
    public static String DIVISION_URL = "FetchActiveDivisions";
    public static String SHIFT_URL = "FetchActiveShifts";
    public static String CATEGORY_SUB_URL = "FetchActiveCategoriesAndSubcategoriesBasedOnCategories";
    public static String SEMESTER_URL = "FetchAllSemisters";
    public static String SUBJECT_URL = "FetchSubjectsBasedOnStreamBranchYearAndSemister";
    public static String YEAR_URL = "FetchAllActiveAcademicYears";
    public static String FILE_DOWNLOAD_URL = "FetchFilePath";
    public static String FB_RMS = "fbRms", FB_SHARE_KEY = "fb_sharw";
    public static String rms = "YOUR_RMS_KEY";

    public static String path = "";

    public static void SetLatoboldFont(TextView txt, Context context) {
        // Loads the typeface from the app's assets on every call. A missing asset makes
        // createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/LatoBold.ttf");
        txt.setTypeface(typeface);
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the screen density and rounds to the nearest pixel. For example, 16 dp at
        // density 1.5 gives 24 px, and 10 dp at density 2.625 gives 26.25, which rounds to 26.
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    /**
     * Validates a string to ensure its a valid EmailID
     *
     * @param str_email is the EmailID to be validated
     * @return true if its a valid EmailID and false otherwise
     */
    public static boolean isDataValid(String str_email) {
        boolean isValid = true;

        // Returns false as soon as any listed symbol is found at an index above zero. indexOf
        // gives -1 when a symbol is absent, so absent symbols pass.
        if (str_email.indexOf("/") > 0 || str_email.indexOf("!") > 0 || str_email.indexOf("#") > 0 ||
                str_email.indexOf("$") > 0 || str_email.indexOf("%") > 0 || str_email.indexOf("&") > 0 ||
                str_email.indexOf("*") > 0 || str_email.indexOf("(") > 0 || str_email.indexOf(")") > 0 ||
                str_email.indexOf("{") > 0 ||
                str_email.indexOf("}") > 0 || str_email.indexOf("[") > 0 || str_email.indexOf("]") > 0 ||
                str_email.indexOf("|") > 0 || str_email.indexOf("'") > 0 || str_email.indexOf(":") > 0 ||
                str_email.indexOf(";") > 0 || str_email.indexOf("?") > 0 || str_email.indexOf("<") > 0 ||
                str_email.indexOf(">") > 0 || str_email.indexOf(",") > 0 || str_email.indexOf("`") > 0 || str_email.indexOf("~") > 0 || str_email.indexOf("=") > 0) {
            isValid = false;
            return isValid;
        }

        // The remaining checks need an @ that is not the first character and at least five
        // characters after it.
        int str_rateIndex = str_email.indexOf("@");
        int str_length = str_email.length();

        if (str_rateIndex > 0) {
            if (str_rateIndex <= str_length - 6) {
                String str_value = str_email.substring(str_rateIndex + 1, str_length);
                str_length = str_value.length();
                if (str_value.indexOf("..") < 0) {
                    str_rateIndex = str_value.indexOf(".");
                    if (str_rateIndex > 0) {
                        if (str_rateIndex <= str_length - 3) {
                            isValid = true;
                        } else {
                            isValid = false;
                        }
                    } else {
                        isValid = false;
                    }
                } else {
                    isValid = false;
                }
            } else {
                isValid = false;
            }
        } else {
            isValid = false;
        }
        return isValid;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean status = false;
        try {
            // Returns true only when an active network exists and reports itself available. A
            // missing ConnectivityManager, or any exception during the lookup (such as a
            // SecurityException without the network-state permission), yields false.
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isAvailable()) {
                    return true;
                } else {
                    return false;
                }
            }

        } catch (Exception e) {

        }
        return status;
    }
    /**
     * @param context
     * @param id to be accessed
     * @return string
     */
    public static String getStringResource(Context context, int id) {
        // Throws Resources.NotFoundException when id does not name a string resource.
        return context.getResources().getString(id);
    }

}
