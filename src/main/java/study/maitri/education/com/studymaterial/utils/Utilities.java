/*
 * Static helpers used across screens. showLog writes a debug-level log line.
 * showDefaultAlertDialog shows a one-button alert that forwards its click to an
 * AlertDialogClickListener. The font helpers build a bold sans-serif typeface and apply it to a
 * TextView.
 */
package study.maitri.education.com.studymaterial.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import study.maitri.education.com.studymaterial.AlertDialogClickListener;

public class Utilities {

    public static void showLog(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Shows an alert with one button; its click calls listener.onClick().
     */
    public static void showDefaultAlertDialog(Context context, int titleRes, String message, int buttonRes,
                                              final AlertDialogClickListener listener) {
        // Only the positive button is wired to the listener; closing the dialog with back or an
        // outside touch shuts it without calling listener.onClick.
        new AlertDialog.Builder(context).setTitle(titleRes).setMessage(message)
                .setPositiveButton(buttonRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick();
                    }
                }).show();
    }

    /**
     * Roboto is Android's own sans-serif.
     */
    public static Typeface GetRobotoBoldFont(Context context) {
        // Created by family name on each call rather than loaded from an asset file.
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static void SetRobotoBoldFont(TextView txt, Context context) {
        txt.setTypeface(GetRobotoBoldFont(context));
    }
}
