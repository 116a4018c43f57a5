// Stand-in for the maker's pdfprint module, a renderer stand-in: shows what the plain map renderer shows (EPSG code
// and extent) and saves it as a one-page PDF written by hand (android.graphics.pdf has no native part under the host).
package pl.com.taxusit.pdfprint;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import pl.com.norveno.android.libs.mapdata.geo.MapExtent;
import pl.com.norveno.android.mapview.MapComponent;

/** Returns RESULT_OK with pdfPath, a file in the external cache (which the FileProvider serves); Back cancels. */
public class PrintMapActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.toolbar_item_print_map);
        MapComponent map = MapComponent.getInstance();
        MapExtent e = map.getMapExtent();
        String text = String.format(Locale.US, "EPSG:%d X: %.0f - %.0f Y: %.0f - %.0f",
                map.getMapViewSettings().getMapReferenceSystem().getSRID(), e.getMinX(), e.getMaxX(), e.getMinY(), e.getMaxY());
        TextView extent = new TextView(this);
        extent.setText(text);
        Button save = new Button(this);
        save.setText(R.string.map_print_pdf);
        save.setOnClickListener(v -> save(text));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(extent);
        layout.addView(save);
        setContentView(layout);
    }

    private void save(String text) {
        File file = new File(getExternalCacheDir(), "mapa_" + System.currentTimeMillis() + ".pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pdf(text));
        } catch (IOException ex) {
            Toast.makeText(this, R.string.map_print_failed, Toast.LENGTH_LONG).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("pdfPath", file.getAbsolutePath()));
        finish();
    }

    /** An A4 page with one line of Helvetica; the xref table holds each object's byte offset. */
    private static byte[] pdf(String text) {
        String content = "BT /F1 12 Tf 40 800 Td (" + text + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xrefOffset = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(xrefOffset).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
