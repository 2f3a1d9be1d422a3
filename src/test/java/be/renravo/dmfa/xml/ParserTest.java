/*
 * Tests the parser's content handlers by building small declarations with Declarations, parsing
 * each once with a Parser that feeds every registered handler, and then reading what each handler
 * gathered. The three cases cover field values filtered by parent element with their doubles,
 * double INSS found per INSS, NOSS and quarter, and the net owed amount each employer block
 * declares against the one recomputed from its amounts.
 */
package be.renravo.dmfa.xml;

import static be.renravo.dmfa.xml.Declarations.employer;
import static be.renravo.dmfa.xml.Declarations.lpa;
import static be.renravo.dmfa.xml.Declarations.person;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

public class ParserTest {
	private static final String A = "85010112345";
	private static final String B = "90020254321";

	@Test
	public void collectorGathersValuesAndDoubles() throws Exception {
		FieldValueCollectorHandler quarters = new FieldValueCollectorHandler("EmployerDeclaration", "Quarter");
		// A null parent takes INSS under any element, so the persons in the LPA block are counted
		// as well.
		FieldValueCollectorHandler inss = new FieldValueCollectorHandler(null, "INSS");
		Parser parser = new Parser();
		parser.addContentHandler(quarters);
		parser.addContentHandler(inss);
		parser.parse(Declarations.original(employer("20231", "1", "0", person(A, ""))
				+ lpa("20232", "2", person(A, "") + person(B, ""))));

		// the LPA block's quarter is not under EmployerDeclaration
		assertEquals(Arrays.asList("20231"), new ArrayList(quarters.getFieldValues()));
		assertFalse(quarters.containsDoubleValues());
		// A appears once in the employer block and once in the LPA block, B once, so only A is a
		// double and it is listed once.
		assertEquals(Arrays.asList(A, A, B), new ArrayList(inss.getFieldValues()));
		assertEquals(Arrays.asList(A), new ArrayList(inss.getDoubleValues()));
	}

	@Test
	public void doubleInssOnlyForSameNossAndQuarterListedOnce() throws Exception {
		DoubleNissHandler handler = new DoubleNissHandler();
		Parser parser = new Parser();
		parser.addContentHandler(handler);
		// Trace: A three times under NOSS 1 in 20231 gives one record; the two empty INSS give
		// none; A in 20232 and A under NOSS 3 are single; B twice under LPA NOSS 2 gives the
		// second record.
		parser.parse(Declarations.original(
				employer("20231", "1", "0", person(A, "") + person(A, "") + person(A, "") + person("", "") + person("", ""))
				+ employer("20232", "1", "0", person(A, ""))
				+ employer("20231", "3", "0", person(A, ""))
				+ lpa("20231", "2", person(B, "") + person(B, ""))));

		// Records are expected in the order their blocks appear.
		assertEquals(Arrays.asList(new InssNossRecord(A, "1", "20231"), new InssNossRecord(B, "2", "20231")),
				new ArrayList(handler.getDoubleValues()));
	}

	@Test
	public void netOwedAmountDeductsCompensationOnlyIn20231And20232() throws Exception {
		NetOwedAmountHandler handler = new NetOwedAmountHandler();
		Parser parser = new Parser();
		parser.addContentHandler(handler);
		// In 20231 these give 1000 - 100 - 10 = 890, matching the declared 890.
		String amounts = "<ContributionAmount>1000</ContributionAmount><CompensationAmount>100</CompensationAmount>"
				+ "<DeductionAmount>10</DeductionAmount>";
		// The 20232 block declares an empty NetOwedAmount, read as 0 against a calculated 890,
		// while in 20233 the compensation of 100 is not subtracted.
		parser.parse(Declarations.original(
				employer("20231", "1", "890", person(A, amounts))
				+ employer("20232", "2", "", person(A, amounts))
				+ employer("20233", "3", "1000", person(A, amounts + "<ContributionAmount></ContributionAmount>"
						+ "<StudentContributionAmount>1</StudentContributionAmount>"
						+ "<EarlyRetirementContributionAmount>2</EarlyRetirementContributionAmount>"
						+ "<GrossRefRemunContributionAmount>3</GrossRefRemunContributionAmount>")
						+ "<UnrelatedContribution><UnrelatedAmount>4</UnrelatedAmount></UnrelatedContribution>")));

		// NOSS : declared : calculated; an empty NetOwedAmount is 0 and an empty amount is skipped
		ArrayList found = new ArrayList();
		for (Iterator iterator = handler.getRecords().iterator(); iterator.hasNext();) {
			NetOwedAmountRecord record = (NetOwedAmountRecord) iterator.next();
			found.add(record.getNoss() + ":" + record.getDeclaredAmount() + ":" + record.getCalculatedAmount());
		}
		assertEquals(Arrays.asList("1:890:890", "2:0:890", "3:1000:1000"), found);
	}
}
