/*
 * Checks the app module's generated data-binding mapper. BR ids map to their names, and an unknown
 * id maps to null. A null or unknown layout tag gives 0, and a binder request with no matching
 * layout gives null. The mapper reports two dependency mappers in a fixed order: the base-adapters
 * one first, then the dronedata module's, which resolves droneName.
 */
package pl.com.norveno.android.apps.mlaspro8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.databinding.DataBinderMapper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    @Test
    public void looksUpBindingIdsAndCollectsTheModuleMappers() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        assertEquals("viewModel", mapper.convertBrIdToString(BR.viewModel));
        assertEquals("_all", mapper.convertBrIdToString(BR._all));
        // Id 10 has no name in this mapper, so the lookup returns null instead of throwing.
        assertNull(mapper.convertBrIdToString(10));
        assertEquals(0, mapper.getLayoutId(null));
        assertEquals(0, mapper.getLayoutId("layout/unknown_0"));
        assertNull(mapper.getDataBinder(null, new View[0], 1));
        assertNull(mapper.getDataBinder(null, (View[]) null, 1));

        List<DataBinderMapper> dependencies = mapper.collectDependencies();
        assertEquals(2, dependencies.size());
        assertTrue(dependencies.get(0) instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
        assertTrue(dependencies.get(1) instanceof pl.com.taxusit.dronedata.DataBinderMapperImpl);
        assertEquals("droneName", dependencies.get(1).convertBrIdToString(BR.droneName));
    }
}
