// Stand-in for the maker's commons library: list filter values (null = no condition).
package pl.com.norveno.android.libs.commons.data;

public class GeneralFilter {
    /** Forest address prefix of the forestry. */
    public String forestry;
    public String author;
    /** Dates as yyyy-MM-dd, inclusive. */
    public String dateFrom;
    public String dateTo;
}
