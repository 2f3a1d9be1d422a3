/*
 * Records one InssNossRecord for each INSS found in a NaturalPerson or NaturalPersonUpdate block.
 * Each record is paired with the NOSS number and quarter last seen in any of the four
 * employer-declaration blocks, so document order decides which employer an INSS belongs to. At
 * document end it picks out the records whose INSS, NOSS and quarter occur more than once, and
 * those duplicates exist only after endDocument has run.
 */
package be.renravo.dmfa.xml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

public class DoubleNissHandler implements XmlContentListener {
	private static final String FIELD_INSS = "INSS";
	private static final String FIELD_NOSS = "NOSSRegistrationNbr";
	private static final String FIELD_NOSS_PPO = "NOSSLPARegistrationNbr";
	private static final String FIELD_QUARTER = "Quarter";
	private static final String BLOCK_EMPLOYERDECLARATION = "EmployerDeclaration";
	private static final String BLOCK_EMPLOYERDECLARATION_PPO = "NOSSLPAEmployerDeclaration";
	private static final String BLOCK_EMPLOYERDECLARATION_UPDATE = "EmployerDeclarationUpdate";
	private static final String BLOCK_EMPLOYERDECLARATION_PPO_UPDATE = "NOSSLPAEmployerDeclarationUpdate";
	private static final String BLOCK_NATURALPERSON = "NaturalPerson";
	private static final String BLOCK_NATURALPERSON_UPDATE = "NaturalPersonUpdate";

	/**
	 * These values carry over from block to block, and an INSS read before both are set makes the
	 * InssNossRecord constructor throw.
	 */
	private String currentNoss;
	private String currentQuarter;
	private ArrayList nissValues = new ArrayList();
	/**
	 * This stays null until endDocument runs, which is what containsDoubleValues checks first.
	 */
	private TreeSet doubleValues;


	public void startDocument() {
	}

	public void startElement(String block, String field) {

	}

	public void endElement(String block, String field, String value) {
		if (BLOCK_EMPLOYERDECLARATION.equals(block) || BLOCK_EMPLOYERDECLARATION_PPO.equals(block) ||
				BLOCK_EMPLOYERDECLARATION_UPDATE.equals(block) || BLOCK_EMPLOYERDECLARATION_PPO_UPDATE.equals(block)) {
			if (FIELD_NOSS.equals(field) || FIELD_NOSS_PPO.equals(field)) {
				currentNoss = value;
			} else if (FIELD_QUARTER.equals(field)) {
				currentQuarter = value;
			}
		}
		if (BLOCK_NATURALPERSON.equals(block) || BLOCK_NATURALPERSON_UPDATE.equals(block)) {
			if (FIELD_INSS.equals(field)) {
				nissValues.add(new InssNossRecord(value, currentNoss, currentQuarter));
			}
		}
	}

	public void endDocument() {
		doubleValues = new TreeSet();
		// TreeSet matches records through compareTo, so two records are the same when INSS, NOSS
		// and quarter are all equal. The same triple seen three times is stored here once and
		// reported in doubleValues once.
		TreeSet inssNossRecords = new TreeSet();
		for (int i = 0; i < nissValues.size(); i++) {
			InssNossRecord inssNossRecord = (InssNossRecord) nissValues.get(i);
			// An INSS of 0 comes from an empty INSS element and is never reported as a duplicate.
			if (inssNossRecord.getInss() != 0L) {
				if (inssNossRecords.contains(inssNossRecord)) {
					if (!doubleValues.contains(inssNossRecord)) {
						doubleValues.add(inssNossRecord);
					}
				} else {
					inssNossRecords.add(inssNossRecord);
				}
			}
		}
	}

	public Collection getInssValues() {
		return nissValues;
	}

	public boolean containsDoubleValues() {
		if (doubleValues == null) {
			return false;
		}
		return doubleValues.size() > 0;
	}

	public Collection getDoubleValues() {
		return doubleValues;
	}
}
