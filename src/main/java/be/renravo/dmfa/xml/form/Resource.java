/*
 * Gives static access to localized message strings and to the program version, using the constant
 * keys below with ResourceBundle lookups. getString reads the "messages" bundle through
 * getResource, which on its first use can switch the JVM default locale from the "language" system
 * property. The error, pass and OK keys are used by the validator, report and error handler
 * classes. getVersion reads the separate "xmlvalidator" bundle.
 */
package be.renravo.dmfa.xml.form;

import java.util.Locale;
import java.util.ResourceBundle;

public class Resource {
	
	/**
	 * Keys for the labels of the file selection form.
	 */
	public static final String FORM_CAPTION = "form.caption";
	public static final String FORM_FILENAME = "form.filename";
	public static final String FORM_SELECT = "form.select";
	public static final String FORM_CHECKFILE = "form.checkfile";
	
	/**
	 * Keys for the parts of an error log line and for the notices shown when logging stops at its
	 * limit or no XSD schema is found.
	 */
	public static final String ERROR_LINE = "error.line";
	public static final String ERROR_COL = "error.column";
	public static final String ERROR_RECOVERABLE_ERROR = "error.recoverableerror";
	public static final String ERROR_FATAL_ERROR = "error.fatalerror";
	public static final String ERROR_WARNING = "error.warning";
	public static final String ERROR_LIMITEEXCEEDED = "error.limitexceeded";
	public static final String ERROR_XSD_SCHEMA_NOT_FOUND = "error.xsdschemanotfound";
	
	/**
	 * Keys for the OK result and for a separator text.
	 */
	public static final String VALIDATE_OK = "validate.ok";
	public static final String VALIDATE_SEPARATOR = "validate.separator";
	
	/**
	 * Keys for the section titles and messages of the four validation passes.
	 */
	public static final String VALIDATE_PASS1 = "validate.pass1";
	public static final String VALIDATE_PASS2 = "validate.pass2";
	public static final String VALIDATE_PASS2_NOSCHEMA = "validate.pass2.noschema";
	public static final String VALIDATE_PASS3 = "validate.pass3";
	public static final String VALIDATE_PASS3_MULTIPLENISS = "validate.pass3.multipleniss";
	public static final String VALIDATE_PASS4 = "validate.pass4";
	public static final String VALIDATE_PASS4_DECLAREDAMOUNT = "validate.pass4.declaredamount";
	public static final String VALIDATE_PASS4_CALCULATEDAMOUNT = "validate.pass4.calculatedamount";

	/**
	 * Holds the last loaded "messages" bundle; while it is null, the next getResource call may
	 * change the default locale.
	 */
	private static ResourceBundle resource = null;


	/**
	* Load the resource
	*/
	private static ResourceBundle getResource()  {
		// The default locale is set only before the first load, so a "language" property such as
		// "nl" gives the locale nl_BE for every later lookup in the JVM.
		if (resource == null)  {
			String language = System.getProperty ("language"); 
			if (language != null) {
				Locale locale = new Locale(language, "BE");
				Locale.setDefault(locale);	
			}
		}
		// The bundle is fetched again on every call, even when one is already cached.
		resource = ResourceBundle.getBundle("messages");
		return resource;
	}


	/**
	* Gets a String from the resource file
	*/
	public static String getString(String key) {
		// A null key fails here with a clear message before it reaches the bundle lookup.
		if (key == null) {
			throw new IllegalArgumentException("Key may not be null");
		} else {
			return getResource().getString(key);
		}
	}

	/**
	* Gets the version from the properties file
	*/
	public static String getVersion() {
		// The version is read from its own bundle, with no caching and no locale change.
		return ResourceBundle.getBundle("xmlvalidator").getString("version");
	}

}
