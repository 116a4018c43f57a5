// Stand-in for the maker's settings library: a settings list entry.
package pl.com.norveno.android.settings;

import pl.com.norveno.android.libs.commons.commands.Command;

public class SettingsAdapterItem {
    public final int icon;
    public final String title;
    public final String description;
    /** may be null: the settings screen runs its own action */
    public final Command command;

    public SettingsAdapterItem(int id, int group, int icon, String title, String description, Command command) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.command = command;
    }

    @Override
    public String toString() {
        return title;
    }
}
