/*
 * Runs one HTTP request as an AsyncTask. onPreExecute can show a non-cancelable progress dialog on
 * the calling activity. doInBackground opens the first URL given to execute, writes the parameters
 * as a UTF-8 form body only for Constant.POST, and reads the body as UTF-8 text. onPostExecute
 * closes the dialog and casts the caller to OnAsyncRequestComplete, so the activity passed in must
 * implement it. A status other than Constant.HTTP_OK_CONST, or any exception, is logged under the
 * label.
 */
package study.maitri.education.com.studymaterial.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

import study.maitri.education.com.studymaterial.Constant;
import study.maitri.education.com.studymaterial.utils.Utilities;

/**
 * Sends one GET, or one POST with its pairs form-encoded, off the main thread and hands the
 * reply's body to the activity's asyncResponse; a failed request hands on null.
 */
public class AsyncRequest extends AsyncTask<String, Integer, String> {

    /**
     * Runs on the main thread from onPostExecute, with the body text or null.
     */
    public interface OnAsyncRequestComplete {
        void asyncResponse(String response);
    }

    Activity caller;
    String method;
    List<NameValuePair> parameters;
    String progressMessage;
    String label;
    boolean showProgress;
    ProgressDialog progressDialog;

    /**
     * Shorthand with no parameters; with Constant.POST it sends no body, since the form step needs
     * a non-null list.
     */
    public AsyncRequest(Activity activity, String method, String progressMessage, String label, boolean showProgress) {
        this(activity, method, null, progressMessage, label, showProgress);
    }

    public AsyncRequest(Activity activity, String method, List<NameValuePair> parameters, String progressMessage,
                        String label, boolean showProgress) {
        this.caller = activity;
        this.method = method;
        this.parameters = parameters;
        this.progressMessage = progressMessage;
        this.label = label;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progressDialog = new ProgressDialog(caller);
            progressDialog.setMessage(progressMessage);
            // Not cancelable, so the user cannot close it while the request runs; onPostExecute is
            // what dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // Only urls[0] is read; calling execute with no URL throws here, and the catch turns
            // that into a null reply.
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod(method);
            // For any other method the parameters are ignored, so a GET carries only what is
            // already in its URL.
            if (Constant.POST.equals(method) && parameters != null) {
                StringBuilder form = new StringBuilder();
                for (NameValuePair pair : parameters) {
                    // An '&' goes only between pairs. For example, name a with value "b c" and
                    // name d with value e give a=b+c&d=e, because URLEncoder writes a space as
                    // '+'.
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // String.valueOf turns a null value into the text null rather than an empty
                    // field.
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
                }
                // setDoOutput has to precede getOutputStream, or opening the stream fails.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream output = connection.getOutputStream();
                output.write(form.toString().getBytes("UTF-8"));
                output.close();
            }
            // getResponseCode connects if needed and waits for the status; any code but the OK
            // constant ends the request before the body is read.
            if (connection.getResponseCode() != Constant.HTTP_OK_CONST) {
                Utilities.showLog(label, "@@HTTP " + connection.getResponseCode());
                return null;
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1 and decodes only at the end, so a
            // multi-byte character split across chunks still decodes correctly.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            input.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Utilities.showLog(label, "@@" + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // The dialog exists only when showProgress was true; the isShowing check avoids dismissing
        // one that is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ((OnAsyncRequestComplete) caller).asyncResponse(response);
    }
}
