package com.torrilix.mobile.security.admin;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnolin.android.internal.utils.Log;

import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.AppSettings;
import unnamed.DeviceIdentity;

/**
 * When device admin is turned off, this sends an HTTP GET to the configured URL with the device
 * IMEI filled in.
 */
public final class DeviceAdminDisablingReceiver extends DeviceAdminReceiver
{
	
	/*---OVERRIDDEN METHODS---*/
	
	/* (non-Javadoc)
	 * @see android.app.admin.DeviceAdminReceiver#onDisabled(android.content.Context, android.content.Intent)
	 */
	@Override
	public final void onDisabled( final Context context, final Intent intent )
	{
		// The callback runs on the main thread, where Android refuses network access, so the
		// request goes out on its own thread.
		new Thread( () -> {
			try
			{
				final String szUrl
					= AppSettings.DEVICE_ADMIN_DISABLE_URL.get( context );
				// A URL setting equal to "" skips the request.
				if( !szUrl.equals( "" ) )
				{
					// String.replace substitutes every literal "$imei" in the URL.
					final String szUrlWithMetaData = szUrl.replace( "$imei",
						DeviceIdentity.getDeviceId( context ) );
					final HttpURLConnection connection
						= (HttpURLConnection) new URL( szUrlWithMetaData ).openConnection();
				
					// The response is ignored. Any failure, including no network, is caught below, so
					// the thread never throws.
					connection.getResponseCode();
					connection.disconnect();
				}
			}
			catch( final Exception exception )
			{
				Log.e( "Device admin disabled, but cannot send request, reason: ",
					exception );
			}
		} ).start();
	}
}
