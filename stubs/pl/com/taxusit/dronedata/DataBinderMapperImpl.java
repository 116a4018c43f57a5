// Stand-in for the maker's drone-data module mapper: that module's layouts are not part of this build,
// so it binds no view; it still names the binding ids the module declares.
package pl.com.taxusit.dronedata;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        String[] names = {"_all", "createDate", "description", "droneName", "exportConfig", "flightHeight", "scaleFactor"};
        for (int i = 0; i < names.length; i++) {
            BR_NAMES.put(i, names[i]);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return BR_NAMES.get(id);
    }
}
