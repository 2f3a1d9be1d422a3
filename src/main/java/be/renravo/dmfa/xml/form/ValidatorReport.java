package be.renravo.dmfa.xml.form;

import be.renravo.dmfa.xml.InssNossRecord;

import java.util.ArrayList;

/**
* This class generates a report of the XML Validation.
*/
public class ValidatorReport {
	
	/**
	 * Sections are appended in the order the passes run. The text is only read back through
	 * toString.
	 */
	private StringBuffer report;
	
	public ValidatorReport() {
		report = new StringBuffer();
	}

	

	/**
	* Returns the whole report
	*/	
	public String toString() {
		return report.toString();
	}
	
	
	/**
	* Generate the title of a section of the report
	*/
	private void generateTitle(String title) {
		report.append("\n");
		report.append(title);
		report.append("\n");
		report.append("---------------------------------------------------------------------------------------------------\n");
	}

	
	/**
	* Generate the report of the xml syntax
	* @param errors Error message collected by {@link StringErrorHandler}
	*/
	public void generateXmlReport(String errors) {
		generateTitle(Resource.getString(Resource.VALIDATE_PASS1));
		
		// Null or empty counts as OK. Error text is appended as given, since handler entries
		// already end with a newline.
		if (errors == null || errors.length() == 0) {
			report.append(Resource.getString(Resource.VALIDATE_OK));
			report.append("\n");			}
		else {
			report.append(errors);
		}
	}
	
	/**
	* Generate the report of the xml schema
	* @param errors Error message collected by {@link StringErrorHandler}
	*/
	public void generateSchemaReport(String errors) {
		generateTitle(Resource.getString(Resource.VALIDATE_PASS2));
		
		// Here only null counts as OK. An empty string produces a section with no body.
		if (errors == null ) {
			report.append(Resource.getString(Resource.VALIDATE_OK));
			report.append("\n");			}
		else {
			report.append(errors);
		}
	}
	
	/**
	* Generate the report for the contents double niss
	* @param nissValues  empty list if no double inss
	*              a list of {@link InssNossRecord} where the same niss was entered for the same period
	*/
	public void generateReportDoubleNiss(ArrayList nissValues) {
		generateTitle(Resource.getString(Resource.VALIDATE_PASS3));
		
		// nissValues must not be null. Each record gives one line: "NOSS <noss>,QUARTER <quarter>
		// : <message> <inss>".
		if (nissValues.size() == 0) {
			report.append(Resource.getString(Resource.VALIDATE_OK));
			report.append("\n");			
		} else {
			for (int i = 0; i < nissValues.size(); i++) {
				InssNossRecord inssnossrecord = (InssNossRecord) nissValues.get(i);
				report.append("NOSS ");
				report.append(inssnossrecord.getNoss());
				report.append(",QUARTER ");
				report.append(inssnossrecord.getQuarter());
				report.append(" : ");
				report.append(Resource.getString(Resource.VALIDATE_PASS3_MULTIPLENISS));
				report.append(" ");
				report.append(inssnossrecord.getInss());
				report.append("\n");
			}
		}
	}	
	

	/**
	* Generate the report for the contents double niss
	* @param errors  the errors to report
	*/
	public void generateReportDoubleNiss(String errors) {
		
		// This overload writes a shorter rule and no OK line. XmlValidator uses it to report an
		// exception from a content pass.
		report.append("\n");
		report.append(Resource.getString(Resource.VALIDATE_PASS3));
		report.append("\n");
		
		report.append("------------------------------------------------------------------------\n");
		
		report.append(errors);

	}	



	/**
	* Generate the report for the contents net owed amount ( -> XmlValidation phase Pass4)
	* Calculated amount should be equal to Declared Amount
	* @param errors printed if not null and not empty
	*/
	public void generateReportNetOwedAmount(String errors) {
		
		report.append("\n");
		report.append(Resource.getString(Resource.VALIDATE_PASS4));
		report.append("\n");
		
		report.append("------------------------------------------------------------------------\n");
		
		// Unlike the syntax section, a newline is added after the error text.
		if (errors == null || errors.length() == 0) {
			report.append(Resource.getString(Resource.VALIDATE_OK));
			report.append("\n");			
		} else {
			report.append(errors);
			report.append("\n");
		}
		
	}	


}
