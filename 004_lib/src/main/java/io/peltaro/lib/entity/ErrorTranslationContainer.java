/*
 * Keeps a list of error translations and the time, in epoch milliseconds, when it was last
 * replaced.
 */
package io.peltaro.lib.entity;

import java.util.ArrayList;
import java.util.List;

public class ErrorTranslationContainer {

    private List<ErrorTranslation> mErrorTranslations = new ArrayList<>();
    private long mLastUpdate;

    public ErrorTranslationContainer(final List<ErrorTranslation> errorTranslations) {
        setErrorTranslations(errorTranslations);
    }

    public List<ErrorTranslation> getErrorTranslations() {
        return mErrorTranslations;
    }

    public void setErrorTranslations(final List<ErrorTranslation> errorTranslations) {
        // Copies the given entries into the container's own list, so later changes to the caller's
        // list do not show here, though the getter returns this list itself.
        mErrorTranslations.clear();
        mErrorTranslations.addAll(errorTranslations);
        mLastUpdate = System.currentTimeMillis();
    }

    public long getLastUpdate() {
        return mLastUpdate;
    }
}
