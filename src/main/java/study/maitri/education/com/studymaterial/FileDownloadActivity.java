/*
 * Lists files whose remote paths arrive in the launching intent, downloads a chosen one into a
 * hidden folder on external storage, and opens or deletes files already there. onCreate creates
 * the folder and binds CustomAdapter. Each row shows a download icon or an open icon depending on
 * whether a file named after the last segment of its path exists in that folder. Tapping download
 * puts the name in the shared filename field and runs DownloadFileAsync. That task shows the
 * progress dialog, streams bytes to disk, and refreshes the adapter when it finishes, so rows
 * re-check the disk.
 */
package study.maitri.education.com.studymaterial;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import study.maitri.education.com.studymaterial.utils.Utilities;

public class FileDownloadActivity extends AppCompatActivity {
    ListView listview;
    ProgressBar pb;
    Dialog dialog;
    int downloadedSize = 0;

    int totalSize = 0;
    CustomAdapter adapter;
    File fileDirectory, Downloddirectory;

    TextView cur_val;
    String file_format = ".pdf";
    /**
     * Filled from the intent extras FilePath and FileId. The adapter takes its row count from the
     * path array, so that extra must be present.
     */
    String[] filePathArray, fileIdArray;
    String filename = "";
    /**
     * Result of the last download: empty on success, or "Error" after any caught exception.
     * onPostExecute branches on this value.
     */
    String response = "";
    /**
     * Dialog id passed to showDialog. onCreateDialog builds the progress dialog only for this
     * value.
     */
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_download);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.primary_color)));
        actionbar.setTitle(Html
                .fromHtml("<font color=\"#ffffff\">" + getString(R.string.app_name)
                        + "</font>"));
        actionbar.setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        filePathArray = intent.getStringArrayExtra("FilePath");
        fileIdArray = intent.getStringArrayExtra("FileId");
        // The dot prefix before the app name makes this a hidden directory under the external
        // storage root. Downloads go into its Files subfolder, which mkdirs creates along with any
        // missing parents.
        fileDirectory = new File(Environment.getExternalStorageDirectory(), "." + getString(R.string.app_name));
        Downloddirectory = new File(fileDirectory, "Files");
        if (!Downloddirectory.exists())
            Downloddirectory.mkdirs();
        listview = (ListView) findViewById(R.id.listview);
        adapter = new CustomAdapter(FileDownloadActivity.this, filePathArray, fileIdArray);
        listview.setAdapter(adapter);
    }


    /**
     * Displays an error message as a toast on the UI thread
     */

    void showError(final String err) {
        // Posts to the UI thread because the download task calls this from doInBackground, where a
        // Toast cannot be shown directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FileDownloadActivity.this.getApplicationContext(), err, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * opens the file with an application chosen by the user, based on its mime type
     *
     * @param file to be viewed
     */
    public void openDocument(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (extension.equalsIgnoreCase("") || mimetype == null) {
            intent.setDataAndType(Uri.fromFile(file), "text/*");
        } else {
            intent.setDataAndType(Uri.fromFile(file), mimetype);
        }
        startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }

    /**
     * @param filetype label of the file, not used
     * @param filepath path of the file to be viewed
     */
    private void viewFile(File filepath, String filetype) {
        // Resolves the type the same way as openDocument; the filetype argument is ignored. Row
        // taps come here, while the open icon goes to openDocument.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(filepath).toString());
        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (extension.equalsIgnoreCase("") || mimetype == null) {
            intent.setDataAndType(Uri.fromFile(filepath), "text/*");
        } else {
            intent.setDataAndType(Uri.fromFile(filepath), mimetype);
        }
        startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }

    /**
     * gets the mime type of a file from its extension
     *
     * @param url path of the file
     * @return Mime type of the file, or the wildcard type if unknown
     */
    private String getIntentDataAndType(String url) {
        String exten = "";
        int last_dot = url.lastIndexOf('.');
        if (last_dot > 0) {
            exten = url.substring(last_dot + 1);
        }
        String mtype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(exten);
        if (mtype == null) {
            mtype = "*/*";
        }
        return mtype;
    }


    /**
     * Adapter over the path and id arrays. A row position indexes filepath directly, and getItem
     * and getItemId both return just the position.
     */
    public class CustomAdapter extends BaseAdapter {
        int[] imageId;
        Context context;
        LayoutInflater inflater = null;
        String[] filepath;
        String[] fileid;

        public CustomAdapter(FileDownloadActivity activity, String[] arg_path, String[] arg_id) {
            filepath = arg_path;
            fileid = arg_id;
            context = activity;
            inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return filepath.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Redraws the rows. Because getView checks the disk each time, this is how a finished
         * download or a delete changes a row's icons.
         */
        public void updateResults() {
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView. The Holder only groups this
            // row's views, and the existence check always reflects the current disk state.
            Holder holder = new Holder();
            View rowView = inflater.inflate(R.layout.download_list_item, null);
            holder.tv = (TextView) rowView.findViewById(R.id.txt);
            // The display name and local name are the part after the last slash. A path with no
            // slash keeps the whole string, because lastIndexOf gives -1 and substring then starts
            // at 0. For example, docs/unit 1.pdf becomes unit 1.pdf.
            final String fileName = filepath[position].substring(filepath[position].lastIndexOf('/') + 1);
            holder.tv.setText(fileName);
            holder.downldimg = (ImageView) rowView.findViewById(R.id.downldimg);
            holder.playimg = (ImageView) rowView.findViewById(R.id.playimg);
            holder.tv.setTextColor(Color.BLACK);

            Utilities.SetRobotoBoldFont(holder.tv, context);
            // The local copy is identified only by this name inside the download folder.
            final File downld_file = new File(Downloddirectory, fileName);

            Utilities.showLog("", "@@fileName " + fileName);

            // A file already on disk shows the open icon; a missing file shows the download icon.
            if (downld_file.exists()) {
                holder.downldimg.setVisibility(View.GONE);
                holder.playimg.setVisibility(View.VISIBLE);
            } else {
                holder.downldimg.setVisibility(View.VISIBLE);
                holder.playimg.setVisibility(View.GONE);
            }
            // A plain tap opens the file only if it exists; otherwise nothing happens.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downld_file.exists())
                        viewFile(downld_file, "File");
                }
            });

            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            rowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    if (downld_file.exists()) {
                        showDeleteDialog(downld_file);
                    } else {
                        Toast.makeText(getApplicationContext(), "File does not exit", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
            });
            holder.downldimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Spaces are escaped as %20 before the URL is built; other characters pass
                    // through unchanged.
                    startDownload(filepath[position].replaceAll(" ", "%20"), fileName);
                }
            });
            holder.playimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDocument(downld_file);
                }
            });
            return rowView;

        }


        public class Holder {
            TextView tv;
            ImageView downldimg;
            ImageView playimg;
        }

    }

    /**
     * Cancel only closes the dialog. Delete removes the file, shows a toast, and refreshes the
     * adapter so the row shows the download icon again.
     */
    private void showDeleteDialog(final File downld_file) {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(FileDownloadActivity.this);
        alt_bld.setMessage("Do you want to delete ?").setCancelable(
                true).setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int id) {

                    }
                });
        alt_bld.setPositiveButton(
                "Delete",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        downld_file.delete();
                        Toast.makeText(getApplicationContext(), "Deleted Successfully", Toast.LENGTH_LONG).show();
                        adapter.updateResults();
                    }
                });
        AlertDialog alert = alt_bld.create();
        alert.setTitle("");
        alert.show();

    }

    /**
     * Sets the shared field before execute, because doInBackground reads filename to build the
     * output path.
     */
    private void startDownload(String url, String filepath) {
        filename = filepath;
        new DownloadFileAsync().execute(url);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed dialogs are created once per id and then reused by the activity. mProgressDialog
        // therefore keeps the instance built on the first download. It is non-cancelable, so it
        // blocks input until onPostExecute cancels it.
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS:
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Downloading file..");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                return null;
        }
    }

    class DownloadFileAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so mProgressDialog exists before
            // onProgressUpdate uses it.
            showDialog(DIALOG_DOWNLOAD_PROGRESS);
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            try {

                // This connection is used to read the Content-Length; the body itself is read
                // through url.openStream below.
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                Utilities.showLog(getClass().getSimpleName(), "@@url " + aurl[0]);
                int lenghtOfFile = conexion.getContentLength();
                Utilities.showLog(getClass().getSimpleName(), "@@Lenght of file: " + lenghtOfFile);

                // Try-with-resources closes both streams even when a read or write throws.
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(Downloddirectory + "/" + filename)) {

                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // The percentage is total * 100 divided by the reported length, computed
                        // in long arithmetic. For example, 512000 of 2048000 bytes gives 25. An
                        // update is published after each read of up to 1024 bytes.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                // An empty string marks success for onPostExecute.
                response = "";
            } catch (MalformedURLException e) {
                showError("Error : MalformedURLException ");
                System.out.println("@@Error : MalformedURLException " + e);
                e.printStackTrace();
                response = "Error";
            } catch (IOException e) {
                showError("Error : IOException ");
                System.out.println("@@Error : IOException " + e);
                response = "Error";
                e.printStackTrace();
            } catch (Exception e) {
                showError("Error : Please check your internet connection");
                System.out.println("@@Error : Please check your internet connection " + e);
                response = "Error";
            }

            return response;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Progress arrives as the decimal string from publishProgress and is parsed back to an
            // int for the bar.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String result) {
            // Only the marker "Error", in any letter case, counts as failure; on success only a
            // toast is shown.
            if (!result.equalsIgnoreCase("Error")) {

                Toast.makeText(getApplicationContext(), "Downloaded Successfully", Toast.LENGTH_LONG).show();
            } else {
                // A failed download leaves no partial file to be listed as downloaded.
                new File(Downloddirectory, filename).delete();
            }
            // Dismisses the dialog and refreshes the rows in both outcomes, so after a success the
            // icon switches to open.
            mProgressDialog.cancel();
            adapter.updateResults();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate finishes the activity; other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
