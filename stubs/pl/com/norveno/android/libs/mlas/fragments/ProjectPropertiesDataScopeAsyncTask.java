// Stand-in for the maker's mLas library: builds a data-scope list for a fragment.
package pl.com.norveno.android.libs.mlas.fragments;

import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public abstract class ProjectPropertiesDataScopeAsyncTask extends AsyncTask<Void, Void, ArrayList<DataScopeItem>> {
    public interface DataScopeListener {
        void onDataScopeLoaded(ArrayList<DataScopeItem> items);
    }

    protected final Context mContext;
    protected final String nadlesnictwo;
    private final Fragment fragment;

    protected ProjectPropertiesDataScopeAsyncTask(Fragment fragment, String nadlesnictwo) {
        this.fragment = fragment;
        this.mContext = fragment.requireContext().getApplicationContext();
        this.nadlesnictwo = nadlesnictwo;
    }

    @Override
    protected void onPostExecute(ArrayList<DataScopeItem> items) {
        if (fragment.isAdded()) {
            ((DataScopeListener) fragment).onDataScopeLoaded(items);
        }
    }
}
