package com.torrilix.mobile.security.scanner;

/**
 * A result is clean, failed with an error code, or positive with a signature. Fields that do not
 * apply hold -1 or null.
 */
public final class ScanResult
{
	private final boolean failed;
	private final boolean positive;
	private final int errorCode;
	private final String signatureName;
	private final int signatureId;
	private final String url;

	/**
	 * This is the clean result: not failed and not positive.
	 */
	private ScanResult()
	{
		failed = false;
		positive = false;
		errorCode = -1;
		signatureName = null;
		signatureId = -1;
		url = null;
	}

	private ScanResult(int errorCode)
	{
		failed = true;
		positive = false;
		this.errorCode = errorCode;
		signatureName = null;
		signatureId = -1;
		url = null;
	}

	private ScanResult(String signatureName, int signatureId, String url)
	{
		// A positive result must carry both a signature name and a URL.
		assert (signatureName != null);
		assert (url != null);

		failed = false;
		positive = true;
		errorCode = -1;
		this.signatureName = signatureName;
		this.signatureId = signatureId;
		this.url = url;
	}

	public final boolean hasFailed()
	{
		return failed;
	}

	/**
	 * Returns a value indicating if the scanned file was classified as clean or malicious.
	 * @pre hasFailed() == false
	 * @return <code>true</code> if malicious, otherwise <code>false</code>
	 */
	public final boolean isPositive()
	{
		// Accessors check their preconditions only when assertions are enabled. Otherwise they
		// return the -1 or null defaults.
		assert (!failed);

		return positive;
	}

	/**
	 * Returns the error code.
	 * @pre hasFailed() == true
	 * @return the error code
	 */
	public final int getErrorCode()
	{
		assert (failed);

		return errorCode;
	}

	/**
	 * Returns the signature name if the file was classified as malicious.
	 * @pre hasFailed() == false
	 * @pre isPositive() == true
	 * @return the signature name
	 */
	public final String getSignatureName()
	{
		assert (!failed);
		assert (positive);

		return signatureName;
	}

	/**
	 * Returns the signature ID if the file was classified as malicious.
	 * @pre hasFailed() == false
	 * @pre isPositive() == true
	 * @return the signature ID
	 */
	public final int getSignatureId()
	{
		assert (!failed);
		assert (positive);

		return signatureId;
	}

	/**
	 * Returns the URL if the file was classified as malicious.
	 * @pre hasFailed() == false
	 * @pre isPositive() == true
	 * @return the URL
	 */
	public final String getUrl()
	{
		assert (!failed);
		assert (positive);

		return url;
	}
}
