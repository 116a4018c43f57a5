/*
 * Decides which toolbar items appear for a given online status and toolbar section. The map and
 * context lists depend only on whether the status is the offline value 2. The forest list instead
 * depends on the current map selection and the notes exchange feature flag. Each call builds new
 * item objects, and the non-empty lists come from Arrays.asList or Collections.singletonList, so
 * callers cannot add or remove entries. Only the empty fallback is a mutable ArrayList.
 */
package pl.com.norveno.android.libs.mlasextension.toolbar;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.com.norveno.android.libs.features.AppFeatureState;
import pl.com.norveno.android.libs.features.AppFeatures;
import pl.com.norveno.android.libs.mlas.toolbar.ExtentPickerToolbarItem;
import pl.com.norveno.android.libs.mlas.toolbar.GotoPointToolbarItem;
import pl.com.norveno.android.libs.mlas.toolbar.MeasureAreaToolbarItem;
import pl.com.norveno.android.libs.mlas.toolbar.MeasureLineToolbarItem;
import pl.com.norveno.android.libs.mlas.toolbar.PrintMapToolbarItem;
import pl.com.norveno.android.libs.mlas.toolbar.RemoveSelectionToolbarItem;
import pl.com.norveno.android.libs.mlas.toolbar.ToolbarItem;
import pl.com.norveno.android.libs.mlas.toolbar.ToolbarItemListFactory;
import pl.com.norveno.android.libs.mlas.toolbar.ToolbarViewSection;
import pl.com.norveno.android.libs.mlas.toolbar.ZoomToFullExtentToolbarItem;
import pl.com.norveno.android.libs.mlas.toolbar.ZoomToOneKmExtentToolbarItem;
import pl.com.norveno.android.mapview.MapComponent;

public class MLasProToolbarItemListFactory extends ToolbarItemListFactory {
    /**
     * Shared instance, while the protected constructor leaves room for subclasses that override
     * single list methods.
     */
    public static final MLasProToolbarItemListFactory INSTANCE = new MLasProToolbarItemListFactory();

    /**
     * Search type that marks a selection made through the address forest search form, which
     * getForestToolbarItems compares against.
     */
    private static final String ADDRESS_FOREST_DIALOG_SEARCH_TYPE = "address_forest_search_form_dialog";

    protected MLasProToolbarItemListFactory(){
    }

    @Override
    public List<ToolbarItem> getContextToolbarItems(int onlineStatus, Context context ) {
        // 2 = entirely offline
        if(2 == onlineStatus){
            // Offline, only the one-kilometre zoom remains, and any other status value gets the
            // full eight-item list.
            return Collections.<ToolbarItem>singletonList(new ZoomToOneKmExtentToolbarItem());
        }else{
            return Arrays.<ToolbarItem>asList(
                    new MeasureLineToolbarItem(),
                    new MeasureAreaToolbarItem(),
                    new MLasProForestInfoToolbarItem(),
                    new ObjectIdentificationToolbarItem(),
                    new RoadIdentificationToolbarItem (),
                    new PathFinderToolbarItem(),
                    new GotoPointToolbarItem(),
                    new ZoomToOneKmExtentToolbarItem()
            );
        }
    }

    @Override
    public List<ToolbarItem> getMapToolbarItems(int onlineStatus, ToolbarViewSection viewSection, Context context) {
        // Created up front so that both a null section and an unknown section return an empty
        // list.
        ArrayList<ToolbarItem> result = new ArrayList<ToolbarItem>();
        // Switching on a null enum throws NullPointerException, so a null section must be caught
        // before the switch.
        if(null == viewSection){
            return result;
        }
        switch(viewSection){
            case MAP_TOOLS:
                return getMapToolbarItems(onlineStatus);
            case FOREST_TOOLS:
                return getForestToolbarItems(onlineStatus);
            default:
                return result;
        }
    }


    /**
     * With status 2, only extent picking and full-extent zoom are offered. Otherwise the list has
     * eleven items, including the measurement and coordinate tools.
     */
    protected List<ToolbarItem> getMapToolbarItems(int onlineStatus) {
        // 2 = entirely offline
        if(2 == onlineStatus){
            return Arrays.<ToolbarItem>asList(
                    new ExtentPickerToolbarItem(),
                    new ZoomToFullExtentToolbarItem());
        }else{
            return Arrays.<ToolbarItem>asList(
                    new SearchToolbarItem(),
                    new MLasProMeasurementToolbarItem(),
                    new MLasProCoordToolbarItem(),
                    new MeasureLineToolbarItem(),
                    new MeasureAreaToolbarItem(),
                    new GotoPointToolbarItem(),
                    new PrintMapToolbarItem(),
                    new ObjectIdentificationToolbarItem(),
                    new RoadIdentificationToolbarItem(),
                    new PathFinderToolbarItem(),
                    new ZoomToFullExtentToolbarItem()
            );
        }
    }

    protected boolean isNotesExchangeAviable(){
        // Only ENABLED counts as available, and any other AppFeatureState hides the notes and
        // recommendation items.
        return AppFeatures.getInstance().stateOfNotesExchange().equals(AppFeatureState.ENABLED);
    }

    @Override
    protected List<ToolbarItem> getForestToolbarItems(int onlineStatus) {
            // The conditions are checked in order, so getSelectionInfo() is read only for a
            // non-empty selection, and searchType only when the info is non-null.
            if(!MapComponent.getInstance().getSelectionLayerManager().isSelectionEmpty()
                && MapComponent.getInstance().getSelectionLayerManager().getSelectionInfo() != null
                && MapComponent.getInstance().getSelectionLayerManager().getSelectionInfo().searchType.equals(ADDRESS_FOREST_DIALOG_SEARCH_TYPE))
        {
            // With an address forest selection, RemoveSelectionToolbarItem takes the second slot
            // in place of the address forest search item. For example, with notes exchange
            // disabled the list is ForestInfo, RemoveSelection, ForestInfoSearch, StorageList,
            // Sketches.
            if(!isNotesExchangeAviable()){
                return Arrays.<ToolbarItem>asList(
                        new MLasProForestInfoToolbarItem(),
                        new RemoveSelectionToolbarItem(),
                        new MLasProForestInfoSearchToolbarItem(),
                        new MLasProStorageListToolbarItem(),
                        new MLasProSketchesToolbarItem()
                );
            }else {
                // With notes exchange enabled, the notes and recommendation items are added
                // between storage and sketches, giving seven items instead of five.
                return Arrays.<ToolbarItem>asList(
                        new MLasProForestInfoToolbarItem(),
                        new RemoveSelectionToolbarItem(),
                        new MLasProForestInfoSearchToolbarItem(),
                        new MLasProStorageListToolbarItem(),
                        new MLasProNotesListToolbarItem(),
                        new MLasProRecommendationListToolbarItem(),
                        new MLasProSketchesToolbarItem()
                );
            }
        }else{
            // Any other selection, including no selection at all, puts the address forest search
            // item in the second slot instead.
            if(!isNotesExchangeAviable()){
                return Arrays.<ToolbarItem>asList(
                        new MLasProForestInfoToolbarItem(),
                        new MLasProAddressForestSearchToolbarItem(),
                        new MLasProForestInfoSearchToolbarItem(),
                        new MLasProStorageListToolbarItem(),
                        new MLasProSketchesToolbarItem()
                );
            }else {

                return Arrays.<ToolbarItem>asList(
                        new MLasProForestInfoToolbarItem(),
                        new MLasProAddressForestSearchToolbarItem(),
                        new MLasProForestInfoSearchToolbarItem(),
                        new MLasProStorageListToolbarItem(),
                        new MLasProNotesListToolbarItem(),
                        new MLasProRecommendationListToolbarItem(),


                        new MLasProSketchesToolbarItem()
                );
            }
        }
    }

}
