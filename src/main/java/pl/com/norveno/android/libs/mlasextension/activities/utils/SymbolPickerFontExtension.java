package pl.com.norveno.android.libs.mlasextension.activities.utils;

import pl.com.norveno.android.libs.mlas.activities.SymbolPickerActivity;

public class SymbolPickerFontExtension implements SymbolPickerActivity.SymbolPickerExtension {
    @Override
    public String[] getSymbols() {
        return new String[]{"▲", "●", "■", "◆", "★", "✚", "♣"};
    }
}
