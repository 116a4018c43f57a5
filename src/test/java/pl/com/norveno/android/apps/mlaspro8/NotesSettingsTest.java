/*
 * Tests the notes section of the settings screen. open enables notes exchange, opens settings from
 * the main menu and clicks the notes entry. It then points root at that dialog, which the click
 * and text helpers search. The tests cover entry order and target screens, starting the backup
 * service, and an encrypted backup that is restored from FileProvider and file URIs. They also
 * cover confirmation when notes already exist and rejection of malformed packages. Results that
 * arrive late are polled with await, and backupStart consumes the queue of started services.
 */
package pl.com.norveno.android.apps.mlaspro8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pl.com.norveno.android.apps.mlaspro8.R.string.*;
import static pl.com.norveno.android.apps.mlaspro8.TestSupport.*;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import androidx.core.content.FileProvider;
import android.view.View;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.zip.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import pl.com.notes.*;
import pl.com.notes.sync.commons.NoteEncryptionHelper;
import pl.com.norveno.android.apps.mlaspro8.activities.MLasProSettingsActivity;
import pl.com.norveno.android.apps.mlaspro8.notes.NotesAutoBackupService;
import pl.com.norveno.android.libs.commons.commands.CommandFactoryContainer;
import pl.com.norveno.android.libs.mlas.dialogs.commands.StartNotesSettingsCommandFactory;
import pl.com.norveno.android.libs.properties.AppProperties;
import pl.com.norveno.android.settings.SettingsNotesItemFactory;

@RunWith(RobolectricTestRunner.class)
public class NotesSettingsTest {
    private MLasProSettingsActivity act;
    private View root;

    @After
    public void reset() {
        resetFeatures();
    }

    @Test
    public void notesSettingsOnlyWhenEnabledAndEntriesWork() {
        CommandFactoryContainer c = CommandFactoryContainer.getInstance();
        // Clearing both registrations and re-running the application's onCreate without notes
        // exchange must leave them unregistered.
        SettingsNotesItemFactory.registerInstance(null);
        c.registerFactory(StartNotesSettingsCommandFactory.class, null);
        RuntimeEnvironment.getApplication().onCreate();
        assertNull(SettingsNotesItemFactory.getInstance());
        assertNull(c.getFactory(StartNotesSettingsCommandFactory.class));
        registerLicence("K1");
        open();
        int[] titles = {settings_notes_note_without_comment_menu_tiltle, settings_notes_templates, settings_notes_status,
                settings_notes_backup, settings_notes_restore, settings_notes_advanced};
        // null marks the backup and restore rows, which open a dialog or a picker rather than a
        // screen.
        Class<?>[] screens = {NoteWithoutRemarks.class, Templates.class, Status.class, null, null, NoteAdvancedSettingsActivity.class};
        ListView list = (ListView) findByText(root, text(settings_notes_status)).getParent();
        Intent started = null;
        for (int i = 0; i < 6; i++) {
            assertEquals(text(titles[i]), list.getItemAtPosition(i));
            if (screens[i] != null) {
                click(titles[i]);
                started = shadowOf(act).getNextStartedActivity();
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
            }
        }
        // started is the last screen opened, advanced settings, and it carries the licence
        // registered above.
        assertEquals("K1", started.getStringExtra("LICENCE_KEY"));
        click(settings_notes_backup);
        yes();
        // Confirming a backup starts NotesAutoBackupService with the notes file path.
        assertEquals(notesFile().getPath(), backupStart().getStringExtra("notesFilePath"));
    }

    @Test
    public void backsUpOnStartWhenDueAndRestores() throws Exception {
        open();
        // A status added and a template inserted directly into notatki.sqlite before backup; both
        // are checked after restore.
        notes("Do wyja\u0139\u203anienia");
        SQLiteDatabase.openDatabase(notesFile().getPath(), null, 0).execSQL("INSERT INTO templates(type) VALUES ('Og\u0102\u0142lny')");
        File key = NoteEncryptionHelper.getKeyFile(act);
        // A key file present at backup time; the restore below is then expected to report success
        // with encryption.
        Files.write(key.toPath(), "k".getBytes());
        startMain();
        // The queued service is run by hand, and the test waits for the stored backup timestamp to
        // become positive.
        Robolectric.buildService(NotesAutoBackupService.class, backupStart()).create().startCommand(0, 1);
        await(() -> AppProperties.getInstance().getLastTimeStampOfAutoNotesBackup() > 0);
        File zip = NotesAutoBackupService.getBackupDir(act).listFiles()[0];
        startMain();
        // Right after a backup, a new start queues no backup service.
        assertNull(backupStart());
        notesFile().delete();
        // With the notes file and key gone, the restore is the only source of both.
        key.delete();
        clearFileProviderRoots();
        restore(FileProvider.getUriForFile(act, act.getPackageName() + ".fileprovider", zip));
        toast(settings_notes_with_encryption_restore_success);
        List<String> migrated = Arrays.asList(text(database_note_status_to_explain));
        // Afterwards only the database_note_status_to_explain text is listed, so the status added
        // before backup was migrated to it.
        assertEquals(migrated, notes());
        NotesDatabase db = new NotesDatabase(null);
        db.open();
        // The template written before backup must read back as this value.
        assertEquals(Arrays.asList("Og\u00f3lny"), db.getTemplatesTypes());
        db.close();
        assertTrue(act.getSharedPreferences("notes_settings", 0).getBoolean("notes_restored_from_backup", false));
        // The notes_temp folder in external cache must be gone after a restore.
        assertFalse(new File(act.getExternalCacheDir(), "notes_temp").exists());
        notes("B");
        Object shown = ShadowDialog.getLatestDialog();
        restore(zip);
        // Once notes exist, restoring asks for confirmation; the wait compares dialogs by identity
        // so it only ends on a new one.
        await(() -> ShadowDialog.getLatestDialog() != shown);
        yes();
        assertEquals(migrated, notes());
        Object replaced = ShadowDialog.getLatestDialog();
        // A single directory entry named like a notes file passes the package check but fails to
        // copy, and the existing notes stay.
        restore(zip("notatki_2020-01-01_10.00.sqlite/"));
        await(() -> ShadowDialog.getLatestDialog() != replaced);
        yes();
        toast(settings_notes_restore_copy_error);
        assertEquals(migrated, notes());
    }

    @Test
    public void rejectsBadPackages() throws Exception {
        open();
        // Both are rejected as packages: one has a third entry, the other a single file with a
        // different name.
        for (String[] entries : new String[][]{{"notatki_2020-01-01_10.00.sqlite", "mLasEncryptionKey.crt", "c.txt"}, {"notatki.sqlite"}}) {
            restore(zip(entries));
            toast(settings_notes_restore_incorrect_package);
        }
        // The data database is not a zip, so unzipping fails and no notes file appears.
        restore(new File(AppProperties.getInstance().getVectorDbPath()));
        toast(settings_notes_restore_unzip_error);
        assertFalse(notesFile().exists());
    }

    private void open() {
        startAppWithNotesExchange();
        ShadowActivity main = shadowOf(startMain());
        main.clearNextStartedActivities();
        main.clearStartedServices();
        main.clickMenuItem(R.id.map_menu_settings);
        act = Robolectric.buildActivity(MLasProSettingsActivity.class, main.getNextStartedActivity()).setup().get();
        root = act.getWindow().getDecorView();
        click(notes_setting_title);
        root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private String text(int res) {
        return act.getString(res);
    }

    private void click(int title) {
        View row = findByText(root, text(title));
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        idle();
    }

    private File zip(String... entries) throws IOException {
        // The file name comes from the entry count, so a later zip with the same count overwrites
        // an earlier one.
        File zip = new File(act.getCacheDir(), entries.length + ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (String e : entries) out.putNextEntry(new ZipEntry(e));
        out.close();
        return zip;
    }

    private void restore(File zip) {
        restore(Uri.fromFile(zip));
    }

    private void restore(Uri picked) {
        click(settings_notes_restore);
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        // -1 is RESULT_OK; the picked URI comes back as the intent data.
        shadowOf(act).receiveResult(pick, -1, new Intent().setData(picked));
    }

    private void toast(int res) throws Exception {
        await(() -> text(res).equals(ShadowToast.getTextOfLatestToast()));
        // Resetting stops the next wait from matching this same toast.
        ShadowToast.reset();
    }

    private static Intent backupStart() {
        Intent i;
        // Skips started services until a NotesAutoBackupService one, or returns null when the
        // queue runs out; skipped services are consumed.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !i.getComponent().getClassName().endsWith("NotesAutoBackupService")) ;
        return i;
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Polls at most 100 times, 50 ms apart, about 5 s in all, then fails if the condition
        // still does not hold.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> notes(String... add) {
        NotesDatabase db = new NotesDatabase(null);
        db.open();
        for (String s : add) db.addStatus(s);
        List<String> all = new ArrayList<>();
        for (StatusItem s : db.getStatus()) all.add(s.getStatusText());
        db.close();
        return all;
    }

    private static File notesFile() {
        // notatki.sqlite lives beside the data database.
        return new File(new File(AppProperties.getInstance().getVectorDbPath()).getParent(), "notatki.sqlite");
    }
}
