// Stand-in for the SQLite Java wrapper the raster code was written for: SQLite through JNI
// (stubs/native, libdorvoza) with SpatiaLite loaded into every connection.
package dorvoza;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Database {
    /** Open modes (sqlite3_open_v2 flags). */
    public static final int OPEN_READONLY = 1, OPEN_READWRITE = 2, OPEN_CREATE = 4;
    private static final Map<String, Integer> OPEN_HANDLES = new HashMap<>();

    static {
        System.loadLibrary("dorvoza");
    }

    private long handle;
    private String path;

    public void open(String path, int mode) throws Exception {
        _open(path, mode);
        this.path = new File(path).getAbsolutePath();
        int handles;
        synchronized (OPEN_HANDLES) {
            handles = OPEN_HANDLES.merge(this.path, 1, Integer::sum);
        }
        try {
            enableTransactionWorkaround(path + "-journal", handles);
        } catch (Exception e) {
            close();
            throw e;
        }
    }

    public void exec(String sql, Callback cb) throws Exception {
        synchronized (this) {
            _exec(sql, cb);
        }
    }

    public Stmt prepare(String sql) throws Exception {
        synchronized (this) {
            return new Stmt(_prepare(sql));
        }
    }

    /** Called by open with the number of handles this process holds open on the file. */
    protected void enableTransactionWorkaround(String journalFile, int openHandles) throws Exception {
    }

    public void close() throws Exception {
        synchronized (this) {
            if (path != null) {
                synchronized (OPEN_HANDLES) {
                    OPEN_HANDLES.computeIfPresent(path, (p, n) -> n > 1 ? n - 1 : null);
                }
                path = null;
            }
            _close();
        }
    }

    protected native void _exec(String sql, Callback cb) throws Exception;

    private native void _open(String path, int mode) throws Exception;

    private native long _prepare(String sql) throws Exception;

    private native void _close() throws Exception;
}
