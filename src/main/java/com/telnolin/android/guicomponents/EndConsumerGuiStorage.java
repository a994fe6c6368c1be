/*
 * Holds the user-interface preferences as seven boolean observable keys on one singleton storage,
 * each stored under a name from prefixKey. Four keys default to false, and three default to true:
 * SHOW_VIRUS_INFECTION, SECURITY_ADVISOR_ENABLED and PERMANENT_NOTIFICATION_ENABLED. Callers
 * subscribe through addListeners, which registers on the shared INSTANCE, and receive each change
 * through notifyListener, which forwards it to onKeyChanged. dump reads every key for a text
 * snapshot.
 */
package com.telnolin.android.guicomponents;

import android.content.Context;

import com.telnolin.android.commonappcomponents.ObservableKey;

import java.util.Collection;

import unnamed.ObservableStorage;
import unnamed.PreferenceFactory;

final public class EndConsumerGuiStorage extends ObservableStorage<EndConsumerGuiStorage.GuiStorageListener> {
    
    public interface GuiStorageListener {
        void onKeyChanged(ObservableKey<?, GuiStorageListener> key);
    }
    
    /**
     * Must stay above the key fields: static initialisers run in textual order, and every key is
     * created through INSTANCE.createKey.
     */
    public static final EndConsumerGuiStorage INSTANCE = new EndConsumerGuiStorage();
    
    public static String prefixKey(final String key) {
        
        // For example, "SETUP_COMPLETED" becomes
        // "com.telnolin.android.endconsumergui.SETUP_COMPLETED".
        return "com.telnolin.android.endconsumergui." + key;
        
    }
    
    
    public static final ObservableKey<Boolean, GuiStorageListener> LAUNCH_GUI_AT_NEXT_PROCESS_START = INSTANCE.createKey(PreferenceFactory.booleanPreference(
            prefixKey("LAUNCH_GUI_AT_NEXT_PROCESS_START"), false));
    public static final ObservableKey<Boolean, GuiStorageListener> SETUP_COMPLETED = INSTANCE.createKey(PreferenceFactory.booleanPreference(prefixKey("SETUP_COMPLETED"),
            false));
    public static final ObservableKey<Boolean, GuiStorageListener> SHOW_VIRUS_INFECTION = INSTANCE.createKey(PreferenceFactory.booleanPreference(
            prefixKey("SHOW_VIRUS_INFECTION"), true));
    public static final ObservableKey<Boolean, GuiStorageListener> SECURITY_ADVISOR_ENABLED = INSTANCE.createKey(PreferenceFactory.booleanPreference(
            prefixKey("SECURITY_ADVISOR_ENABLED"), true));
    public static final ObservableKey<Boolean, GuiStorageListener> FIRST_UPDATE_RUNNING_DIALOG_SHOWED = INSTANCE.createKey(PreferenceFactory.booleanPreference(
            prefixKey("FIRST_UPDATE_RUNNING_DIALOG_SHOWED"), false));
    public static final ObservableKey<Boolean, GuiStorageListener> ALL_POLICIES_ACCEPTED = INSTANCE.createKey(PreferenceFactory.booleanPreference(
            prefixKey("ALL_POLICIES_ACCEPTED"), false));
    public static final ObservableKey<Boolean, GuiStorageListener> PERMANENT_NOTIFICATION_ENABLED = INSTANCE.createKey(PreferenceFactory.booleanPreference(
            prefixKey("PERMANENT_NOTIFICATION_ENABLED"), true));
    
    
    //
    // public methods
    //
    
    public static void addListeners(final GuiStorageListener l, final Collection<ObservableKey<?, GuiStorageListener>> keys) {
        
        // Delegates to the shared INSTANCE, so every listener registered here belongs to the same
        // storage whose keys are the static fields above.
        INSTANCE.registerListeners(l, keys);
        
    }
    
    /**
     * @param context
     *            the current context
     * @return a dump of the preference states
     */
    public static String dump(@SuppressWarnings("unused") final Context context) {
        
        // Builds one "NAME: value" line per key from that key's current get() value, in
        // declaration order, and ends with an extra blank line; the context parameter is not read.
        // A key added above must also be added here to appear in the dump.
        return "EndConsumerGuiStorage: \n" +
                "LAUNCH_GUI_AT_NEXT_PROCESS_START: " + LAUNCH_GUI_AT_NEXT_PROCESS_START.get() + "\n" +
                "SETUP_COMPLETED: " + SETUP_COMPLETED.get() + "\n" +
                "SHOW_VIRUS_INFECTION: " + SHOW_VIRUS_INFECTION.get() + "\n" +
                "SECURITY_ADVISOR_ENABLED: " + SECURITY_ADVISOR_ENABLED.get() + "\n" +
                "FIRST_UPDATE_RUNNING_DIALOG_SHOWED: " + FIRST_UPDATE_RUNNING_DIALOG_SHOWED.get() + "\n" +
                "ALL_POLICIES_ACCEPTED: " + ALL_POLICIES_ACCEPTED.get() + "\n" +
                "PERMANENT_NOTIFICATION_ENABLED: " + PERMANENT_NOTIFICATION_ENABLED.get() + "\n" +
                "\n";
    }
    
    
    //
    // Overridden methods
    //
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyListener(final GuiStorageListener l, final ObservableKey<?, GuiStorageListener> key) {
        // Passes the changed key straight to the listener, which must compare it against the
        // static key fields to tell which preference changed.
        l.onKeyChanged(key);
    }
    
    
}
