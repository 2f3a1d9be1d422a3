/*
 * Checks one XML file in passes and builds a text report from them. validateXml parses it without
 * a schema. validateSchema parses it against the schema found through the entity resolver and
 * records whether that schema is the original kind. validateContent then runs either the double
 * NISS and net owed amount checks, or the double NISS check alone. Each pass creates its own
 * Parser and StringErrorHandler, and each appends one section to the shared ValidatorReport that
 * getReport returns. Callers run the passes in order and stop when one returns false.
 */
package be.renravo.dmfa.xml.form;

import be.renravo.dmfa.xml.ClasspathEntityResolver;
import be.renravo.dmfa.xml.DoubleNissHandler;
import be.renravo.dmfa.xml.ExceptionsLimitExceededException;
import be.renravo.dmfa.xml.NetOwedAmountHandler;
import be.renravo.dmfa.xml.NetOwedAmountRecord;
import be.renravo.dmfa.xml.OptionalFieldErrorFilter;
import be.renravo.dmfa.xml.Parser;

import java.util.ArrayList;
import java.util.Iterator;

/**
* Main class of the XML Validator.
* 
*/


public class XmlValidator {
	
	/**
	 * The path given to every parse; it is fixed at construction.
	 */
	private final String filename;
	private final ValidatorReport report;

		
	private String schemaLocation;
	/**
	 * Starts as true and is set by validateSchema, so validateContent picks the original content
	 * checks unless a schema pass has found a different schema.
	 */
	private boolean originalSchema; // if false then update schema
	

	/**
	 * Given to each ClasspathEntityResolver; the constructor sets it to an empty string.
	 */
	private String schemaClassPath;

	
	public XmlValidator(String filename) {
		if (filename == null) {
			throw new IllegalArgumentException("No file to validate");
		}
		this.filename = filename;
		report = new ValidatorReport();
		originalSchema = true;
		schemaClassPath = "";
	}
	
	public String getReport() {
		return report.toString();
	}

	/**
	 * Returns true only when parsing without a schema completes and the handler logged no error or
	 * fatal error. Warnings are logged but do not make it fail.
	 */
	public boolean validateXml() {
		Parser parser = new Parser();
		StringErrorHandler errorHandler = new StringErrorHandler();
		parser.setErrorHandler(errorHandler);
		parser.setUseSchema(false);
		try {
			parser.parse(filename);
			if (errorHandler.isValid()) {
				report.generateXmlReport(null);
				return true;
			}
			else {
				report.generateXmlReport(errorHandler.getErrorLog());
				return false;
			}
		} catch (ExceptionsLimitExceededException limitException) {
			// The handler stops the parse once its error count reaches the limit, so the errors
			// logged up to then are reported, followed by the limit notice.
			report.generateXmlReport(errorHandler.getErrorLog() + Resource.getString(Resource.ERROR_LIMITEEXCEEDED));
			return false;
		} catch (Exception exception) {
			report.generateXmlReport(exception.getMessage());
			return false;
		}
	}		
	
	/**
	 * Returns false only when the resolver never supplied a schema. A parse with schema errors, a
	 * limit stop or another exception still returns true, so content checks run after them.
	 */
	public boolean validateSchema() {
		Parser parser = new Parser();
		StringErrorHandler errorHandler = new StringErrorHandler();
		errorHandler.setParsingErrorsOnly(true);
		errorHandler.addXmlErrorFilter(new OptionalFieldErrorFilter());
		parser.setErrorHandler(errorHandler);
		parser.setUseSchema(true);
		ClasspathEntityResolver entityResolver = new ClasspathEntityResolver(schemaClassPath);
		parser.setEntityResolver(entityResolver);
		try {
			parser.parse(filename);
			if (entityResolver.getSchemaName() == null) {
				report.generateSchemaReport(Resource.getString(Resource.ERROR_XSD_SCHEMA_NOT_FOUND));
				return false;
			} else {
				// For example, a schema name containing "DmfAOriginal" keeps the original content
				// checks. Any other resolved name selects the update checks.
				originalSchema = (entityResolver.getSchemaName()).contains("DmfAOriginal");
				if (errorHandler.isValid()) {
					report.generateSchemaReport(null);
				}
				else {
					report.generateSchemaReport(errorHandler.getErrorLog());
				}
			}
		} catch (ExceptionsLimitExceededException limitException) {
			report.generateSchemaReport(errorHandler.getErrorLog() + Resource.getString(Resource.ERROR_LIMITEEXCEEDED));
		} catch (Exception exception) {
			report.generateSchemaReport(exception.getMessage());
		}
		return true;
	}				
	

	/**
	 * Depends on originalSchema, so the choice is meaningful only after validateSchema has run.
	 */
	public void validateContent() {
		if (originalSchema) {
			validateContentOriginal();
		} else {
			validateContentUpdate();
		}
	}
	
	

	/**
	* Content validation for the original schema : double niss and net owed amount checks
	* @return file is valid (without any problem according the rules that can be checked by this validator
	*/
	public boolean validateContentOriginal() {
		try {
			Parser parser = new Parser();
			StringErrorHandler errorHandler = new StringErrorHandler();
			errorHandler.setParsingErrorsOnly(true);
			parser.setErrorHandler(errorHandler);
			// A new resolver is created for this parse, so the schema name found in the schema
			// pass does not carry over.
			parser.setEntityResolver(new ClasspathEntityResolver(schemaClassPath));

			// double niss check
			DoubleNissHandler doubleNissHandler = new DoubleNissHandler();
			parser.addContentHandler(doubleNissHandler);

			// net owed amount check
			NetOwedAmountHandler netOwedAmountHandler = new NetOwedAmountHandler();
			parser.addContentHandler(netOwedAmountHandler);

			parser.setSchemaLocation(schemaLocation);
			parser.setUseSchema(true);
			parser.parse(filename);

			// NOT valid if a niss is declared twice
			boolean result = checkDoubleNiss(doubleNissHandler); 
			
			// NOT valid if a declared amount differs from the calculated amount
			result = checkResultNetOwedAmount(netOwedAmountHandler) && result;				

			// The net owed amount check is evaluated before the && result, so both report sections
			// are written even when a double NISS was found.
			return result;
		} catch (Exception exception) {
			// Any parse or check failure is reported under the pass 3 title with the exception
			// text.
			report.generateReportDoubleNiss(exception.toString());
			return false;
		}
		
	}
	
	/**
	 * Content validation for the update schema runs only the double NISS check.
	 */
	public boolean validateContentUpdate() {
		try {
			Parser parser = new Parser();
			StringErrorHandler errorHandler = new StringErrorHandler();
			errorHandler.setParsingErrorsOnly(true);
			parser.setErrorHandler(errorHandler);
			parser.setEntityResolver(new ClasspathEntityResolver(schemaClassPath));

			// double niss check
			DoubleNissHandler doubleNissHandler = new DoubleNissHandler();
			parser.addContentHandler(doubleNissHandler);

			parser.setUseSchema(true);
			parser.parse(filename);
			// errors in double niss           
			return checkDoubleNiss(doubleNissHandler);
		} catch (Exception exception) {
			report.generateReportDoubleNiss(exception.toString());
			return false;
		}
		
	}



	/**
	* @param doubleNissHandler the handler with all information gathered during parsing
	* @return true if no double niss detected
	*/
	private boolean checkDoubleNiss(DoubleNissHandler doubleNissHandler) {
		if (doubleNissHandler == null)
			throw new IllegalArgumentException("Double niss handler not valid");
		// A copy is taken, so the report works on its own list rather than the handler's
		// collection.
		ArrayList doubleValues = new ArrayList(doubleNissHandler.getDoubleValues());	
		report.generateReportDoubleNiss(doubleValues);
		return doubleValues.isEmpty(); 
	}

	/**
	* @param netOwedAmountHandler the handler with all information gathered during parsing
	* @return true if the declared amount equals the calculated amount for every record
	*/
	private boolean checkResultNetOwedAmount(NetOwedAmountHandler netOwedAmountHandler) {

		// work on a copy of the records
		ArrayList records = new ArrayList (netOwedAmountHandler.getRecords());				
		boolean result = true;
		StringBuilder message = new StringBuilder();
		for (Iterator iterator = records.iterator(); iterator.hasNext();) {
			NetOwedAmountRecord netOwedAmountRecord = (NetOwedAmountRecord) iterator.next();
			// Each mismatch adds a block, for example declared 100 and calculated 95 gives "NOSS n
			// : <declared>=100  <calculated>=95" followed by a blank line.
			if ( netOwedAmountRecord.getDeclaredAmount() != netOwedAmountRecord.getCalculatedAmount() ) {
				result=false;
				message.append("NOSS ");
				message.append(netOwedAmountRecord.getNoss());
				message.append(" : ");
				message.append(Resource.getString(Resource.VALIDATE_PASS4_DECLAREDAMOUNT));
				message.append("=");
				message.append(netOwedAmountRecord.getDeclaredAmount());
				message.append("  ");
				message.append(Resource.getString(Resource.VALIDATE_PASS4_CALCULATEDAMOUNT));
				message.append("=");
				message.append(netOwedAmountRecord.getCalculatedAmount());
				message.append("\n");
				message.append("\n");
			}
		}			
		// An empty message makes the report section show the OK text.
		report.generateReportNetOwedAmount(message.toString());
		return result;

	}		
	
	
}
