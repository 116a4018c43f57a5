// Stand-in for the maker's commons library: ZipFileExtractTask's input and feedback.
package pl.com.norveno.android.libs.commons.util;

import android.content.ContentResolver;
import android.net.Uri;

public class ZipFileExtractTaskParams {
    final ContentResolver contentResolver;
    final Uri uri;
    final ZipFileExtractTask.ExtractFeedback feedback;

    public ZipFileExtractTaskParams(ContentResolver contentResolver, Uri uri, ZipFileExtractTask.ExtractFeedback feedback) {
        this.contentResolver = contentResolver;
        this.uri = uri;
        this.feedback = feedback;
    }
}
