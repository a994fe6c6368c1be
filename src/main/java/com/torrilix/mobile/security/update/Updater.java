/*
 * Singleton that runs at most one update at a time and reports it to screen listeners. A non-null
 * state doubles as the running flag: markStarted sets it under the object lock, UpdateTask
 * replaces it with progress through setState, and finish clears it. start therefore refuses a
 * second update until the task ends or fails to launch. Notifications go through a
 * ListenerDispatcher. Static helpers read scan engine, antispam engine and database metadata for
 * display and for the update request.
 */
package com.torrilix.mobile.security.update;

import com.torrilix.mobile.security.scanner.VirusScanner;

import unnamed.AppLog;
import unnamed.AppSettings;
import unnamed.ListenerDispatcher;
import unnamed.MainScreenListener;
import unnamed.UpdateFinishedNotification;
import unnamed.UpdateInfo;
import unnamed.UpdateStartedNotification;
import unnamed.UpdateStateChangedNotification;

public final class Updater 
{
    /**
     * Check and set happen under one lock, so two concurrent start calls cannot both see a null
     * state.
     */
    private synchronized boolean markStarted() 
    {
        boolean result;
        if (this.state == null)
        {
            this.state = UpdateInfo.INITIAL;
            result = true;
        }
        else
        {
            result = false;
        }
        return result;
    }

    
    public final synchronized boolean isRunning() 
    {
        return getState() != null;
    } 
    
    public final synchronized UpdateInfo getState()
    {
        return this.state;
    }

    /**
     * Called after every task end and when launching fails; clearing the state is what lets the
     * next start proceed.
     */
    final synchronized void finish() 
    {
        this.state = null;
        AppLog.info("Ended");
    }

    /**
     * Runs once, when the class initializes the singleton, and registers the test update server
     * receiver as a side effect.
     */
    private Updater() 
    {
        super();
        TestUpdateServerReceiver.register();
    }
    
    public final void addListener(final MainScreenListener listener) 
    {
        assert listener != null;
        
        this.dispatcher.addListener(listener);
    }
    
    public final void removeListener(final MainScreenListener listener) 
    {
        assert listener != null;
        
        this.dispatcher.removeListener(listener);
    }
    
    final void notifyStarted() 
    {
        this.dispatcher.dispatch(new UpdateStartedNotification(this));
    }

    final void notifyFinished(final UpdateResult result) 
    {
        assert result != null;
        
        this.dispatcher.dispatch(new UpdateFinishedNotification(this, result));
    }
    
    /**
     * Stores the latest progress, then dispatches a state change; listeners read the new value
     * through getState.
     */
    final synchronized void setState(final UpdateInfo state) 
    {
        this.state = state;
        this.dispatcher.dispatch(new UpdateStateChangedNotification(this));
    }

    public static Updater getInstance() 
    {
        return Updater.instance;
    }

    /**
     * bufferSize must be positive and becomes the per-read chunk size of the download. If creating
     * or executing the task throws, the task reference is dropped and finish clears the state, so
     * a later start can still run.
     */
    @SuppressWarnings("unchecked")
    public final void start(final int bufferSize) 
    {
        assert bufferSize > 0;
        if (!markStarted())
        {
            AppLog.info("Not started because another update is already running");
        }
        else
        {
            AppLog.info("Started");
            try
            {
                this.task = new UpdateTask();
            }
            catch (Exception e) 
            {
                AppLog.logException("Could not create task", e);
                this.task = null;
                finish();
                return;
            }
            try
            {
                this.task.execute(new Integer[] { Integer.valueOf(bufferSize) });
            }
            catch (Exception e) 
            {
                AppLog.logException("Could not execute task", e);
                try
                {
                    this.task.cancel();
                }
                catch (Exception e1) 
                {
                    AppLog.logException("Could not cancel task", e1);
                }
                this.task = null;
                finish();
            }
        }
    }

    private static native ScanEngineMetaData getScanEngineMetaDataImpl();
    
    public static String getScanEngineVersion() 
    {
        final ScanEngineMetaData scanEngineMetaData;
        final String runtimeVersion;
        
        scanEngineMetaData = 
            VirusScanner.getInstance().getScanEngineMetaData();
        if (scanEngineMetaData == null)
        {
            runtimeVersion = "";
        }
        else
        {
            runtimeVersion = 
                (String) 
                    scanEngineMetaData.getVersion().subSequence(0,
                            scanEngineMetaData.getVersion().length() - 2); 
        }
        
        return runtimeVersion;
    }
    
    /**
     * Revision as a decimal string, or empty without metadata, in which case performUpdate sends
     * 0.
     */
    static String getScanEngineRevision() 
    {
        final ScanEngineMetaData scanEngineMetaData;
        final String revision;
        scanEngineMetaData = VirusScanner.getInstance().getScanEngineMetaData();
        if (scanEngineMetaData == null)
        {
            revision = "";
        }
        else
        {
            revision = String.valueOf(scanEngineMetaData.getRevision());
        }
        return revision;
    }
    
    private static native DatabaseMetaData getDatabaseMetaDataImpl();
    
    /**
     * A null result is logged only when the engine is marked installed; null is returned either
     * way.
     */
    public static ScanEngineMetaData getScanEngineMetaData() 
    {
        final ScanEngineMetaData result;
        
        result = getScanEngineMetaDataImpl();
        if (result == null && AppSettings.getInstance().isEngineInstalled())
        {
            AppLog.warn("getScanEngineMetaDataImpl failed");
        }
        
        return result;
    }
    
    private static native AntispamEngineMetaData getAntispamEngineMetaDataImpl();
    
    /**
     * Same trimming as getScanEngineVersion, but here every null result is logged as a warning.
     */
    public static String getAntispamEngineVersion() 
    {
        final String runtimeVersion;
        final AntispamEngineMetaData antispamEngineMetaData;
        
        antispamEngineMetaData = getAntispamEngineMetaDataImpl();
        if (antispamEngineMetaData == null) 
        {
            AppLog.warn("getAntispamEngineMetaDataImpl failed");
            runtimeVersion = "";
        }
        else
        {
            runtimeVersion = 
                (String) 
                    antispamEngineMetaData.getVersion().subSequence(0,
                            antispamEngineMetaData.getVersion().length() - 2); 
        }
        
        return runtimeVersion;
    }

    /**
     * Null when the native call returns nothing; performUpdate then reports database revision 0.
     */
    public static DatabaseMetaData getDatabaseMetaData() 
    {
        DatabaseMetaData result;
        
        result = getDatabaseMetaDataImpl();
        if (result == null) 
        {
            if (AppSettings.getInstance().isEngineInstalled())
            {    
                AppLog.warn("getDatabaseMetaData failed");
            }
            result = null;
        }
        return result;
    }
    
    /**
     * Does nothing when no task has been created yet.
     */
    public final void cancel()
    {
        if(this.task != null)
        {
            this.task.cancel();
        }
    }
    
    private final ListenerDispatcher dispatcher =
            new ListenerDispatcher();
    
    private UpdateTask task = null;
    
    private UpdateInfo state;
    
    private static final Updater instance = 
        new Updater();
}
