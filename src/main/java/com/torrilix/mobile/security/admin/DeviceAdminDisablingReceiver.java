package com.torrilix.mobile.security.admin;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.AntiVirusAccess;
import unnamed.AppLog;
import unnamed.AppSettings;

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
		try
		{
			final String szUrl
				= AppSettings.getInstance().getDeviceAdminDisableUrl();
			// A URL setting equal to "" skips the request.
			if( !szUrl.equals( "" ) )
			{
				// String.replace substitutes every literal "$imei" in the URL.
				final String szUrlWithMetaData = szUrl.replace( "$imei",
					AntiVirusAccess.getImei() );
				final HttpClient httpclient = new DefaultHttpClient();
				final HttpGet httpgetUrl = new HttpGet( szUrlWithMetaData );
				
				// The response is ignored. Any failure, including no network, is caught below, so
				// onDisabled never throws.
				httpclient.execute( httpgetUrl );
			}
		}
		catch( final Exception exception )
		{
			AppLog.e( "Device admin disabled, but cannot send request, reason: ",
				exception );
		}
	}
}
