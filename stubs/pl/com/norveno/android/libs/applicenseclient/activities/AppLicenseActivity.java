// Stand-in for the maker's licence client: the registration form. The licence server is a stand-in
// that refuses every registration, and the screen says so.
package pl.com.norveno.android.libs.applicenseclient.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.com.norveno.android.libs.R;

public class AppLicenseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText key = new EditText(this);
        key.setHint(R.string.licence_key_hint);
        Button register = new Button(this);
        register.setText(R.string.licence_register);
        TextView answer = new TextView(this);
        register.setOnClickListener(v -> answer.setText(R.string.licence_register_refused));
        layout.addView(key);
        layout.addView(register);
        layout.addView(answer);
        setContentView(layout);
    }
}
