/*
 * Gathers, in document order, the text of every element with the given name, limited to one parent
 * block unless the block is null. It then checks that list for repeats by comparing every pair of
 * values.
 */
package be.renravo.dmfa.xml;

import java.util.ArrayList;
import java.util.Collection;

public class FieldValueCollectorHandler implements XmlContentListener {
	private String block;
	private String field;
	private ArrayList fieldValues;

	public FieldValueCollectorHandler(String block, String field) {
		if (field == null) {
			throw new IllegalArgumentException("Field is not defined");
		}
		this.block = block;
		this.field = field;
		fieldValues = new ArrayList();
	}

	public void startDocument() {
	}

	public void startElement(String block, String field) {

	}

	public void endElement(String block, String field, String value) {
		// A null block matches any parent, including the null parent of the root element.
		if (this.field.equals(field) && (this.block == null || this.block.equals(block))) {
			fieldValues.add(value);
		}
	}

	public void endDocument() {
	}

	public Collection getFieldValues() {
		return fieldValues;
	}

	public boolean containsDoubleValues() {
		for (int i = 0; i < fieldValues.size() - 1; i++) {
			String v1 = (String) fieldValues.get(i);
			for (int j = i + 1; j < fieldValues.size(); j++) {
				String v2 = (String) fieldValues.get(j);
				if (v1.equals(v2)) {
					return true;
				}
			}
		}
		return false;
	}

	public Collection getDoubleValues() {
		ArrayList doubleValues = new ArrayList();
		// Each equal pair adds one entry, so a value seen twice appears once, while a value seen
		// three times appears three times (pairs 0-1, 0-2 and 1-2).
		for (int i = 0; i < fieldValues.size() - 1; i++) {
			String v1 = (String) fieldValues.get(i);
			for (int j = i + 1; j < fieldValues.size(); j++) {
				String v2 = (String) fieldValues.get(j);
				if (v1.equals(v2)) {
					doubleValues.add(v1);
				}
			}
		}
		return doubleValues;
	}
}
