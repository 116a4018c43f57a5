package pl.com.norveno.android.apps.mlaspro8.notes;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pl.com.notes.sync.commons.NoteEncryptionHelper;
import pl.com.norveno.android.libs.commons.io.FileHelper;
import pl.com.norveno.android.libs.properties.AppProperties;

/** Zips notatki_<yyyy-MM-dd_HH.mm.ss>.sqlite (and the key), the package NotesSettingsDialogFragment restores. */
public class NotesAutoBackupService extends IntentService {
    public NotesAutoBackupService() {
        super("NotesAutoBackupService");
    }

    public static File getBackupDir(Context context) {
        File dir = context.getExternalFilesDir("notes_backup");
        return dir != null ? dir : new File(context.getFilesDir(), "notes_backup");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File notes = new File(intent.getStringExtra("notesFilePath"));
        if (!notes.isFile()) {
            return;
        }
        String stamp = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss", Locale.US).format(new Date());
        File[] files = {notes, NoteEncryptionHelper.getKeyFile(this)};
        String[] names = {"notatki_" + stamp + ".sqlite", "mLasEncryptionKey.crt"};
        File dir = getBackupDir(this);
        dir.mkdirs();
        File zip = new File(dir, "notatki_" + stamp + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    out.putNextEntry(new ZipEntry(names[i]));
                    try (InputStream in = new FileInputStream(files[i])) {
                        FileHelper.copy(in, out);
                    }
                }
            }
        } catch (IOException e) {
            zip.delete();
            return;
        }
        AppProperties.getInstance().setLastTimeStampOfAutoNotesBackup(System.currentTimeMillis());
    }
}
