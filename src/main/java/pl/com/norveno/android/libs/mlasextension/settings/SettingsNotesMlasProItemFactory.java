/*
 * Builds the settings list entry for notes, using this app's icon with title and description
 * strings from the pdfprint library's resources.
 */
package pl.com.norveno.android.libs.mlasextension.settings;

import android.content.Context;

import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.settings.SettingsAdapterItem;
import pl.com.norveno.android.settings.SettingsNotesItemFactory;

public class SettingsNotesMlasProItemFactory  extends SettingsNotesItemFactory {
    /**
     * Shared instance, while the protected constructor still lets subclasses create their own.
     */
    public static final SettingsNotesMlasProItemFactory INSTANCE = new SettingsNotesMlasProItemFactory();

    protected SettingsNotesMlasProItemFactory(){
    }

    @Override
    public SettingsAdapterItem create(Context context ) {
        // The strings are resolved from the given Context on every call, so they follow that
        // context's current configuration.
        return new SettingsAdapterItem(
                14,
                0,
                R.drawable.settings_notes_icon,
                context.getString(pl.com.taxusit.pdfprint.R.string.notes_setting_title),
                context.getString(pl.com.taxusit.pdfprint.R.string.notes_setting_description), null);
    }

}
