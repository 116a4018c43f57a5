// Stand-in for the maker's properties library: settings in default SharedPreferences.
package pl.com.norveno.android.libs.properties;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class AppProperties {
    private static AppProperties instance;
    private final File filesDir;
    private final SharedPreferences prefs;

    private AppProperties(Context context) {
        filesDir = context.getFilesDir();
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new AppProperties(context.getApplicationContext());
    }

    public static AppProperties getInstance() {
        return instance;
    }

    public String getProjectsPath() {
        return new File(filesDir, "projects").getAbsolutePath();
    }

    public String getCurrentProjectName() {
        return prefs.getString("current_project_name", "main");
    }

    public void setCurrentProjectName(String name) {
        prefs.edit().putString("current_project_name", name).apply();
    }

    /** The current project's data database: projects/<current>/data.sqlite. */
    public String getVectorDbPath() {
        return new File(new File(getProjectsPath(), getCurrentProjectName()), "data.sqlite").getAbsolutePath();
    }

    public int getSelectedMapCrs() {
        return prefs.getInt("selected_map_crs", 2180);
    }

    public boolean getstartupNoDataDoNotShowHelpDialog() {
        return prefs.getBoolean("startup_no_data_do_not_show_help", false);
    }

    public void setstartupNoDataDoNotShowHelpDialog(boolean doNotShow) {
        prefs.edit().putBoolean("startup_no_data_do_not_show_help", doNotShow).apply();
    }

    public long getLastTimeStampOfAutoNotesBackup() {
        return prefs.getLong("last_auto_notes_backup", 0);
    }

    public void setLastTimeStampOfAutoNotesBackup(long time) {
        prefs.edit().putLong("last_auto_notes_backup", time).apply();
    }

    public boolean getOfflineMode() {
        return prefs.getBoolean("offline_mode", false);
    }

    public void setOfflineMode(boolean offline) {
        prefs.edit().putBoolean("offline_mode", offline).apply();
    }

    public long getLastTimeStampOfUpdateCheck() {
        return prefs.getLong("last_update_check", 0);
    }

    public void setLastTimeStampOfUpdateCheck(long time) {
        prefs.edit().putLong("last_update_check", time).apply();
    }

    public long getTimeOfUpdateCheck() {
        return prefs.getLong("time_of_update_check", 24L * 3600 * 1000);
    }

    public boolean getAutoUpdateCheck() {
        return prefs.getBoolean("auto_update_check", true);
    }

    public void setNewVersionAvailable(boolean available) {
        prefs.edit().putBoolean("new_version_available", available).apply();
    }
}
