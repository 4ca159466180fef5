/*
 * Eager singleton facade for LAN search. prepare, start and stop all reach the service through the
 * same SearchService.getInstance() call, so prepare only moves the service's creation earlier. The
 * caller's ErrorCallback goes through unchanged.
 */
package com.galdarix.uhome.search.api;

import com.galdarix.uhome.search.service.SearchService;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ICallback;

/**
 * Entry of LAN search for uSDKManager, over search.service.SearchService.
 */
public class SearchManager {

    private static final SearchManager INSTANCE = new SearchManager();

    private ICallback searchScanCallback;

    private SearchManager() {
    }

    public static SearchManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the search service, which registers the search protocols and its bus listener.
     */
    public void prepare() {
        SearchService.getInstance();
    }

    public void setSearchScanCallback(ICallback callback) {
        // Only stores the callback; a later call replaces it, and null clears it.
        this.searchScanCallback = callback;
    }

    public void start(ErrorCallback callback) {
        SearchService.getInstance().start(callback);
    }

    public void stop(ErrorCallback callback) {
        SearchService.getInstance().stop(callback);
    }
}
