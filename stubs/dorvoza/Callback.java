// Stand-in for the SQLite Java wrapper's row callback: exec hands it each result row.
package dorvoza;

public interface Callback {
    void newrow(String[] row);
}
