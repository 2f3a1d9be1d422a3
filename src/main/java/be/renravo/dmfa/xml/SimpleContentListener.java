/*
 * Keeps only the latest start-element and end-element event, plus whether the document has started
 * or ended, so an error handler can see the position being parsed. After <A><B>x</B>, the start
 * and end block are both A, both fields are B and the end value is x.
 */
package be.renravo.dmfa.xml;

public class SimpleContentListener implements XmlContentListener {
	private boolean startDocument = false;
	private String startBlock = null;
	private String startField = null;
	private String endBlock = null;
	private String endField = null;
	private String endValue = null;
	private boolean endDocument = false;

	public String getEndBlock() {
		return endBlock;
	}

	public boolean isEndDocument() {
		return endDocument;
	}

	public String getEndField() {
		return endField;
	}

	public String getEndValue() {
		return endValue;
	}

	public String getStartBlock() {
		return startBlock;
	}

	public boolean isStartDocument() {
		return startDocument;
	}

	public String getStartField() {
		return startField;
	}

	public void startDocument() {
		startDocument = true;
	}

	public void startElement(String block, String field) {
		this.startBlock = block;
		this.startField = field;
	}

	public void endElement(String block, String field, String value) {
		endBlock = block;
		endField = field;
		endValue = value;
	}

	public void endDocument() {
		endDocument = true;
	}
}
