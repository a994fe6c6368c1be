package com.torrilix.mobile.security.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.torrilix.mobile.security.TorrilixApplication;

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

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String,
	 * java.lang.String[])
	 */
	@Override
	public final int delete( final Uri uri, final String szSelection,
			final String[] rgszSelectionArgs )
	{
		// Only openFile is functional. Delete, insert, query and update are no-ops that return 0
		// or null.
		return 0;
	}


	/* (non-Javadoc)
	 * @see android.content.ContentProvider#getType(android.net.Uri)
	 */
	@Override
	public final String getType( final Uri uri )
	{
		return null;
	}



	/* (non-Javadoc)
	 * @see android.content.ContentProvider#insert(android.net.Uri,
	 * android.content.ContentValues)
	 */
	@Override
	public final Uri insert( final Uri uri, final ContentValues contentvalues )
	{
		return null;
	}



	/* (non-Javadoc)
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public final boolean onCreate( )
	{
		return true;
	}


	/* (non-Javadoc)
	 * @see android.content.ContentProvider#openFile(android.net.Uri, java.lang.String)
	 */
	@Override
	public final ParcelFileDescriptor openFile( final Uri uri, final String mode )
		throws FileNotFoundException
	{
		final File cacheDir = this.getContext().getCacheDir();
		// Only the last path segment is used, so any directories in the URI are dropped. That
		// segment is already decoded, so an encoded "..%2F" can still point outside the cache
		// directory; the canonical check below guards against this.
		final File file = new File( cacheDir
			+ File.separator + uri.getLastPathSegment() );

		// only files inside the cache directory may be served
		try
		{
			// The trailing separator stops a sibling such as "cache-other" from passing the prefix
			// test. It also rejects the cache directory itself.
			final String szCacheDir = cacheDir.getCanonicalPath() + File.separator;
			if( !file.getCanonicalPath().startsWith( szCacheDir ) )
			{
				throw new FileNotFoundException( "File outside of cache directory" );
			}
		}
		catch( final IOException exception )
		{
			// openFile may only declare FileNotFoundException, so canonicalization errors are
			// rethrown as that type.
			throw new FileNotFoundException( exception.toString() );
		}

		// The file is always opened read-only, whatever mode the caller requests.
		return ParcelFileDescriptor.open( file, ParcelFileDescriptor.MODE_READ_ONLY );
	}



	/* (non-Javadoc)
	 * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[],
	 * java.lang.String, java.lang.String[], java.lang.String)
	 */
	@Override
	public final Cursor query( final Uri uri, final String[] rgszProjection,
		final String szSelection, final String[] rgszSelectionArgs, final String szSortOrder )
	{
		return null;
	}


	/* (non-Javadoc)
	 * @see android.content.ContentProvider#update(android.net.Uri,
	 * android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	public final int update( final Uri uri, final ContentValues contentvalues,
		final String szSelection, final String[] rgszSelectionArgs )
	{
		return 0;
	}


	/**
	 * Sends a file, given by relative path, by email.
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
		// openFile keeps only the last segment of szPath, so the file must lie directly in the
		// cache directory.
		emailIntent.putExtra( Intent.EXTRA_STREAM, Uri
			.parse( "content://com.torrilix.mobile.security.provider/" + szPath ) );

		final Intent chooser = Intent.createChooser( emailIntent, szChooserDialogueTitle );
		// Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK,
		// because there is no calling activity's task to join.
		chooser.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

		TorrilixApplication.getContext().startActivity( chooser );
	}
}
