// Stand-in for the maker's notes library: the notes settings kept in SharedPreferences.
package pl.com.notes.sync.commons;

import android.content.Context;

public class NoteSettingsPersister {
    public static void setNotesRestoredFromBackupFlag(Context context, boolean restored) {
        context.getSharedPreferences("notes_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("notes_restored_from_backup", restored).apply();
    }
}
