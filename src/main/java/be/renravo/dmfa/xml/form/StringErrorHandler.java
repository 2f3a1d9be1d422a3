package be.renravo.dmfa.xml.form;

import be.renravo.dmfa.xml.ExceptionsLimitExceededException;
import be.renravo.dmfa.xml.SimpleContentListener;
import be.renravo.dmfa.xml.XmlErrorFilter;
import be.renravo.dmfa.xml.XmlErrorHandler;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
* A simple error handler that collects all errors into a single
* string : use the <code>isValid()</code> method to query whether
* or not the parser encountered any validation errors. 
*/

public class StringErrorHandler 
		extends DefaultHandler
		implements XmlErrorHandler {


	private boolean valid = true;
	private StringBuffer errorLog;
 	
 	private SimpleContentListener simpleContentListener;
	
    private boolean parsingErrorsOnly;

	private int errorCount;
	/**
	 * The constructor replaces this with "error.limit" from the xmlvalidator bundle. A missing or
	 * non-numeric value makes construction fail.
	 */
	private int errorLogLimit = 1000;
	
	/**
	 * Filters are tried in insertion order, and the first one that accepts an error suppresses it.
	 */
	private ArrayList filters = new ArrayList();

	public StringErrorHandler() {
		errorLog = new StringBuffer();
		ResourceBundle resourcebundle = ResourceBundle.getBundle("xmlvalidator");
		errorCount = 0;
		errorLogLimit = Integer.parseInt(resourcebundle.getString("error.limit"));
	}


	/**
	* Add a filter for errors.
	*/
	public void addXmlErrorFilter(XmlErrorFilter xmlerrorfilter)  {
		filters.add(xmlerrorfilter);
	}

	/**
	* Only log errors found during the parsing phase (recoverable / fatal / warning)
	*/
    public void setParsingErrorsOnly(boolean parsingErrorsOnly) {
        this.parsingErrorsOnly = parsingErrorsOnly;
    }

  	/**
  	* Use this method to check whether the parser encountered 
  	* any errors during parsing. 
  	* @return true if the parse operation discovered no 
  	* errors, false otherwise.
  	*/ 
  	public boolean isValid() {
   		return valid;
  	}

  	/**
  	* Retrieve the contents of the error log. 
  	* @return contents of the error log, or an empty string if 
  	* no errors were logged
  	*/
  	public String getErrorLog() {
   		return errorLog.toString();
  	}

	/**
   	* Sets the simpleContentListener, this provides the handler with
   	* information about the current block and field 
     */
  	public void setSimpleContentListener(SimpleContentListener simpleContentListener) {
   		this.simpleContentListener = simpleContentListener;
  	}

 	/**
  	* Private error logging method
  	*/
  	private void logError(String type, SAXParseException exception) {
		logError(exception.getLineNumber(), exception.getColumnNumber(), type, exception.getMessage());
	}

	/**
	* True if all errors are logged, or if the error is linked to a field
	* False if only parsing errors are logged and the error is not linked to a field : we are not able to generate a simple feedback for it
	*/
    private boolean errorLogable() {
        // A listener must be set before parsing starts: this check, filterError and logError all
        // read it.
        return !parsingErrorsOnly || simpleContentListener.getStartField() != null;
    }

	/**
	* True if the error is to be filtered
	*/
	private boolean filterError(String message) {
		String blockName = simpleContentListener.getStartBlock();
		String fieldName = simpleContentListener.getStartField();
		for (int i = 0; i < filters.size(); i++) {
			XmlErrorFilter xmlerrorfilter = (XmlErrorFilter) (filters.get(i));
			if (xmlerrorfilter.filterError(blockName, fieldName, message)) {
				return true;
			} 
		}
		return false;
	}

    private void checkErrorLimit() {
		// The limit is checked before counting. With a limit of 1000, 1000 entries are logged and
		// the 1001st report throws, which aborts the parse.
		if (errorCount >= errorLogLimit) {
			throw new ExceptionsLimitExceededException();
		}
	}

	/**
	* Private error logging method that takes in specific line,
	* column info.
	*/
	private void logError(int line, int column, String type, String message) {
		checkErrorLimit();
		errorCount++;
		// Entry format is "[block:field][line,column] type : message", one line per error. A block
		// or field that is not set appears as "null".
		errorLog.append("[").append(simpleContentListener.getStartBlock()).append(":").append(simpleContentListener.getStartField()).append("]");
		errorLog.append("[").append(line).append(",").append(column).append("] ");
		errorLog.append(type).append(" : ").append(message).append("\n");
	}

	/* ------------- Implementation of ErrorHandler interface --------------- */

	public void error(SAXParseException exception) {
        if (errorLogable()) {
		    if (!filterError(exception.getMessage())) {
		        logError(Resource.getString(Resource.ERROR_RECOVERABLE_ERROR), exception);
		        // Only errors and fatal errors mark the document invalid.
		        valid = false;
		    }
        }
	}

	public void fatalError(SAXParseException exception) {
	    if (errorLogable()) {
		    if (!filterError(exception.getMessage())) {
		        logError(Resource.getString(Resource.ERROR_FATAL_ERROR), exception);
		        valid = false;
		    }
	    }
	}

	public void warning(SAXParseException exception) {
        if (errorLogable()) {
		    // Warnings are logged and count toward the limit but leave valid unchanged.
		    if (!filterError(exception.getMessage())) {
			    logError(Resource.getString(Resource.ERROR_WARNING), exception);
    	    }
        }
	}
}
