/*
 * Turns SAX callbacks into XmlContentListener calls, keeping open element names on a stack so each
 * event can name its enclosing block. Listeners are told in registration order, and when none are
 * registered nothing is tracked at all.
 */
package be.renravo.dmfa.xml;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlContentHandler extends DefaultHandler {
	private ArrayList handlers;
	private Stack elements = new Stack();
	private StringBuffer currentValue;

	public XmlContentHandler() {
		handlers = new ArrayList();
	}

	public void add(XmlContentListener handler) {
		if (handler == null) {
			throw new IllegalArgumentException("Handler not defined");
		}
		handlers.add(handler);
	}

	public XmlContentListener get(int i) {
		return (XmlContentListener) handlers.get(i);
	}

	public int size() {
		return handlers.size();
	}

	public void startDocument() throws SAXException {
		if (size() > 0) {
			for (int i = 0; i < size(); i++) {
				XmlContentListener listener = get(i);
				listener.startDocument();
			}
		}
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (size() > 0) {
			// The parent is read before the push, so block is the enclosing element, or null at
			// the root.
			String parent = (elements.size() == 0) ? null : (String) elements.peek();
			for (int i = 0; i < size(); i++) {
				XmlContentListener listener = get(i);
				listener.startElement(parent, qName);
			}
			elements.add(qName);
			// The buffer is reset at every start, so a parent's value holds only the text after
			// its last child began. For <A>1<B>2</B>3</A>, B gets "2" and A gets "23", whitespace
			// included.
			currentValue = new StringBuffer();
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		if (size() > 0) {
			currentValue.append(ch, start, length);
		}
	}

	public void endDocument() throws SAXException {
		if (size() > 0) {
			for (int i = 0; i < size(); i++) {
				XmlContentListener listener = get(i);
				listener.endDocument();
			}
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (size() > 0) {
			// The element is popped first so that the parent seen here matches the one passed at
			// start.
			elements.pop();
			String parent = (elements.size() == 0) ? null : (String) elements.peek();
			for (int i = 0; i < size(); i++) {
				XmlContentListener listener = get(i);
				listener.endElement(parent, qName, currentValue.toString());
			}
		}
	}
}
