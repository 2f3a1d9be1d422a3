/*
 * Runs XmlValidatorBatch.main on temporary declarations and reads back the report file it writes.
 * The three cases check that a named output file is appended to on each run, that without a named
 * output the report goes to the input path plus ".out", and that a missing input leaves no report
 * file.
 */
package be.renravo.dmfa.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import be.renravo.dmfa.xml.form.Resource;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.junit.Test;

public class XmlValidatorBatchTest {

	private static String read(File file) throws Exception {
		// Marks each report for deletion when the JVM exits, so the test runs leave no files.
		file.deleteOnExit();
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void appendsTheReportToTheOutputFile() throws Exception {
		String input = Declarations.cleanOriginal();
		File output = File.createTempFile("report", ".out");
		XmlValidatorBatch.main(new String[] {input, output.getPath()});
		// The second run must append, not overwrite.
		XmlValidatorBatch.main(new String[] {input, output.getPath()});

		String report = read(output);
		// Two headers split the report into three pieces, so the count 3 proves both runs were
		// kept.
		assertEquals(3, report.split(Pattern.quote("input file : " + input + "\n")).length);
		String[] titles = {Resource.VALIDATE_PASS1, Resource.VALIDATE_PASS2, Resource.VALIDATE_PASS3, Resource.VALIDATE_PASS4};
		for (int i = 0; i < titles.length; i++) {
			assertTrue(titles[i], report.contains(Resource.getString(titles[i])));
		}
	}

	@Test
	public void writesNextToTheInputWhenNoOutputIsNamed() throws Exception {
		String input = Declarations.cleanOriginal();
		XmlValidatorBatch.main(new String[] {input});
		assertTrue(read(new File(input + ".out")).contains(Resource.getString(Resource.VALIDATE_PASS4)));
	}

	@Test
	public void writesNothingForAMissingInput() throws Exception {
		File missing = File.createTempFile("gone", ".xml");
		// Deleting the empty temp file leaves a path that surely names no file.
		missing.delete();
		XmlValidatorBatch.main(new String[] {missing.getPath()});
		assertFalse(new File(missing.getPath() + ".out").exists());
	}
}
