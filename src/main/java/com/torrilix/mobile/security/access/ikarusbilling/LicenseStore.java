package com.torrilix.mobile.security.access.ikarusbilling;

import com.torrilix.mobile.security.TorrilixApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Set;

import unnamed.AppFeatures;
import unnamed.AppLog;
import unnamed.LicenseManager;

/**
 * Singleton class for accessing torrilix billing license store, implements wrapper for some 
 * torrilix billing functions
 * 
 */
public final class LicenseStore
{

	/*---ATTRIBUTES---*/
	
	/**
	 * Static instance of this class, because singleton
	 * 
	 */
	private static final LicenseStore instance = new LicenseStore();
	

	/*---CONSTRUCTORS---*/
	
	/**
	 * Private construtor for singleton
	 */
	private LicenseStore( )
	{
		// Only the static instance field creates an object; all callers share it through
		// getInstance().
		super( );
	}
	

	/*---METHODS---*/
	
	
	/**
	 * Static method to get this singleton instance
	 * 
	 * @return The singleton instance
	 */
	public static LicenseStore getInstance( )
	{
		return LicenseStore.instance;
	}
	
	
	/**
	 * Checks, if there is a valid license for one of the e-mail addresses registered
	 * on the device
	 * 
	 * @return true, if a valid license was found, false otherwise
	 */
	public synchronized boolean hasValidLicenseForEmail( )
	{
		// Checks each address for both license types and stops at the first address that has
		// either one. An empty address set returns false.
		boolean isValid = false;
		
		final Set<String> rgEmails = AppFeatures.getAccounts().getEmailAddresses();
		if (!rgEmails.isEmpty())
		{
			for (final String szEmail : rgEmails)
			{
				// Both native checks run for every address, even when the first one already
				// succeeds.
				final boolean isValidMariner = LicenseStore.isValidImpl("ELECOM", szEmail);
				final boolean isValidVvp = LicenseStore.isValidImpl("ELECOMVVP", szEmail);
				
				if (isValidMariner || isValidVvp)
				{
					isValid = true;
					break;
				}
			}
		}
		else
		{
			AppLog.i("No email address registered on the device, aborting license check");
		}
		return isValid;
	}
	
	
	/**
	 * Returns the serial number from the license file
	 * 
	 * @return The serial number or null if no license file is present
	 */
	public String getSerialNumber( )
	{
		// getLicenseMetaData is synchronized, so this read still locks on the singleton.
		final TorrilixLicenseMetaData licenseMetaData = this.getLicenseMetaData( );
		return licenseMetaData == null ? null : licenseMetaData.getSerialNumber( );
	}
	
	
	/**
	 * Returns the expiration date from the license file
	 * 
	 * @return The expiration date or null if no license file is present
	 */
	public Calendar getExpirationDate( )
	{
		final TorrilixLicenseMetaData licenseMetaData = this.getLicenseMetaData( );
		return licenseMetaData == null ? null : licenseMetaData.getExpirationDate( );
	}
	
	
	/**
	 * Loads a license from the given file
	 * 
	 * @param fileLicense The given license file
	 * @param szPassword The given password to decrypt the license
	 * 
	 * @return true, if the license could be loaded successfully, false otherwise
	 */
	public synchronized boolean importFromFile( final File fileLicense, final String szPassword )
	{
		// Assertions are normally disabled at runtime on Android, so these checks usually do not
		// execute.
		assert fileLicense != null;
		assert szPassword != null;

		AppLog.i( "Importing license from file: " + fileLicense.toString() );
		
		boolean licenseImported = false;
		// A missing file returns false and never reaches the native import.
		if( !fileLicense.exists() )
		{
			AppLog.w( "File " + fileLicense + " does not exist!" );
		}
		else
		{
			licenseImported = LicenseStore.importFromFileImpl(
				fileLicense.toString(), szPassword );
			if( licenseImported )
			{
				// The license manager is reloaded only after a successful import, so it picks up
				// the new license.
				LicenseManager.getInstance( ).reload( );
			}
		}
		
		return licenseImported;
	}
	
	
	/**
	 * Loads a license from the given string
	 * 
	 * @param szLicense The given license string
	 * @param szPassword The given password to decrypt the license
	 * 
	 * @return true, if the license could be loaded successfully, false otherwise
	 */
	public synchronized boolean importFromString( final String szLicense,
		final String szPassword )
	{
		assert szLicense != null;
		AppLog.i( "Importing license from string: " + szLicense );
		
		File fileLicense = null;
		boolean licenseImported = false;
		try
		{
			// The native import only accepts a path, so the string is written to a temporary file
			// in the cache directory first. The finally block deletes that file whether or not the
			// import succeeded.
			fileLicense = File.createTempFile( "ikarusfileimport", null,
				TorrilixApplication.getContext().getCacheDir() );
			
			BufferedWriter writer = new BufferedWriter( new FileWriter( fileLicense ) );
			writer.write( szLicense );
			writer.close();
			// This call is also synchronized on the same instance. The lock is reentrant, so
			// nesting it here does not block.
			licenseImported = this.importFromFile( fileLicense, szPassword );
		}
		catch( final IOException exception )
		{
			AppLog.w( exception.toString() );
		}
		finally
		{
			if( fileLicense != null )
			{
				fileLicense.delete();
			}
		}
		
		return licenseImported;
	}
	
	
	/**
	 * Checks if there is a valid mSS license installed
	 * 
	 * @param szType The type of the license <i>ELECOM</i> or <i>ELECOMVVP</i>.
	 * @param partnerMail e-Mail address the license is checked for.
	 * 
	 * @return true, if a license was found, false otherwise
	 */
	private static native boolean isValidImpl( final String szType,
		final String partnerMail );
	
	
	/**
	 * Returns the meta data from the license file, if available
	 * 
	 * @param szSerialNumber The type of the license <i>ELECOM</i> or <i>ELECOMVVP</i>
	 * 
	 * @return The meta data or null if no license file is present 
	 */
	private static native TorrilixLicenseMetaData getLicenseMetaDataImpl( final String szSerialNumber );

	
	/**
	 * Loads a license from the given file
	 * 
	 * @param szPath Path to the file
	 * @param szPassword The given password to decrypt the license
	 * 
	 * @return true, if the license could be loaded successfully, false otherwise
	 */
	private static native boolean importFromFileImpl( final String szPath,
		final String szPassword );

	
	/**
	 * Returns the metadata of the license
	 * 
	 * @return The meta data or 'null', if no license could be found
	 */
	private synchronized TorrilixLicenseMetaData getLicenseMetaData( )
	{
		// ELECOM metadata takes precedence. ELECOMVVP is only asked for when no ELECOM metadata
		// exists. Null means neither type is present.
		final TorrilixLicenseMetaData licenseMetaDataMSS
			= LicenseStore.getLicenseMetaDataImpl( "ELECOM" );
		return licenseMetaDataMSS == null
			? LicenseStore.getLicenseMetaDataImpl( "ELECOMVVP" ) : licenseMetaDataMSS;
	}
}
