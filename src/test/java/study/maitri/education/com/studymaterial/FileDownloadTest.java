/*
 * Drives FileDownloadActivity through a one-row file list built from the FilePath and FileId
 * extras. The first test downloads under a progress dialog, opens the file through a chooser and
 * deletes it after a long press, checking the file on disk and which row icon shows after each
 * step. The second test serves a reply that breaks off mid-body from a local socket, then checks
 * that no partial file is left and the row can be downloaded again.
 */
package study.maitri.education.com.studymaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FileDownloadTest extends ScreenTestSupport {

    static View row(FileDownloadActivity files) throws Exception {
        final ListView list = files.findViewById(R.id.listview);
        // The list fills after layout, so this waits until exactly one child exists; callers look
        // the row up again each time because the list may rebuild its child views.
        waitFor(() -> list.getChildCount() == 1);
        return list.getChildAt(0);
    }

    static void assertOpens(FileDownloadActivity files, File file) {
        Intent chooser = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real view intent in EXTRA_INTENT; its data must be the file's
        // file: URI and its type plain text.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals("text/plain", view.getType());
    }

    /** Holds a finger on the row past the long-press timeout, then lifts it. */
    static void longPress(View row) {
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the main looper clock by one second before ACTION_UP lets the long-press
        // timeout elapse, so the view treats the touch as a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static FileDownloadActivity openFiles(String url) {
        // Both extras are one-element arrays, giving a list of one file whose id is "1".
        Intent intent = new Intent().putExtra("FilePath", new String[]{url}).putExtra("FileId", new String[]{"1"});
        return Robolectric.buildActivity(FileDownloadActivity.class, intent).setup().get();
    }

    @Test
    public void downloadThenOpenThenDelete() throws Exception {
        // Points at the service's files path by swapping the Education.asmx/ segment of the base
        // URL that ScreenTestSupport set.
        String url = Constant.BASE_URL.replace("Education.asmx/", "files/maths-unit1.txt");
        final FileDownloadActivity files = openFiles(url);
        final File file = new File(files.Downloddirectory, "maths-unit1.txt");
        assertFalse(file.exists());
        // Before any download the play icon is hidden, and a long press on the missing file only
        // shows a toast.
        assertEquals(View.GONE, row(files).findViewById(R.id.playimg).getVisibility());
        row(files).performLongClick();
        assertEquals("File does not exit", ShadowToast.getTextOfLatestToast());

        row(files).findViewById(R.id.downldimg).performClick();
        // The progress dialog appears at the click, before any reply arrives.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> "Downloaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The saved bytes must match the served text exactly, trailing newline included.
        assertEquals("Mathematics, unit 1: sets, relations and functions.\n",
                new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After success the icons swap: play becomes visible and download hides.
        waitFor(() -> row(files).findViewById(R.id.playimg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(files).findViewById(R.id.downldimg).getVisibility());

        row(files).findViewById(R.id.playimg).performClick();
        assertOpens(files, file);
        // A plain row click opens the same chooser as the play icon.
        row(files).performClick();
        assertOpens(files, file);

        longPress(row(files));
        assertEquals("Do you want to delete ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A long press on a present file asks for confirmation and starts nothing; OK deletes the
        // file and brings the download icon back.
        assertNull(shadowOf(files).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(file.exists());
        waitFor(() -> row(files).findViewById(R.id.downldimg).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDownloadCutOffPartwayLeavesNoFile() throws Exception {
        // Sends the first bytes of a chunked reply to each request, then drops the connection.
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // The loop ends only when server.close makes accept throw, which the outer catch absorbs.
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    try (Socket socket = server.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                        // Discards request lines up to the empty line that ends the headers; a GET
                        // sends no body, so nothing else is waiting to be read.
                        while (!request.readLine().isEmpty()) {
                        }
                        socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n7\r\npartial\r\n"
                                .getBytes("UTF-8"));
                    }
                }
            } catch (IOException closed) {
            }
        });
        // A daemon thread cannot keep the JVM alive if accept is still blocked when the test ends.
        thread.setDaemon(true);
        thread.start();
        final FileDownloadActivity files = openFiles("http://127.0.0.1:" + server.getLocalPort() + "/files/cut.txt");
        row(files).findViewById(R.id.downldimg).performClick();
        // The error toast together with the closed dialog shows the failure path has finished
        // before the file is checked.
        waitFor(() -> "Error : IOException ".equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing());
        server.close();
        // No partial file may remain, and the download icon must return so the user can try again.
        assertFalse(new File(files.Downloddirectory, "cut.txt").exists());
        waitFor(() -> row(files).findViewById(R.id.downldimg).getVisibility() == View.VISIBLE);
    }
}
