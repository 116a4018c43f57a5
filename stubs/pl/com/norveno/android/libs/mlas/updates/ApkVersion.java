// Stand-in for the maker's update client: a version of the app and the url it comes from.
package pl.com.norveno.android.libs.mlas.updates;

import android.os.Parcel;
import android.os.Parcelable;

public class ApkVersion implements Parcelable {
    public static final String TAG = ApkVersion.class.getSimpleName();
    public final int versionCode;
    public final String version, code, url;

    public ApkVersion(int versionCode, String version, String code, String url) {
        this.versionCode = versionCode;
        this.version = version;
        this.code = code;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeString(version);
        dest.writeString(code);
        dest.writeString(url);
    }

    public static final Creator<ApkVersion> CREATOR = new Creator<ApkVersion>() {
        @Override
        public ApkVersion createFromParcel(Parcel in) {
            return new ApkVersion(in.readInt(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ApkVersion[] newArray(int size) {
            return new ApkVersion[size];
        }
    };
}
