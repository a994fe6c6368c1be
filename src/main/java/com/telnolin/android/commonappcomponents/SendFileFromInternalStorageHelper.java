package com.telnolin.android.commonappcomponents;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Content provider that serves files from the cache directory read-only, with a helper
 * to send such a file by email
 *
 */
public final class SendFileFromInternalStorageHelper extends ContentProvider
{
	public static final String AUTHORITY = "com.torrilix.mobile.security.provider";

	/**
	 * The directory whose files this provider serves.
	 */
	public static File getInternalStorageDir( final Context context )
	{
		return context.getCacheDir();
	}

	@Override
	public final int delete( final Uri uri, final String szSelection,
			final String[] rgszSelectionArgs )
	{
		// Only openFile is functional. Delete, insert, query and update are no-ops that return 0
		// or null.
		return 0;
	}

	@Override
	public final String getType( final Uri uri )
	{
		return null;
	}

	@Override
	public final Uri insert( final Uri uri, final ContentValues contentvalues )
	{
		return null;
	}

	@Override
	public final boolean onCreate( )
	{
		return true;
	}

	@Override
	public final ParcelFileDescriptor openFile( final Uri uri, final String mode )
		throws FileNotFoundException
	{
		final File cacheDir = getInternalStorageDir( this.getContext() );
		// Only the last path segment is used, so any directories in the URI are dropped.
		final File file = new File( cacheDir
			+ File.separator + uri.getLastPathSegment() );

		// only files inside the cache directory may be served
		try
		{
			final String szCacheDir = cacheDir.getCanonicalPath() + File.separator;
			if( !file.getCanonicalPath().startsWith( szCacheDir ) )
			{
				throw new FileNotFoundException( "File outside of cache directory" );
			}
		}
		catch( final IOException exception )
		{
			throw new FileNotFoundException( exception.toString() );
		}

		// The file is always opened read-only, whatever mode the caller requests.
		return ParcelFileDescriptor.open( file, ParcelFileDescriptor.MODE_READ_ONLY );
	}

	@Override
	public final Cursor query( final Uri uri, final String[] rgszProjection,
		final String szSelection, final String[] rgszSelectionArgs, final String szSortOrder )
	{
		return null;
	}

	@Override
	public final int update( final Uri uri, final ContentValues contentvalues,
		final String szSelection, final String[] rgszSelectionArgs )
	{
		return 0;
	}

	/**
	 * Sends a file of the cache directory, given by relative path, by email.
	 *
	 * @param szEmail
	 *            The email address of the receiver.
	 * @param szChooserDialogueTitle
	 *            The title of the chooser dialogue.
	 * @param szPath
	 *            The relative path of the file to send.
	 * @param szEmailSubject
	 *            The subject of the email.
	 * @param szEmailBody
	 *            The body of the email.
	 */
	public static void sendFileByEmail( final String szEmail,
		final String szChooserDialogueTitle, final String szPath, final String szEmailSubject,
		final String szEmailBody )
	{
		final Intent emailIntent = new Intent( android.content.Intent.ACTION_SEND );
		final String[] szEmails = { szEmail };

		emailIntent.setType( "message/rfc822" );
		emailIntent.putExtra( Intent.EXTRA_EMAIL, szEmails );
		emailIntent.putExtra( Intent.EXTRA_SUBJECT, szEmailSubject );
		emailIntent.putExtra( Intent.EXTRA_TEXT, szEmailBody );
		emailIntent.putExtra( Intent.EXTRA_STREAM, Uri
			.parse( "content://" + AUTHORITY + "/" + szPath ) );
		emailIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );

		final Intent chooser = Intent.createChooser( emailIntent, szChooserDialogueTitle );
		// Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
		chooser.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

		TorrilixApplication.getAppContext().startActivity( chooser );
	}
}
