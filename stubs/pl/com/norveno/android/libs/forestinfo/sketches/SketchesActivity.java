// Stand-in for the maker's forest info library: the sketches list with its filter.
package pl.com.norveno.android.libs.forestinfo.sketches;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import pl.com.norveno.android.libs.R;
import pl.com.norveno.android.libs.commons.data.GeneralFilter;
import pl.com.norveno.android.libs.commons.data.GeneralSort;
import pl.com.norveno.android.libs.forestinfo.sketches.db.SketchDb;
import pl.com.norveno.android.libs.forestinfo.sketches.models.ListItemSketch;
import pl.com.norveno.android.mapview.MapComponent;

public abstract class SketchesActivity extends AppCompatActivity {
    private SketchDb db;
    private ArrayAdapter<ListItemSketch> adapter;

    public abstract SketchDb getSketchDb();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sketches_activity);
        db = getSketchDb();
        fillSpinner(R.id.sketches_forestry, db.getAviableForestries());
        fillSpinner(R.id.sketches_author, db.getSketchesAuthors());
        String[] dates = db.getMinMaxDateOfSketches();
        setDay(R.id.sketches_date_from, dates[0]);
        setDay(R.id.sketches_date_to, dates[1]);

        adapter = new ArrayAdapter<ListItemSketch>(this, R.layout.sketches_item, R.id.sketches_item_text) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ListItemSketch item = getItem(position);
                ((TextView) row.findViewById(R.id.sketches_item_text)).setText(item.addressForest + "\n" + item.author + ", " + item.date);
                row.findViewById(R.id.sketches_item_pdf).setOnClickListener(v -> MapComponent.getInstance().getLocalBroadcastManager()
                        .sendBroadcast(new Intent("forrest:showSktechPdf").putExtra("forestSketchId", item.id)));
                return row;
            }
        };
        ListView list = findViewById(R.id.sketches_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("sketchesMapExtent", adapter.getItem(position).id));
            finish();
        });
        findViewById(R.id.sketches_filter).setOnClickListener(v -> reload());
        reload();
    }

    private void reload() {
        GeneralFilter filter = new GeneralFilter();
        filter.forestry = selected(R.id.sketches_forestry);
        filter.author = selected(R.id.sketches_author);
        filter.dateFrom = text(R.id.sketches_date_from);
        filter.dateTo = text(R.id.sketches_date_to);
        adapter.clear();
        adapter.addAll(db.getAllSketches(filter, new GeneralSort("insert_date", false)));
    }

    private void fillSpinner(int id, List<String> values) {
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.sketches_all));
        items.addAll(values);
        ((Spinner) findViewById(id)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items));
    }

    private void setDay(int id, String date) {
        ((EditText) findViewById(id)).setText(date == null ? "" : date.substring(0, Math.min(10, date.length())));
    }

    /** The chosen value, null for "all". */
    private String selected(int id) {
        Spinner spinner = findViewById(id);
        return spinner.getSelectedItemPosition() > 0 ? (String) spinner.getSelectedItem() : null;
    }

    private String text(int id) {
        String text = ((EditText) findViewById(id)).getText().toString().trim();
        return text.isEmpty() ? null : text;
    }
}
