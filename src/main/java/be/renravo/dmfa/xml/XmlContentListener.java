package be.renravo.dmfa.xml;

/**
 * block is the enclosing element's name, null for the root. field is the element's own
 * name.
 */
public interface XmlContentListener {
	public void startDocument();

	public void startElement(String block, String field);

	public void endElement(String block, String field, String value);

	public void endDocument();
}
