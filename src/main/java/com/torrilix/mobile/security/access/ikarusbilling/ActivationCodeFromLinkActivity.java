/*
 * Takes an activation code from the user-info part of the launching intent's data URI and passes
 * it to the product's activation code handler. Each path, including a missing intent, URI, code or
 * handler, ends in finish() through the finally block.
 */
package com.torrilix.mobile.security.access.ikarusbilling;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import unnamed.ActivationCodeHandler;
import unnamed.AppFeatures;
import unnamed.AppLog;

public final class ActivationCodeFromLinkActivity extends Activity
{
	
	/*---OVERRIDDEN METHODS---*/
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected final void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		try
		{
			if( this.getIntent() != null )
			{
				final Uri uri = this.getIntent().getData();
				if( uri != null )
				{
					final String activationCode = uri.getUserInfo();
					if( activationCode != null )
					{
						final ActivationCodeHandler activationCodeHandler
							= AppFeatures.getActivationCodeHandler();
						// A null handler means the product takes no activation links, so the link
						// is only logged.
						if( activationCodeHandler == null )
						{
							AppLog.w( "Activation code link received, but product "
								+ "does not support such links" );
						}
						else
						{
							activationCodeHandler.handleActivationCode( this, activationCode );
						}
					}
					else
					{
						AppLog.d( "URI getUserInfo returned null" );
					}
				}
				else
				{
					AppLog.d( "getIntent().getData() returned null" );
				}
			}
		}
		finally
		{
			// This runs even if the handler throws, so the activity is always closed after one
			// pass.
			this.finish();			
		}
	}
}
