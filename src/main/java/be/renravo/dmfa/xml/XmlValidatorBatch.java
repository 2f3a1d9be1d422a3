package be.renravo.dmfa.xml;

import be.renravo.dmfa.xml.form.XmlValidator;

import java.io.File;
import java.io.FileWriter;

/**
 * Command-line entry point that validates one XML file and appends the validation report to an
 * output file.
 */
public class XmlValidatorBatch {


	public static void main(String args[]){
		
		String inputFileName = "";
		String outputFileName = "";
		if (args.length == 0){
			System.out.println("arguments not filled");
			System.out.println("Usage: XmlValidatorBatch fileInputName fileOutputName");
			System.out.println("if fileOutputName is omitted then the fileOutputname=fileInputName.out");
			System.exit(1);
		} else if (args.length == 1){
			inputFileName = args[0];
			// With only one argument the report goes next to the input file, e.g. "decl.xml" gives
			// "decl.xml.out".
			outputFileName = inputFileName + ".out";
		} else if (args.length == 2){
			inputFileName = args[0];
			outputFileName = args[1];
		}
		
		XmlValidatorBatch xmlValidatorBatch = new XmlValidatorBatch();
		// canRead is false for a missing file as well as for an unreadable one, so both cases
		// print this message and produce no output file.
		if (xmlValidatorBatch.checkExisting(inputFileName)) {
			xmlValidatorBatch.validate(inputFileName, outputFileName);
		} else {
			System.out.println("The system cannot find the input file specified : " + inputFileName);
		}

	}
	


	//check if the file exists and if the file can be read
	private boolean checkExisting(String fileName) {
	
		return new File(fileName).canRead();
	}

	private void validate(String inputFileName, String outputFileName) {
		FileWriter fileWriter = null;
		XmlValidator xmlvalidator = null;
		try {
			File file = new File(outputFileName);
			file.createNewFile();
			// The file is opened in append mode and createNewFile leaves an existing file
			// untouched, so repeated runs add a new section instead of overwriting.
			fileWriter = new FileWriter(file, true);
			fileWriter.write("\ninput file : " + inputFileName + "\n");
			xmlvalidator = new XmlValidator(inputFileName);
			boolean xmlSyntaxOk = xmlvalidator.validateXml();
			// Each pass runs only after the previous one succeeds. Content checks run only when a
			// schema was found.
			if (xmlSyntaxOk) {
				boolean xmlSchemaFound = xmlvalidator.validateSchema();
				if (xmlSchemaFound) {
					xmlvalidator.validateContent();
				}
			}
		} catch (Exception e) {
			try {
				fileWriter.write(e.toString());
			} catch (Exception e2) {
				e2.printStackTrace();
			} 

		} finally { 
			try {
				// Runs on every path, so the report sections collected so far are written after
				// any exception text. The writer is closed even when there is no report to write.
				try {
					fileWriter.write(xmlvalidator.getReport());
				} finally {
					fileWriter.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
