/*
 * Tests XmlValidator's passes through the report text they produce. validate runs the syntax,
 * schema and content passes in turn, each only if the one before returned true. The cases show
 * that an original gets the double INSS check and the net owed amount check, while an update gets
 * only the double INSS check. They also check the schema pass on its own: an error for an empty
 * optional field is dropped, and errors stop once the limit from the xmlvalidator bundle is
 * reached.
 */
package be.renravo.dmfa.xml.form;

import static be.renravo.dmfa.xml.Declarations.employer;
import static be.renravo.dmfa.xml.Declarations.person;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import be.renravo.dmfa.xml.Declarations;

import java.util.Arrays;
import java.util.Collections;
import java.util.ResourceBundle;

import org.junit.Test;

public class XmlValidatorTest {
	private static final String A = "85010112345";

	/**
	 * Runs the passes as the programs do: each only after the one before it passed.
	 */
	private static String validate(String path) {
		XmlValidator validator = new XmlValidator(path);
		// && stops the chain: a failed syntax pass skips the schema pass, and a failed schema pass
		// skips the content checks.
		if (validator.validateXml() && validator.validateSchema()) {
			validator.validateContent();
		}
		return validator.getReport();
	}

	private static String text(String key) {
		return Resource.getString(key);
	}

	/**
	 * Counts only whole lines equal to the text, so a line that merely contains it is not counted.
	 */
	private static int lines(String report, String line) {
		return Collections.frequency(Arrays.asList(report.split("\n")), line);
	}

	@Test
	public void cleanOriginalPassesAllFourChecks() throws Exception {
		String report = validate(Declarations.cleanOriginal());
		// One OK line for each of the four passes.
		assertEquals(4, lines(report, text(Resource.VALIDATE_OK)));
		assertTrue(report.contains(text(Resource.VALIDATE_PASS4)));
	}

	@Test
	public void malformedFileStopsAfterTheSyntaxPass() throws Exception {
		// Quarter is never closed, so the syntax pass reports the XML parser's end-tag message and
		// stops.
		String report = validate(Declarations.write("<DmfAOriginal><Quarter>20231</DmfAOriginal>"));
		assertTrue(report.contains("must be terminated by the matching end-tag"));
		assertFalse(report.contains(text(Resource.VALIDATE_PASS2)));
	}

	@Test
	public void declarationWithoutSchemaStopsAfterTheSchemaPass() throws Exception {
		// With no noNamespaceSchemaLocation, no schema can be found.
		String report = validate(Declarations.write("<DmfAOriginal>" + employer("20231", "1", "0", "") + "</DmfAOriginal>"));
		assertTrue(report.contains(text(Resource.ERROR_XSD_SCHEMA_NOT_FOUND)));
		assertFalse(report.contains(text(Resource.VALIDATE_PASS3)));
	}

	@Test
	public void updateGetsTheDoubleInssCheckOnly() throws Exception {
		String persons = "<NaturalPersonUpdate><INSS>" + A + "</INSS></NaturalPersonUpdate>";
		// Doubling the string puts A twice in each block.
		persons += persons;
		String report = validate(Declarations.update(
				"<EmployerDeclarationUpdate><Quarter>20234</Quarter><NOSSRegistrationNbr>11</NOSSRegistrationNbr>"
				+ persons + "</EmployerDeclarationUpdate>"
				+ "<NOSSLPAEmployerDeclarationUpdate><Quarter>20234</Quarter><NOSSLPARegistrationNbr>12</NOSSLPARegistrationNbr>"
				+ persons + "</NOSSLPAEmployerDeclarationUpdate>"));
		// Only the syntax and schema passes end OK: the double INSS check reports A, and the
		// fourth pass is not run for an update.
		assertEquals(2, lines(report, text(Resource.VALIDATE_OK)));
		// Each double is reported per block as "NOSS n,QUARTER q : message INSS".
		assertTrue(report.contains("NOSS 11,QUARTER 20234 : " + text(Resource.VALIDATE_PASS3_MULTIPLENISS) + " " + A));
		assertTrue(report.contains("NOSS 12,QUARTER 20234 : " + text(Resource.VALIDATE_PASS3_MULTIPLENISS) + " " + A));
		assertFalse(report.contains(text(Resource.VALIDATE_PASS4)));
	}

	@Test
	public void originalReportsDoubleInssAndWrongNetOwedAmount() throws Exception {
		// In 20233 the compensation of 5 does not enter the calculation, so the calculated amount
		// is 0 against a declared 5.
		String report = validate(Declarations.original(employer("20233", "1", "5",
				person(A, "<CompensationAmount>5</CompensationAmount>") + person(A, ""))));
		assertTrue(report.contains("NOSS 1,QUARTER 20233 : " + text(Resource.VALIDATE_PASS3_MULTIPLENISS) + " " + A));
		// Amounts are printed as key=value, with two spaces between the declared and the
		// calculated pair.
		assertTrue(report.contains("NOSS 1 : " + text(Resource.VALIDATE_PASS4_DECLAREDAMOUNT) + "=5  "
				+ text(Resource.VALIDATE_PASS4_CALCULATEDAMOUNT) + "=0"));
	}

	@Test
	public void schemaPassDropsAnEmptyOptionalFieldButNotAWrongOne() throws Exception {
		XmlValidator validator = new XmlValidator(Declarations.original(employer("20231", "1", "0", person("", "") + person("123", ""))));
		// validateSchema returns true here even though the report lists schema errors.
		assertTrue(validator.validateSchema());
		String report = validator.getReport();
		// No error may quote the empty INSS.
		assertFalse(report.contains("''"));
		assertTrue(report.contains("Value '123' with length = '3' is not facet-valid"));
		assertTrue(report.contains("The value '123' of element 'INSS' is not valid"));
	}

	@Test
	public void errorLimitStopsTheSchemaPass() throws Exception {
		int limit = Integer.parseInt(ResourceBundle.getBundle("xmlvalidator").getString("error.limit"));
		// each short INSS gives two errors
		StringBuffer persons = new StringBuffer();
		// Writes limit/2 + 1 persons, giving more errors than the limit; with a limit of 10 that
		// is 6 persons and 12 errors.
		for (int i = 0; i <= limit / 2; i++) {
			persons.append(person("1", ""));
		}
		XmlValidator validator = new XmlValidator(Declarations.original(employer("20231", "1", "0", persons.toString())));
		assertTrue(validator.validateSchema());
		String report = validator.getReport();
		assertTrue(report.endsWith("\n" + text(Resource.ERROR_LIMITEEXCEEDED)));
		// Splitting on the tag and subtracting one counts the INSS errors kept, which must equal
		// the limit exactly.
		assertEquals(limit, report.split("\\[NaturalPerson:INSS\\]").length - 1);
	}
}
