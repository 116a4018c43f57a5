// Stand-in for the SQLite Java wrapper's exception (an SQLite or raster error, with its message).
package dorvoza;

public class Exception extends java.lang.Exception {
    public Exception(String message) {
        super(message);
    }
}
