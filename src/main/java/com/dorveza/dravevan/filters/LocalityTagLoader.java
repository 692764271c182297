/*
 * Loads cuisines on a background loader thread and records the popular ones in AppDataManager.
 * When AppDataManager holds cuisine names, the matching rows are read from the database. If none
 * are found or the cuisine sync is due, a server fetch through ApiClient.createSync runs and the
 * database is queried again. The popular ones among the results are then sorted by name and
 * stored. Without names, a server fetch is started only when the database has no cuisines, and an
 * empty list is returned. The result is handed to onCuisinesLoaded, which subclasses override.
 */
package com.dorveza.dravevan.filters;

import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Cuisine;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalityTagLoader extends SimpleAsyncTaskLoader {

    Context context;

    public LocalityTagLoader(Context context) {
        super(context, false);
        this.context = context;
    }


    @Override
    protected void releaseResult(Object o) {
        // The object is the list returned by loadInBackground, cast back for the hook.
        onCuisinesLoaded((List) o);
    }

    @Override
    public Object loadInBackground() {
        return loadCuisines();
    }

    public List<Cuisine> loadCuisines() {
        List<Cuisine> cuisines = new ArrayList<>();
        List<Cuisine> popularCuisines = new ArrayList<>();
        // The stored names serve as the ids passed to findByIds.
        if (AppDataManager.getInstance().getCuisineNames().size() > 0) {
            List<String> cuisineIds = AppDataManager.getInstance().getCuisineNames();
            cuisines = DatabaseManager.getInstance().getCuisineDao().findByIds(cuisineIds);

            //To handle full cuisine sync
            SyncHelper cuisineSyncHelper = new SyncHelper(context, SyncKeys.CUISINE);
            // The sync is awaited before this second query, so it finds the synced data.
            if (cuisines.size() < 1 || cuisineSyncHelper.isSyncRequired()) {
                ApiClient.createSync(context, null).call(ApiClient.ApiType.GetCuisinesFromServer, context);
                cuisines = DatabaseManager.getInstance().getCuisineDao().findByIds(cuisineIds);
            }
            // Only this branch collects popular cuisines.
            for (Cuisine cuisine : cuisines) {
                if (cuisine.getPopular() == true) {
                    popularCuisines.add(cuisine);
                }
            }
        } else {
            List<Cuisine> availableCuisines = DatabaseManager.getInstance().getCuisineDao().loadAllSortedByName();
            if (availableCuisines.size() < 1) {
                // The completion callback is empty, so this load still returns an empty list and
                // fetched data is seen only on a later load.
                syncCuisines();
            }
        }
        Collections.sort(popularCuisines, Cuisine.nameComparator);
        // Runs in both branches, so when no names are stored the popular list is replaced by an
        // empty one.
        AppDataManager.getInstance().setCuisines(popularCuisines);
        return cuisines;
    }


    /**
     * Called from releaseResult with the loaded list; the base version does nothing.
     */
    protected void onCuisinesLoaded(List<Cuisine> cuisines) {

        //To be implemented by inheriting class
    }

    public void syncCuisines() {
        ApiClient.create(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult apiCallResult) {

            }
        }).call(ApiClient.ApiType.GetCuisinesFromServer, context);
    }

}
