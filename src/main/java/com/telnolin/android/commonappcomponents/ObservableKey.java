/*
 * A typed handle to one stored value: it pairs a storage with the preference factory that supplies
 * the value's default, and get and set just pass this key to that storage.
 */
package com.telnolin.android.commonappcomponents;

import unnamed.PreferenceFactory;
import unnamed.Storage;

public final class ObservableKey<Value, StorageListener> {

    public final Storage<StorageListener> storage;
    public final PreferenceFactory<Value> defaultValue;

    public ObservableKey(final Storage<StorageListener> storage, final PreferenceFactory<Value> defaultValue) {
        this.storage = storage;
        this.defaultValue = defaultValue;
    }

    public Value get() {
        return this.storage.getValue(this);
    }

    public void set(final Value value) {
        this.storage.setValue(this, value);
    }
}
