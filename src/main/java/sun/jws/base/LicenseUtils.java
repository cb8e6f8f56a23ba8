package sun.jws.base;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.Properties;

import sun.jpro.i18n.I18N;
import sun.jws.util.Platform;

/** Class to do any needed licensing stuff, and
 * create and check the serial numbers.
 *
**/

public class LicenseUtils 
{
    /**
     * When true, the expiry date below is meant to be enforced by callers elsewhere; nothing in
     * this class reads either field.
     */
    public final static boolean devRelease = false;

    /**
     * The deprecated Date(int,int,int) constructor takes the year as an offset from 1900 and a
     * zero-based month.
     */
    public final static Date devReleaseTimeBomb = new Date(97,9,15);  
    // 15 Oct 97

    static final String serialNoAttr = "jws.serialno";
    static final String gserialNoAttr = "jws.gserialno";

    /**
     * Epoch for the 10-digit number field of trial serials, which counts hundredths of a second
     * from this instant.
     */
    static final Date timeZero = new Date(97,7,1); // 1 aug 97

    /** Fix the Scholar's agreement text to No Show in jws.ini
     * Property Key for the NOSHOW in ser number.
    * */
    public static final String scholarTxtKey = "jws.scholar";

    /** Property Value for the NOSHOW in ser number.
    */
    public static final String scholarTxtFlag = "NOSHOW";

    // these constants toggle for JWS/JS features
    public static final String jwsRelease = "JWS200";
    public static final String jwsproRelease = "JWP200";
    public static final String jsRelease = "JST200";
    public static final String studRelease = "STD200";
    public static final String js2Release = "JS2200";

    // these constants help decode serial numbers
    public static final String jsString = "JST";
    public static final String jwsString = "JWS";
    public static final String jwsproString = "JWP";

    // Gold passes
    public static final String goldpass = "SUNGLD";
    public static final String scholarpass = "SUNSCH";

    /**
     * Nine characters, so a 14-character prefix plus this mask keeps a masked gold serial at the
     * 23-character length.
     */
    public static final String goldMask = "*********";

    // ---------------------------------------------------------------

    static final long DAY = (24 * 60 * 60 * 1000);

    /**
     * Only a serial that passes checkSerialNo counts; its first three characters then pick the
     * product, and JWP also licenses JS.
     */
    public static boolean isLicensedForJS() {
	boolean licensedForJS = false;

	String serial = getSerialNumber();
	if (serial != null && checkSerialNo(serial))
	    if (serial.substring(0, 3).equals(jsString) 
		|| serial.substring(0, 3).equals(jwsproString)) {
		// jws pro can also be used as javascript serial no.
		licensedForJS = true;
	    }
	return licensedForJS;
    }

    public static boolean isLicensedForJWS() {
	boolean licensedForJWS = false;

	String serial = getSerialNumber();
	if (serial != null && checkSerialNo(serial))
	    if (serial.substring(0, 3).equals(jwsString)
		|| serial.substring(0, 3).equals(jwsproString)) {
		licensedForJWS = true;
	    }
	return licensedForJWS;
    }

    public static boolean isLicensedForJWSPro() {
	boolean licensedForJWSPro = false;

	String serial = getSerialNumber();
	if (serial != null && checkSerialNo(serial))
	    if (serial.substring(0, 3).equals(jwsproString)) {
		licensedForJWSPro = true;
	    }
	return licensedForJWSPro;
    }

    /**
     * Returns null when there is no valid serial or its product prefix is none of the three known
     * ones.
     */
    public static String getIsLicensedFor() {
	String isLicensedFor = null;
	
	String serial = getSerialNumber();
	if (serial != null && checkSerialNo(serial)) {
	    if (serial.substring(0, 3).equals(jwsproString)){
		isLicensedFor = "jwspro";
	    } else if (serial.substring(0, 3).equals(jwsString)){
		isLicensedFor = "jws";
	    } else if (serial.substring(0, 3).equals(jsString)){
		isLicensedFor = "js";
	    }
	}
	return isLicensedFor;
    }

	/** Return whether or not we should show the scholar's agreement text.
	 * Fix the Scholar's agreement text to No Show in jws.ini
	 * @return true iff the serial is a scholar pass and the text
	 * is not set to NOSHOW
	*/
	public static boolean showScholarLicAgree() {
		if(!isScholarSerial(getSerialNumber())) {
			return(false);
		}

		String scholarFlag = I18N.getNonLocalizedString(scholarTxtKey);
		if (scholarFlag != null && scholarFlag.equals(scholarTxtFlag)){
			return(false);
		}

		return(true);
	}

    /** Get the serial number from the properties; a gold serial
     * number is returned masked.
     * @return null	if none exists
     * */
    public static String getSerialNumber() {
	// The user serial wins only if it is valid and unexpired. checkSerialNo runs first and rejects
	// null, so expired() never sees null here.
	String tmpser = I18N.getNonLocalizedString(serialNoAttr);
	if (checkSerialNo(tmpser) && !expired(tmpser))
	    return(tmpser);

	// A valid gold serial is returned with positions 14-22 replaced by the mask, so the full gold
	// number is never handed out.
	if (checkSerialNo(I18N.getNonLocalizedString(gserialNoAttr))){
	    tmpser = I18N.getNonLocalizedString(gserialNoAttr);
	    return(tmpser.substring(0, 14) + goldMask);
	} else if (tmpser != null) {
	    return (tmpser);
	} else {
	    tmpser = I18N.getNonLocalizedString(gserialNoAttr);
	    // Last resort: an unvalidated gold value longer than 15 characters is masked and returned
	    // anyway.
	    if (tmpser != null && tmpser.length() > 15) {
		return(tmpser.substring(0, 14) + goldMask);
	    } else {
		return(null);
	    }
	}
    }

    /** @return true iff the serial is sun gold or sun scholar.
     *  Note check if the serial is valid before calling
     *  this function
     *  */
    public static boolean isGoldScholarSerial(String ser) {
	// Reading positions 7-12 needs at least 13 characters; the full-length check keeps short
	// strings out.
	if (ser == null || ser.length() < 23)
	    return(false);
	if (ser.substring(7, 13).equals(goldpass) 
	    || ser.substring(7, 13).equals(scholarpass))
	    return(true);
	else 
	    return(false);
    }

    /** @return true iff the serial is sun scholar.
     *  Note check if the serial is valid before calling
     *  this function
     *  */
    public static boolean isScholarSerial(String ser) {
	if (ser == null || ser.length() < 23)
	    return(false);
	if (ser.substring(7, 13).equals(scholarpass))
	    return(true);
	else 
	    return(false);
    }


    /*
     * Clear the stored serial number if it is a trial one.
     */
    public static void clearTrialSerialNumber() {
	String serial = getSerialNumber();
	// Needs 10 characters to read the distributor code at 7-9; only trial (TNB) serials are
	// cleared.
	if ((serial != null) && (serial.length() >= 11))
	    if (serial.substring(7, 10).equals("TNB"))
		I18N.putProperty(serialNoAttr, "");
    }


    /**
     * Store the serial number and save the settings.
     */
    public static void setSerialNumber(String serial) {
		I18N.putProperty(serialNoAttr, serial);
		Globals.save();
	}

    /**
     * @return the expiration date embedded in the current serial number,
     * or null if it has none.
     */
    public static Date licenseExpirationDate() {
		return licenseExpirationDate(getSerialNumber());
	}

    /**
     * Only a 23-character TNB serial carries a date. Positions 10-12 and 14-20 form the 10-digit
     * count of hundredths of a second since timeZero, and multiplying by 10 gives milliseconds.
     */
    public static Date licenseExpirationDate(String s) {
		if(s == null || s.length() != 23)
			return(null);
		if(!s.substring(7,10).equals("TNB"))
			return(null);
		if(!validateVersion(s))
			return(null);
		String exp;

		exp = s.substring(10,13) + s.substring(14,21); 
		long i;
		// validateSerialNo does not require positions 10-12 to be digits, so the parse can fail
		// here.
		try {
			i	= Long.parseLong(exp);
		} catch (NumberFormatException e) {
			return (null); 
		}
		return(new Date(timeZero.getTime() + i*10));
	}
	 
    /**
     * True only for a TNB serial whose version digit is below the digit in jwsRelease. The caller
     * must pass a non-null string of at least 10 characters.
     */
    public static boolean oldTrialSer(String serialno) {
		boolean oldserial = true;
		if (!serialno.substring(7, 10).equals("TNB"))
			oldserial = false;
		if (oldserial) {
			int serialVersion = Character.digit(serialno.charAt(3), 10);
			int releaseVersion = Character.digit(jwsRelease.charAt(3), 10);
			if (serialVersion == -1)
				oldserial = false;
			else
				if (serialVersion >= releaseVersion)
					oldserial = false;
		}
		return(oldserial);
	}

    /** Check the expiration date embedded in a trial serial number.
     * @return true iff expired
     */
    public static boolean expired(String serialno) { 
	/* -- new Gold pass have no expiry date */
	if(!serialno.substring(7,10).equals("TNB"))
	    return(false);

	String s = "";
	Date today;
	String exp;
	today = new Date();
	exp = serialno.substring(10,13) + serialno.substring(14,21); 
	// Elapsed time in the same units as the serial field. For example, 30 days is 2,592,000,000
	// ms, or 259,200,000 units.
	s = String.valueOf((today.getTime() - timeZero.getTime())/10);
	// More than 10 digits (over about 3 years after timeZero) means every trial has run out.
	if(s.length() > 10) {
	    return (true);
	} else while (s.length() < 10)
	    s = "0" + s;
	// Both strings are zero-padded to 10 digits, so string order matches numeric order.
	return exp.compareTo(s) < 0;
    }


    /**
     * @return serial number for trial pass (30 days) 
     */
    public static long trialSerialNumber() {
	Date today = new Date();
	// The expiry is now plus 30 days, in hundredths of a second since timeZero; generateTrial pads
	// it to 10 digits.
	return((today.getTime() - timeZero.getTime() + 30*DAY)/10);
    }

    // correct commonly made typing errors
    public static String fixCommonErrors(String ser) {
	// The letter fixes apply only at full serial length; upper-casing always happens and needs a
	// non-null argument.
	if (ser.length() == 23) {
	    for (int i = 0; i < 23; i++) {
		char c = ser.charAt(i);
		// Finding one such letter triggers a replace over the whole string. The replace runs
		// before upper-casing so that 'o' becomes '0' rather than 'O'.
		if (c == 'l' || c == 'o' || c == 'O') {
		    ser = ser.replace('l', '1');
		    ser = ser.replace('o', '0');
		    ser = ser.replace('O', '0');
		    break;
		}
	    }
	}
	ser = ser.toUpperCase();
	return ser;
    }

    /**
     * Any failure, such as a missing jws.home, lib directory or license.properties, is silently
     * ignored and leaves the gold default untouched.
     */
    public static void loadGLic() {
	String jwshome = Globals.getJWSHome();
	if (jwshome != null) {
	    File ff = new File(jwshome);
	    if (ff.isDirectory()) {
		String jwslibhome = Platform.addSeparator(jwshome) + "lib"; 
		Properties props = new Properties();
		try {
		    props.load(new FileInputStream(Platform.addSeparator(jwslibhome) 
						   + "license.properties"));
		    I18N.putDefaultProperty(gserialNoAttr, props.getProperty(gserialNoAttr));
		} catch (Exception ee) {}
	    }
	}
    }

    /**
     * Update the license file under $jwshome/lib with the gserialno property
     * supplied.
     * @param    gser          The serial no to be updated
     * @return   boolean	   true iff update was successful.
     * @exception Exception    All possible errors
     */
    public static boolean updateGoldPass(String gser)
	throws Exception
    {
	String jwshome = Globals.getJWSHome();
	boolean saved = false;

	if (jwshome != null) {
	    File ff = new File(jwshome);
	    if (ff.isDirectory()) {
		String jwslibhome = Platform.addSeparator(jwshome) + "lib"; 

		try {
		    ff = new File(Platform.addSeparator(jwslibhome) + "license.properties"); 
		    EditorProperties goldlicprops = new EditorProperties(ff);
		    goldlicprops.put(gserialNoAttr, gser);
		    saved = goldlicprops.save();
		    // The in-memory default changes only after the file is saved, so the two stay
		    // consistent.
		    if (saved) {
			I18N.putDefaultProperty(gserialNoAttr, gser);
		    }
		    return saved;
		} catch (Exception e1) {
		    throw new Exception(I18N.getMsg("sun.jws.base.LicenseUtils.Failed__to__update__gol.6"));
		}
	    } else {
		// ff is still the jws.home file at this point, not license.properties.
		throw new Exception(I18N.getMsg("sun.jws.base.LicenseUtils.Can't__read__jws.home-co-.5")+ff);
	    }
	} else {
	    throw new Exception(I18N.fmtMsg("sun.jws.base.LicenseUtils.FMT.0", 
					    I18N.getMsg("sun.jws.base.LicenseUtils.jws.home"),
					    I18N.getMsg("sun.jws.base.LicenseUtils.__property__not__set")));
	}
    }

    /** check syntax and expiration dates
      * @return true iff serial number is syntactically
      * correct and not expired.
      * @param s The serial number to be checked
      */
    public static boolean checkSerialNo(String s) { 
	if (!validateSerialNo(s)) {
	    return false;
	} else if (expired(s)) {
	    return(false);
	}
	return(true);
    }

    /** check syntax and expiration dates
     * @return true iff serial number is syntactically
     * correct and not expired.
     */
    public static boolean checkSerialNo() {
	// Falls back to the gold serial when the user serial is missing, malformed or expired.
	boolean valid = checkSerialNo(I18N.getNonLocalizedString(serialNoAttr));
	if (!valid) {
	    String gold = I18N.getNonLocalizedString(gserialNoAttr);
	    valid = checkSerialNo(gold);
	}
	return(valid);
    }

    /**
     * The prefix must match the running product's release or JWP, which every product accepts.
     * Unknown product names fall back to jwsRelease.
     */
    static public boolean validateVersion(String serialno) {

	String release = jwsRelease;

	boolean valid = true;

	String product = Globals.getProductShortName();
	if (product != null) {
	    if (product.equals("jwspro")) 
		release = jwsproRelease;
	    else if (product.equals("jsvj"))
		release = jsRelease;
	    else if (product.equals("js2"))
		release = js2Release;
	    else if (product.equals("studiopage"))
		release = studRelease;
	}
	if (!serialno.substring(0, 3).equals(release.substring(0, 3)) 
	    && !serialno.substring(0, 3).equals(jwsproRelease.substring(0,3)))
	    valid = false;
	if (valid) {
	    // The version digit is compared with jwsRelease, not with the product release chosen
	    // above. A non-digit at position 3 gives -1 and is rejected.
	    int serialVersion = Character.digit(serialno.charAt(3), 10);
	    int releaseVersion = Character.digit(jwsRelease.charAt(3), 10);
	    if (serialVersion == -1)
		valid = false;
	    else if (serialVersion < releaseVersion
		     && (serialVersion != 1) && (releaseVersion != 2))
		valid = false;
	}
	return(valid);
    }

    /**
        * @param v  string to be tested 
        * @return boolean: whether the string represents a version
        *  other than 0 or 1
	*/

    private static boolean newVersion(String v) {
	// A non-digit gives -1 and so counts as new.
	int version = Character.digit(v.charAt(3), 10);
	if (version == 0 || version == 1)
	    return(false);
	else 
	    return(true);
    }
    /**
     * Generate a trial serial number based on the time parameter argument.
     * @param n 			long the parameter for trial time 
     * @return trialNo 			a trial serial string
     */
    public static String generateTrial(long n) {
	// Requires n to have at most 10 digits, or the number field is cut short.
	String release = jwsRelease;

	String trialNo = String.valueOf(n);
	while (trialNo.length() < 10)
	    trialNo = "0" + trialNo;

	String product = Globals.getProductShortName();
	if (product != null) {
	    if (product.equals("jwspro")) 
		release = jwsproRelease;
	    else if (product.equals("jsvj"))
		release = jsRelease;
	    else if (product.equals("js2"))
		release = js2Release;
	    else if (product.equals("studiopage"))
		release = studRelease;
	}
	// 6 + 1 + 6 + 1 + 7 = 21 characters; adding the two check digits gives the 23-character
	// serial.
	trialNo = release + "-" + "TNB" + trialNo.substring(0, 3) + "-" + trialNo.substring(3, 10);
	// The check reads only positions up to 20, so it gives the same result on this string and on
	// the finished serial.
	trialNo = trialNo + generateCheck(trialNo + "00");

	return(trialNo);
    }

    /**
     * @return true iff the distributor code is a known one
     */
    static private boolean validateDistributor(String serialno) {
	if (!serialno.substring(7, 10).equals("SC1")
	    && !serialno.substring(7, 10).equals("TNB"))
	    return(false);
	else
	    return(true);
    }

    /* Two check digits computed from the product, version,
       distributor and number fields of the serial.
    */
    private static String generateCheck(String b) {
	// Positions 0-5 and 7-9 feed the sum; the distributor part is counted only when newVersion()
	// holds.
	int x0 = b.charAt(0) - 'A' + 1;
	int x1 = b.charAt(1) - 'A' + 1;
	int x2 = b.charAt(2) - 'A' + 1;
	int v0 = b.charAt(3) - '0';
 	int v1 = b.charAt(4) - '0';
	int v2 = b.charAt(5) - '0';
	int z0 = b.charAt(7) - 'a';
	int z1 = b.charAt(8) - 'a';
	int z2 = b.charAt(9) - 'a';	

	int check = x0 + (27 - x1) + x2;
	check += v0 + (9 - v1) + v2; 
	if (newVersion(b))
	    check += z0 + (13 - z1) + z2;
	// Positions 14-20 alternate between the digit and 9 minus the digit.
	check += b.charAt(14) - '0';
	check += (9 - (b.charAt(15) - '0')); 
	check += b.charAt(16) - '0'; 
	check += (9 - (b.charAt(17) - '0')); 
	check += b.charAt(18) - '0';
	check += (9 - (b.charAt(19) - '0')); 
	check += (b.charAt(20)- '0');

	// Keeps the last two decimal digits, zero-padded; for example, 107 gives "07".
	String ret = Integer.toString(check % 100);
	while (ret.length() < 2)
	    ret = "0" + ret;

	return (ret);
    }

	 
    
    /** @return 		true iff the serial passes various syntax checks;
    *				false if it is null.
     **/
    static private boolean validateSerialNo(String serial) {
		if(serial == null)
			return(false);

		// The length check must come first so that the fixed-index reads below cannot run past the
		// end.
		if(serial.length() != 23)
			return(false);
		if(!validateVersion(serial))
			return(false);
		if(!validateDistributor(serial))
			return(false);
		if((serial.charAt(6) != '-') || (serial.charAt(13) != '-') 
			|| (!Character.isDigit(serial.charAt(14)))
			|| (!Character.isDigit(serial.charAt(15)))
			|| (!Character.isDigit(serial.charAt(16)))
			|| (!Character.isDigit(serial.charAt(17)))
			|| (!Character.isDigit(serial.charAt(18)))
			|| (!Character.isDigit(serial.charAt(19)))
			|| (!Character.isDigit(serial.charAt(20)))
			|| (!Character.isDigit(serial.charAt(21)))
			|| (!Character.isDigit(serial.charAt(22))))
			return(false);
		// Positions 21-22 must equal the check computed from the rest.
		if(serial.substring(21).equals(generateCheck(serial)))
			return(true);
		else
			return(false);
	} 

}
