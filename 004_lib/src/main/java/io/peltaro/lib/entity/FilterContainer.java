package io.peltaro.lib.entity;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the loaded filters and the time in milliseconds when they were last replaced.
 */
public class FilterContainer {

    private static final Logger logger = LoggerFactory.getLogger(FilterContainer.class);

    /**
     * Copy-on-write, so the list can be iterated while it is being reloaded; a reload swaps in a
     * whole new list.
     */
    private volatile Collection<Filter> mFilters = new CopyOnWriteArrayList<>();
    private long mLastUpdate;

    public FilterContainer(JsonArray json) {
        json.forEach(jsonElement -> {
            try {
                // A malformed entry is logged and skipped, so one bad rule does not stop the
                // others from loading.
                mFilters.add(new Filter(jsonElement.getAsJsonObject()));
            } catch (Exception any) {
                logger.error("Error loading Filter", any);
            }
        });
        mLastUpdate = System.currentTimeMillis();
    }

    public Collection<Filter> getFilters() {
        return mFilters;
    }

    public void setFilters(ArrayList<Filter> filters) {
        // Copies the caller's plain list, so the filters stay copy-on-write.
        mFilters = new CopyOnWriteArrayList<>(filters);
        mLastUpdate = System.currentTimeMillis();
    }

    public void setFilters(JsonArray json) {
        Collection<Filter> filters = new CopyOnWriteArrayList<>();
        // Unlike the constructor, any bad entry aborts here and leaves the old filters in place.
        json.forEach(jsonElement -> filters.add(new Filter(jsonElement.getAsJsonObject())));
        mFilters = filters;
        mLastUpdate = System.currentTimeMillis();
    }

    public long getLastUpdate() {
        return mLastUpdate;
    }
}
