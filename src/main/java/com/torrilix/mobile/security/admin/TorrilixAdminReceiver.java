/*
 * Mirrors the device administrator state into the DeviceAdminManager singleton: enabling sets its
 * flag to true and disabling sets it to false, and each change is logged. Password changes are
 * received but do nothing.
 */
package com.torrilix.mobile.security.admin;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppLog;
import unnamed.DeviceAdminManager;

/**
 * Receiver that handles device admin state changes
 * 
 */
public class TorrilixAdminReceiver extends DeviceAdminReceiver
{

	/*---OVERRIDDEN METHODS---*/

	/* (non-Javadoc)
	 * @see android.app.admin.DeviceAdminReceiver#onEnabled(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onEnabled( final Context context, final Intent intent )
	{
		// The system calls this after admin rights are granted, so the flag follows that state.
		DeviceAdminManager.getInstance( ).setEnabled( true );
		AppLog.i( "onEnabled" );
	}

	
	/* (non-Javadoc)
	 * @see android.app.admin.DeviceAdminReceiver#onDisabled(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onDisabled( final Context context, final Intent intent )
	{
		// This runs when admin rights are revoked, so the flag is cleared to match again.
		DeviceAdminManager.getInstance( ).setEnabled( false );
		AppLog.i( "onDisabled" );
	}
	

	/* (non-Javadoc)
	 * @see android.app.admin.DeviceAdminReceiver#onPasswordChanged(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onPasswordChanged( final Context context,  final Intent intent )
	{
		
	}
}
