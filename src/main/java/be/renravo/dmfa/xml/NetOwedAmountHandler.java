/*
 * Builds one NetOwedAmountRecord for each employer declaration. The NOSS number opens the record
 * and NetOwedAmount stores the declared total. Every contribution or deduction amount found deeper
 * in the document is added to or subtracted from a running total on the latest record. Fields are
 * read in document order, so the NOSS number must end before the amounts it owns, and Quarter must
 * come before any CompensationAmount.
 */
package be.renravo.dmfa.xml;

import java.util.ArrayList;
import java.util.Collection;

public class NetOwedAmountHandler implements XmlContentListener {
	private static final String TAG_NETOWEDAMOUNT = "NetOwedAmount";
	private static final String TAG_CONTRIBUTIONAMOUNT = "ContributionAmount";
	private static final String TAG_UNRELATEDAMOUNT = "UnrelatedAmount";
	private static final String TAG_STUDENTCONTRIBUTIONAMOUNT = "StudentContributionAmount";
	private static final String TAG_EARLYRETIREMENTCONTRIBUTIONAMOUNT = "EarlyRetirementContributionAmount";
	private static final String TAG_GROSSREFREMUNCONTRIBUTIONAMOUNT = "GrossRefRemunContributionAmount";
	private static final String TAG_DEDUCTIONAMOUNT = "DeductionAmount";
	private static final String TAG_EMPLOYERDECLARATION = "EmployerDeclaration";
	private static final String TAG_NOSSREGISTRATIONNUMBER = "NOSSRegistrationNbr";
	/**
	 * The list is replaced on each startDocument, so getRecords returns null before the first
	 * parse.
	 */
	private ArrayList records;
	private NetOwedAmountRecord currentRecord;
	/**
	 * The quarter is kept across declarations and changes only when the next Quarter field is
	 * read.
	 */
	private int quarter;


	public Collection getRecords() {
		return records;
	}

	public void startDocument() {
		records = new ArrayList();
	}

	public void startElement(String block, String field) {
	}

	public void endElement(String block, String field, String value) {
		// Only direct children of EmployerDeclaration reach this branch, so a ContributionAmount
		// or DeductionAmount placed there directly matches none of its tests and is ignored.
		if (TAG_EMPLOYERDECLARATION.equals(block)) {
			if (TAG_NOSSREGISTRATIONNUMBER.equals(field)) {
				currentRecord = new NetOwedAmountRecord(value);
				records.add(currentRecord);
			}else if (TAG_NETOWEDAMOUNT.equals(field)) {
				try {
					if (value.length() != 0) {
						currentRecord.setDeclaredAmount(Long.parseLong(value));
					} else {
						currentRecord.setDeclaredAmount(0L);
					}
				} catch (NumberFormatException nfe) {
					throw new IllegalArgumentException("Value " + value + " of block " + block + " field " + field + " is not numeric");
				}
			}else if ("Quarter".equals(field)) {
				try {
					quarter = Integer.parseInt(value);
				} catch (Exception e) {
					throw new IllegalArgumentException("Quarter is not valid");
				}
			}
		} else if (TAG_CONTRIBUTIONAMOUNT.equals(field) || TAG_UNRELATEDAMOUNT.equals(field) ||
				TAG_STUDENTCONTRIBUTIONAMOUNT.equals(field) ||
				TAG_EARLYRETIREMENTCONTRIBUTIONAMOUNT.equals(field) ||
				TAG_GROSSREFREMUNCONTRIBUTIONAMOUNT.equals(field)) {
			try {
				// Empty amounts are skipped. For example, contributions of 1000 and 200 with a
				// deduction of 50 leave a calculated amount of 1150.
				if (value.length() != 0) {
					currentRecord.addAmount(Long.parseLong(value));
				}
			} catch (NumberFormatException nfe) {
				throw new IllegalArgumentException("Value " + value + " of block " + block + " field " + field + " is not numeric");
			}
		} else if (TAG_DEDUCTIONAMOUNT.equals(field)
				|| "CompensationAmount".equals(field) && this.isCompensationAmountDeductible()) {
			try {
				if (value.length() != 0) {
					currentRecord.subtractAmount(Long.parseLong(value));
				}
			} catch (NumberFormatException nfe) {
				throw new IllegalArgumentException("Value " + value + " of block " + block + " field " + field + " is not numeric");
			}
		}
	}

	// CompensationAmount is only deducted for quarters 20231 and 20232
	private boolean isCompensationAmountDeductible(){
		return quarter == 20231 || quarter == 20232;
	}

	public void endDocument() {
	}
}
