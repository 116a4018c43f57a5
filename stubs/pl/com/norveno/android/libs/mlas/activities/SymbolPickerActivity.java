// Stand-in for the maker's mLas library: keeps the symbol picker's extension.
package pl.com.norveno.android.libs.mlas.activities;

public class SymbolPickerActivity {
    public interface SymbolPickerExtension {
        String[] getSymbols();
    }

    static SymbolPickerExtension extension;

    public static void setSymbolPickerExtension(SymbolPickerExtension symbolPickerExtension) {
        extension = symbolPickerExtension;
    }
}
