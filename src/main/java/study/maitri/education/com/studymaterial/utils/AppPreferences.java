/*
 * Stores app settings and user details as key/value pairs in a SecurePreferences store through
 * static helpers that take a Context. Each put method opens an editor and commits one value right
 * away. The getters for the user ID, email, college name and college logo return an empty string
 * when their key was never written.
 */
package study.maitri.education.com.studymaterial.utils;

import android.content.Context;

import com.securepreferences.SecurePreferences;

public class AppPreferences {

    public static final String CATEGORY_USERID = "prf.userid";
    public static final String CATEGORY_EMAILID = "prf.emailid1";
    public static final String CATEGORY_CLGNAME = "prf.emailid2";
    public static final String CATEGORY_CLGLOGO = "prf.emailid3";

    static SecurePreferences preferences = null;

    /**
     * Returns the static field when it is non-null; otherwise it builds a new SecurePreferences
     * for the given context.
     */
    private static SecurePreferences getSharedPreferences(Context context) {
        return preferences == null ? new SecurePreferences(context) : preferences;
    }

    public static void putString(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void putBoolean(Context context, String key, Boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * The double is stored as its raw IEEE 754 bits in a long, so 1.0 is written as
     * 0x3FF0000000000000. To read it back, convert the long with Double.longBitsToDouble.
     */
    public static void putDouble(Context context, String key, double value) {
        getSharedPreferences(context).edit()
                .putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    public static String getUserId(Context context){
        return getSharedPreferences(context).getString(CATEGORY_USERID, "");
    }

    public static void setUserId(Context context,String userid){
        putString(context, CATEGORY_USERID, userid);
    }

    public static String getEmailId(Context context){
        return getSharedPreferences(context).getString(CATEGORY_EMAILID, "");
    }

    public static void setEMailId(Context context,String emailid){
        putString(context, CATEGORY_EMAILID, emailid);
    }

    public static String getCollegeName(Context context){
        return getSharedPreferences(context).getString(CATEGORY_CLGNAME, "");
    }

    public static void setCollegeName(Context context,String collegeName){
        putString(context, CATEGORY_CLGNAME, collegeName);
    }

    public static String getCollegeLogo(Context context){
        return getSharedPreferences(context).getString(CATEGORY_CLGLOGO, "");
    }

    public static void setCollegeLogo(Context context,String collegeLogo){
        putString(context, CATEGORY_CLGLOGO, collegeLogo);
    }
}
