/*
 * Keeps in-app purchasing licence state as three observable preference keys on one shared
 * singleton: a licence-valid flag, a purchase date and an auto-renewal flag. Each key is stored
 * under a name built by prefixKey, with a default of false or 0. Listeners get changes through the
 * single onKeyChanged callback, which notifyListener forwards to.
 */
package com.telnolin.android.googlebilling;

import com.telnolin.android.commonappcomponents.ObservableKey;

import unnamed.ObservableStorage;
import unnamed.PreferenceFactory;

public final class GooglePlayPurchasingStorage extends ObservableStorage<GooglePlayPurchasingStorage.PurchasingStorageListener> {
    
    public interface PurchasingStorageListener {
        void onKeyChanged(ObservableKey<?, PurchasingStorageListener> key);
    }
    
    
    /**
     * Evaluates to 60,000: the int product 1000 * 60 is multiplied by 1L, so the result is a long.
     */
    public static final long KEEP_LICENSE_PERIOD = 1000 * 60 * 1L;
    
    public static final GooglePlayPurchasingStorage INSTANCE = new GooglePlayPurchasingStorage();
    
    public static String prefixKey(final String key) {
        
        // All keys of this storage share this prefix, so "PURCHASE_DATE" is stored as
        // "com.telnolin.android.lite.googlebilling.PURCHASE_DATE".
        return "com.telnolin.android.lite.googlebilling." + key;
        
    }
    
    
    /**
     * Static fields initialise in textual order. INSTANCE must stay declared above the keys, or
     * createKey would be called on null.
     */
    public static final ObservableKey<Boolean, PurchasingStorageListener> USER_HAS_VALID_LICENSE = INSTANCE.createKey(PreferenceFactory.booleanPreference(
            prefixKey("USER_HAS_VALID_LICENSE"), false));
    
    public static final ObservableKey<Long, PurchasingStorageListener> PURCHASE_DATE = INSTANCE.createKey(PreferenceFactory.longPreference(
            prefixKey("PURCHASE_DATE"), 0L));
    
    public static final ObservableKey<Boolean, PurchasingStorageListener> LICENSE_IS_AUTORENEWED = INSTANCE.createKey(PreferenceFactory.booleanPreference(
            prefixKey("LICENSE_IS_AUTORENEWED"), false));
    
    
    /** {@inheritDoc} */
    @Override
    public void notifyListener(final PurchasingStorageListener l, final ObservableKey<?, PurchasingStorageListener> key) {
        
        // Forwards the changed key as it is; this storage adds no filtering or per-key dispatch.
        l.onKeyChanged(key);
        
    }
    
}
