// Stand-in for the maker's RTK library (plain: a receiver device).
package pl.com.norveno.android.libs.rtk;

public class RtkGpsReader {
}
