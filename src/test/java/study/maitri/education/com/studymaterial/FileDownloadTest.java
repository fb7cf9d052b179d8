package study.maitri.education.com.studymaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FileDownloadTest extends ScreenTestSupport {

    static View row(FileDownloadActivity files) throws Exception {
        final ListView list = files.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 1);
        return list.getChildAt(0);
    }

    static void assertOpens(FileDownloadActivity files, File file) {
        Intent chooser = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void downloadThenOpenThenDelete() throws Exception {
        String url = Constant.BASE_URL.replace("Education.asmx/", "files/maths-unit1.txt");
        Intent intent = new Intent().putExtra("FilePath", new String[]{url}).putExtra("FileId", new String[]{"1"});
        final FileDownloadActivity files = Robolectric.buildActivity(FileDownloadActivity.class, intent).setup().get();
        final File file = new File(files.Downloddirectory, "maths-unit1.txt");
        assertFalse(file.exists());
        assertEquals(View.GONE, row(files).findViewById(R.id.playimg).getVisibility());
        row(files).performLongClick();
        assertEquals("File does not exit", ShadowToast.getTextOfLatestToast());

        row(files).findViewById(R.id.downldimg).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> "Downloaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Mathematics, unit 1: sets, relations and functions.\n",
                new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> row(files).findViewById(R.id.playimg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(files).findViewById(R.id.downldimg).getVisibility());

        row(files).findViewById(R.id.playimg).performClick();
        assertOpens(files, file);
        row(files).performClick();
        assertOpens(files, file);

        row(files).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(file.exists());
        waitFor(() -> row(files).findViewById(R.id.downldimg).getVisibility() == View.VISIBLE);
    }
}
