// Stand-in for the maker's notes library: the advanced notes settings (shows the LICENCE_KEY it is given).
package pl.com.notes;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class NoteAdvancedSettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra("LICENCE_KEY");
        TextView text = new TextView(this);
        text.setText(getString(R.string.notes_licence_key, key == null ? "—" : key));
        setContentView(text);
    }
}
