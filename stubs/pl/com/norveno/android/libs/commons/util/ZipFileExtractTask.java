// Stand-in for the maker's commons library: extracts a zip into a folder; data that is not a zip, a
// broken zip or an entry leading out of the folder gives ERROR.
package pl.com.norveno.android.libs.commons.util;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pl.com.norveno.android.libs.commons.io.FileHelper;

public class ZipFileExtractTask extends AsyncTask<ZipFileExtractTaskParams, Integer, ZipFileExtractTask.ExtractResult> {
    public enum ExtractResult { SUCCESS, ERROR }

    public interface ExtractFeedback {
        void onExtractProgress(int status);

        void onExtractFinish(ZipFileExtractTask task, ExtractResult status);
    }

    private final Uri uri;
    private final String outputDirPath;
    private ExtractFeedback feedback;

    public ZipFileExtractTask(Uri uri, String outputDirPath) {
        this.uri = uri;
        this.outputDirPath = outputDirPath;
    }

    public String getOutputDirPath() {
        return outputDirPath;
    }

    @Override
    protected ExtractResult doInBackground(ZipFileExtractTaskParams... params) {
        feedback = params[0].feedback;
        File dir = new File(outputDirPath);
        // ZipFile checks the whole archive, so it reads a local copy beside the folder
        File copy = new File(dir.getPath() + ".zip");
        try {
            dir = dir.getCanonicalFile();
            try (InputStream in = params[0].contentResolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                FileHelper.copy(in, out);
            }
            try (ZipFile zip = new ZipFile(copy)) {
                int count = 0;
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    File target = new File(dir, entry.getName()).getCanonicalFile();
                    if (!target.getPath().startsWith(dir.getPath() + File.separator)) {
                        return ExtractResult.ERROR;
                    }
                    if (entry.isDirectory()) {
                        target.mkdirs();
                    } else {
                        target.getParentFile().mkdirs();
                        try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                            FileHelper.copy(in, out);
                        }
                    }
                    publishProgress(++count);
                }
            }
            return ExtractResult.SUCCESS;
        } catch (Exception e) {
            return ExtractResult.ERROR;
        } finally {
            copy.delete();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        feedback.onExtractProgress(values[0]);
    }

    @Override
    protected void onPostExecute(ExtractResult result) {
        feedback.onExtractFinish(this, result);
    }
}
