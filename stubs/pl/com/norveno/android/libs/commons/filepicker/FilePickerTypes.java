// Stand-in for the maker's commons library: the file kinds a picker offers.
package pl.com.norveno.android.libs.commons.filepicker;

public enum FilePickerTypes {
    ZIP("application/zip");

    public final String mimeType;

    FilePickerTypes(String mimeType) {
        this.mimeType = mimeType;
    }
}
