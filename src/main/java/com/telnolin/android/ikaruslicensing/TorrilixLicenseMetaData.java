package com.telnolin.android.ikaruslicensing;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import com.telnolin.android.internal.utils.Log;

/**
 * Class that represents metadata for mSS licenses imported from ELECOM files
 * 
 */
public final class TorrilixLicenseMetaData
{

	/*---ATTRIBUTES---*/
	
	/**
	 * The serial number, or null if the license does not have one
	 * 
	 */
	private final String serialNumber;
	
	
	/**
	 * The license owner, or null if the license does not have one
	 * 
	 */
	private final String owner;
	
	
	/**
	 * Further licence information, or null if the license does not have one
	 * 
	 */
	private final String description;
	
	
	/**
	 * The license expiration date
	 * 
	 */
	private final Calendar expirationDate;
	
	
	/*---CONSTRUCTORS---*/
	
	/**
	 * Creates license meta data by converting the passed in meta data
	 * 
	 * @param szSerialNumber The serial number
	 * @param szOwner The owner of the license
	 * @param szDescription The description of the license
	 * @param szExpiration The expiration date
	 */
	private TorrilixLicenseMetaData( final String szSerialNumber, final String szOwner,
		final String szDescription, final String szExpiration )
	{
		// Used when the expiration arrives as text. If the text cannot be parsed, expirationDate
		// stays null, so getExpirationDate() can return null.
		super( );
		
		this.serialNumber = szSerialNumber;
		this.owner = szOwner;
		this.description = szDescription;
		this.expirationDate = TorrilixLicenseMetaData.convertExpirationDateString( szExpiration );
	}
	
	
	/**
	 * Creates an instance of the class from the provided data. Only used for testing purpose.
	 * 
	 * @param szSerialNumber The license serial number
	 * @param szOwner The license owner
	 * @param szDescription The license descriptione
	 * @param expirationDate The expiration date
	 */
	private TorrilixLicenseMetaData( final String szSerialNumber, final String szOwner,
		final String szDescription, final Date   expirationDate  )
	{
		super( );
		
		this.serialNumber = szSerialNumber;
		this.owner = szOwner;
		this.description = szDescription;
		// Keeps the full instant of the Date, including the time of day. The string path always
		// produces midnight in the default time zone.
		this.expirationDate = new GregorianCalendar( );
		this.expirationDate.setTime( expirationDate );
	}
	
	
	/*---GETTER/SETTER---*/
	
	/**
	 * @return the serialNumber
	 *
	 */
	public final String getSerialNumber()
	{
		return this.serialNumber;
	}


	/**
	 * @return the owner
	 *
	 */
	public final String getOwner()
	{
		return this.owner;
	}


	/**
	 * @return the description
	 *
	 */
	public final String getDescription()
	{
		return this.description;
	}


	/**
	 * @return the expirationDate
	 *
	 */
	public final Calendar getExpirationDate()
	{
		return this.expirationDate;
	}
	
	
	/*---METHODS---*/
	
	/**
	 * Create an instance from the provided data. Only used for testing purpose. 
	 * 
	 * @param szSerialNumber The license serial number
	 * @param szOwner The license owner
	 * @param szDescription The license descriptione
	 * @param expirationDate The expiration date
	 * 
	 * @return The created instance
	 */
	static TorrilixLicenseMetaData createTestInstance( final String szSerialNumber,
		final String szOwner, final String szDescription, final Date expirationDate )
	{
		return new TorrilixLicenseMetaData( szSerialNumber, szOwner, szDescription, expirationDate );
	}
	
	
	/**
	 * Creates a calendar instance by converting the given input string
	 * 
	 * @param szDateString The input string
	 * 
	 * @return The converted calendar object or null if the input could not be converted
	 */
	private static Calendar convertExpirationDateString( final String szDateString )
	{
		Calendar calendarReturn = null;
		// Expects "day,month,year" as plain integers. Any other number of comma-separated parts
		// returns null without logging anything.
		final String[] rgDateParts = szDateString.split( "," );
		if( rgDateParts.length == 3 )
		{
			try
			{
				// Parts that are not bare integers, for example with surrounding spaces, make
				// parseInt throw. The exception is logged below and null is returned.
				final int nDay = Integer.parseInt( rgDateParts[ 0 ] );
				final int nMonth = Integer.parseInt( rgDateParts[ 1 ] );
				final int nYear = Integer.parseInt( rgDateParts[ 2 ] );
				
				// Calendar months are zero-based, so month 3 becomes 2. The calendar is lenient,
				// so out-of-range values roll over instead of failing: day 32 of month 1 becomes
				// day 1 of month 2.
				calendarReturn = new GregorianCalendar( nYear, nMonth - 1, nDay );
			}
			
			//intentional catch clause
			catch( final Exception exception )
			{
				Log.e( "convertExpirationDateString failed", exception );
			}
		}
		
		return calendarReturn;
	}
}
