/*
 * Robolectric test that starts the main activity through TestSupport and checks the wiring its
 * start sets up: the toolbar, command and converter factories, the default project, the vector
 * database file and the licence module. It then checks the map view type and the forest widgets,
 * and that the first activity launched is the licence screen, as on a fresh install.
 */
package pl.com.norveno.android.apps.mlaspro8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.norveno.android.apps.mlaspro8.activities.MLasProMainActivity;
import pl.com.norveno.android.apps.mlaspro8.activities.commands.StartMLasProAboutActivityCommand;
import pl.com.norveno.android.apps.mlaspro8.db.MLasProDbConverterPool;
import pl.com.norveno.android.libs.applicenseclient.activities.AppLicenseActivity;
import pl.com.norveno.android.libs.applicenseclient.modules.AppLicenseRegistrationModule;
import pl.com.norveno.android.libs.commons.commands.CommandFactoryContainer;
import pl.com.norveno.android.libs.mapdata.db.converters.DbConverterPoolHelper;
import pl.com.norveno.android.libs.mlas.activities.commands.StartAppAboutActivityCommandFactory;
import pl.com.norveno.android.libs.mlas.toolbar.ToolbarItemListFactory;
import pl.com.norveno.android.libs.mlasextension.mapview.MapViewMLasPro;
import pl.com.norveno.android.libs.mlasextension.toolbar.MLasProToolbarItemListFactory;
import pl.com.norveno.android.libs.properties.AppProperties;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsTheMainScreenAndOpensTheLicenceScreenOnAFreshInstall() {
        // Every check below runs against the state left by this one start.
        MLasProMainActivity activity = TestSupport.startMain();

        assertTrue(ToolbarItemListFactory.getInstance() instanceof MLasProToolbarItemListFactory);
        // The factory registered for StartAppAboutActivityCommandFactory must build the app's own
        // about command.
        assertTrue(CommandFactoryContainer.getInstance().getFactory(StartAppAboutActivityCommandFactory.class)
                .createCommand(activity) instanceof StartMLasProAboutActivityCommand);
        assertTrue(DbConverterPoolHelper.getInstance().getPool() instanceof MLasProDbConverterPool);
        // The default project is named "main", and its vector database file exists on disk right
        // after start.
        assertEquals("main", AppProperties.getInstance().getCurrentProjectName());
        assertTrue(new File(AppProperties.getInstance().getVectorDbPath()).exists());
        assertNotNull(AppLicenseRegistrationModule.getInstance());

        // The layout must use the extended map view, which holds the forest info search button
        // checked next.
        assertTrue(activity.getMapView() instanceof MapViewMLasPro);
        assertNotNull(activity.findViewById(R.id.map_view_forest_info_searchButton));
        // The forest toolbar must have been filled with at least one item.
        assertTrue(((ViewGroup) activity.findViewById(R.id.main_forest_toolbar)).getChildCount() > 0);
        assertNotNull(TestSupport.findByText(activity, activity.getString(R.string.sketches)));

        // getNextStartedActivity returns the oldest launch the shadow recorded, so the licence
        // screen must be the first activity started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppLicenseActivity.class.getName(), next.getComponent().getClassName());
    }
}
