// Stand-in for the SQLite Java wrapper's prepared statement (sqlite3_stmt through JNI, see stubs/native).
package dorvoza;

public class Stmt {
    private long handle;

    Stmt(long handle) {
        this.handle = handle;
    }

    public native void bind(int pos, String value) throws Exception;

    /** True while the statement gives a row. */
    public native boolean step() throws Exception;

    public native void close() throws Exception;
}
