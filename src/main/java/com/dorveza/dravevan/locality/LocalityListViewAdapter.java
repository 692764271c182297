/*
 * Autocomplete adapter for localities. It watches the search text, matches it against past
 * localities loaded from the database and asks a remote API for new ones. Each text change goes
 * from onTextChanged to the Filter. performFiltering first posts a quick list of up to five
 * matching saved localities to the UI thread, then runs a blocking remote search on the filter
 * thread and merges the results. publishResults shows the merged list only if its query is still
 * the latest. lastQuery and lastLoadResult are shared between these threads and decide which
 * result the load listener receives.
 */
package com.dorveza.dravevan.locality;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Locality$PreviouslySearchedComparator;
import com.dorveza.dravevan.helpers.LocationHelper;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalityListViewAdapter extends BaseAdapter implements TextWatcher, Filterable {

    BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * Guards displayedLocalities between the UI-thread quick list and publishResults.
     */
    Object lock = new Object();
    /**
     * Past localities from the database in reversed load order, without sublocalities; used for
     * the quick list and to flag remote results as previously searched.
     */
    ArrayList<Locality> allLocalities = new ArrayList<>();
    /**
     * Latest trimmed query, written by performFiltering on the filter thread; publishResults
     * ignores any result whose query differs from it.
     */
    String lastQuery = "";
    /**
     * Set by the remote search callback: SUCCESS for a successful call and NO_INTERNET for any
     * failure. It keeps its old value when an empty query skips the call.
     */
    LocalityListViewAdapter$LoadResult lastLoadResult;
    LocalityListViewAdapter$OnLoadListener onLoadListener = null;

    /**
     * The rows the list actually shows; getCount, getItem and getView read it.
     */
    ArrayList<Locality> displayedLocalities = new ArrayList<>();
    private Thread loaderThread;
    private Filter filter;
    private boolean loading;
    private boolean customLocalityMode;

    LocalityListViewAdapter$ApiCallListener apiCallListener;
    private Context context;


    public LocalityListViewAdapter(BaseActivity activity, boolean loadInitially, boolean customLocalityMode) {
        init(activity, loadInitially, customLocalityMode);
       inflater = activity.getLayoutInflater();
        context = activity;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setApiCallListener(LocalityListViewAdapter$ApiCallListener listener) {
        apiCallListener = listener;
    }



    private void init(BaseActivity activity, boolean loadInitially, boolean customLocalityMode) {
        this.activity = activity;
        this.customLocalityMode = customLocalityMode;

        if (loadInitially) {
            loadFromDatabase();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs on the filter's worker thread. The call is synchronous, so the callback has filled the
     * list when it is returned. A null word is searched as an empty string.
     */
    private List<Locality> searchRemote(String word) {
        word = word == null ? "" : word.trim();
        final List<Locality> localities = new ArrayList<>();


        ApiClient client = ApiClient.createSync(activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                if(apiCallListener != null){
                    apiCallListener.onApiCallFinished();
                }

                if (result.isSuccessful()) {
                    lastLoadResult = LocalityListViewAdapter$LoadResult.SUCCESS;
                    ArrayList<Locality> rawLocalities = (ArrayList<Locality>) result.getResponse();
                    if (rawLocalities != null) {
                        for (Locality locality : rawLocalities) {
                            // ArrayList.contains compares with Locality.equals, so a remote hit
                            // equal to a saved locality gets the history icon.
                            if (allLocalities.contains(locality)) {
                                locality.previouslySearched = true;
                            }
                            localities.add(locality);
                        }
                    }
                } else {
                    // Every unsuccessful result counts as NO_INTERNET, whatever the cause.
                    lastLoadResult = LocalityListViewAdapter$LoadResult.NO_INTERNET;
                }
            }
        });
        client.setDelay(200);
        // Started is reported just before the call and finished at the top of the callback, so the
        // two calls bracket the remote request.
        if(apiCallListener != null){
            apiCallListener.onApiCallStarted();
        }
        // The API type depends on customLocalityMode; the last known location is sent along with
        // the word.
        client.call(customLocalityMode ? ApiClient.ApiType.CustomLocalityAutoComplete : ApiClient.ApiType.LocationGoogleAutoComplete, word, LocationHelper.getLastKnownLocation(context));


        return localities;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence cs) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint returns empty results with count 0, which publishResults
                    // treats as nothing found.
                    if (cs != null) {
                        // lastQuery is written here on the filter thread, while the UI runnable
                        // below reads the captured local copy.
                        final String query = lastQuery = cs.toString().trim();

                        // Quick local pass: the UI thread shows up to five saved localities whose
                        // text starts with the query, or the first five for an empty query, before
                        // the remote search returns. Example: with saved Pune, Patna and Delhi,
                        // the query "p" shows Pune and Patna at once.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (lock) {
                                    displayedLocalities.clear();

                                    for (Locality locality : allLocalities) {
                                        if(displayedLocalities.size()<5){
                                            if(locality.toString().toLowerCase().startsWith(query.toLowerCase()) || query.isEmpty()){
                                                displayedLocalities.add(locality);
                                            }
                                        }else{
                                            break;
                                        }

                                    }
                                    LocalityListViewAdapter.this.notifyDataSetChanged();
                                }

                            }
                        });

                        List<Locality> newLocalities = new ArrayList<Locality>();
                        // An empty query skips the remote call and returns an empty list;
                        // publishResults then invalidates the list and reports SUCCESS, while the
                        // quick list of the first five saved localities stays in
                        // displayedLocalities.
                        if(query.length() > 0){
                            newLocalities.addAll(searchRemote(query));
                            // A saved locality that matches the prefix is appended with the
                            // history flag only if no remote entry has the same location. Example:
                            // the query "pu" with remote Pune and saved Pune and Puri yields the
                            // remote Pune plus the saved Puri.
                            for (Locality locality : allLocalities) {
                                boolean remoteContains = false;

                                for (Locality remoteLocality : newLocalities) {
                                    if (remoteLocality.isSameLocation(locality)) {
                                        remoteContains = true;
                                        break;
                                    }
                                }

                                if ((locality.toString().toLowerCase().startsWith(query.toLowerCase())) && !remoteContains) {
                                    locality.previouslySearched = true;
                                    newLocalities.add(locality);

                                }
                            }
                        }
                        Collections.sort(newLocalities, new Locality$PreviouslySearchedComparator());
                        // The results get a copy, so later changes to newLocalities do not reach
                        // the shown list.
                        filterResults.values = new ArrayList<>(newLocalities);
                        filterResults.count = newLocalities.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence query, FilterResults filterResults) {

                    // Late results from an older query are dropped. Example: type "pu" and then
                    // "pun"; if the "pu" results arrive after lastQuery became "pun", they are
                    // ignored.
                    if (query.toString().trim().equals(lastQuery)) {

                        synchronized (lock) {

                            // Non-empty results replace the displayed rows and report SUCCESS.
                            if (filterResults != null && filterResults.count > 0) {
                                displayedLocalities.clear();
                                displayedLocalities.addAll(new ArrayList<Locality>((ArrayList<Locality>) filterResults.values));

                                if(onLoadListener != null)
                                    onLoadListener.onLoadResult(LocalityListViewAdapter$LoadResult.SUCCESS);

                                LocalityListViewAdapter.this.notifyDataSetChanged();

                            } else {

                                // Empty results keep the current rows but invalidate the view;
                                // NO_LOCALITY is reported only for a non-empty query whose remote
                                // call did not fail.
                                LocalityListViewAdapter.this.notifyDataSetInvalidated();


                                if(!lastQuery.isEmpty() && lastLoadResult != LocalityListViewAdapter$LoadResult.NO_INTERNET){
                                    if(filterResults == null || (filterResults != null && filterResults.count == 0)){
                                        if(onLoadListener != null){
                                            onLoadListener.onLoadResult(LocalityListViewAdapter$LoadResult.NO_LOCALITY);
                                        }
                                    }
                                }
                            }

                        }

                        // Runs after the branch above. An empty query always gets SUCCESS and a
                        // failed remote call gets NO_INTERNET, so a failed call that still had
                        // local matches yields SUCCESS followed by NO_INTERNET.
                        if (onLoadListener != null) {
                            if (lastQuery.isEmpty()) {
                                onLoadListener.onLoadResult(LocalityListViewAdapter$LoadResult.SUCCESS);
                            } else if (lastLoadResult == LocalityListViewAdapter$LoadResult.NO_INTERNET) {
                                onLoadListener.onLoadResult(LocalityListViewAdapter$LoadResult.NO_INTERNET);
                            }
                        }
                    }
                }
            };
        }
        return filter;
    }

    @Override
    public int getCount() {
        return displayedLocalities.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null instead of throwing.
        return position < displayedLocalities.size() ? displayedLocalities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Locality locality = (Locality) getItem(position);
        LocalityListViewAdapter$LocalityHolder holder = null;
        // Rows are recycled: a new row gets a holder stored in its tag, and a reused row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_locality_autocomplete, parent, false);
            holder = new LocalityListViewAdapter$LocalityHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (LocalityListViewAdapter$LocalityHolder) convertView.getTag();
        }

        holder.descriptionView.setText(locality.getSecondaryName());
        holder.titleView.setText(locality.getShortName());
        // The history icon marks saved localities and remote hits equal to a saved one; all others
        // get the location outline.
        holder.iconView.setImageResource(locality.previouslySearched ? R.drawable.past : R.drawable.location_outline);

        return convertView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onLoadListener must be set before any text change, since both branches call it directly.
        // Emptiness is tested on the untrimmed text, so a lone space counts as searching while the
        // filter receives "".
        String term = s.toString().trim();
        if (s.length() != 0) {
            onLoadListener.onSearching();
        }else{
            onLoadListener.onSearchCleared();
        }
        getFilter().filter(term);
    }

    /**
     * Reads all saved localities, reverses the loaded order, flags each one as previously
     * searched, keeps only those that are not sublocalities and refreshes the filter when no query
     * is active.
     */
    public void loadFromDatabase() {
        // The runnable is built once and reused by later calls.
        if (loaderThread == null) {
            loaderThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Locality> loadedLocalities = DatabaseManager.getInstance().getLocalityDao().loadAll();
                    if (loadedLocalities == null) {
                        loadedLocalities = new ArrayList<Locality>();
                    } else {
                        Collections.reverse(loadedLocalities);
                        for (Locality locality : loadedLocalities) {
                            locality.previouslySearched = true;
                        }
                    }

                    synchronized (allLocalities) {
                        allLocalities.clear();
                        for(Locality locality : loadedLocalities){
                            if(!locality.isSublocality()){
                                allLocalities.add(locality);
                            }
                        }

                        // With no active query, the empty filter pass shows the first five saved
                        // localities again.
                        if (lastQuery.isEmpty()) {
                            getFilter().filter("");
                        }
                    }

                }
            });
        }

        try {
            loaderThread.run();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    public void setOnLoadListener(LocalityListViewAdapter$OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }


}
