/*
 * Parses an XML source with a new Xerces SAX reader on each call, feeding every event to one
 * shared XmlContentHandler. That handler passes the events to the registered listeners in the
 * order they were added. Settings and listeners are set up first and apply to every later parse.
 * Schema validation is switched on only when requested, and a set error handler also gets a
 * SimpleContentListener so it can tell which element was being read.
 */
package be.renravo.dmfa.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class Parser {
	private XmlErrorHandler errorHandler = null;
	private final XmlContentHandler contentHandler = new XmlContentHandler();
	private boolean useSchema;
	private String schemaLocation;
	/**
	 * With no path given, schemas are looked up at the classpath root.
	 */
	private EntityResolver entityResolver = new ClasspathEntityResolver();

	public Parser() {
	}

	public void setErrorHandler(XmlErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
		// Each non-null call registers one more tracking listener, and null leaves earlier
		// listeners in place.
		if (errorHandler != null) {
			SimpleContentListener simpleContentListener = new SimpleContentListener();
			addContentHandler(simpleContentListener);
			this.errorHandler.setSimpleContentListener(simpleContentListener);
		}
	}

	public void addContentHandler(XmlContentListener contentHandler) {
		this.contentHandler.add(contentHandler);
	}

	public void setUseSchema(boolean useSchema) {
		this.useSchema = useSchema;
	}

	public void setSchemaLocation(String location) {
		this.schemaLocation = location;
	}

	public void setEntityResolver(EntityResolver entityResolver) {
		this.entityResolver = entityResolver;
	}

	public void parse(String filename) throws SAXException, IOException {
		// try-with-resources closes the file even when parsing throws.
		try (FileInputStream fis = new FileInputStream(filename)){
			parse(fis);
		}
	}

	public void parse(InputStream istream) throws SAXException, IOException {
		parse(new InputSource(istream));
	}

	public void parse(InputSource inp) throws SAXException, IOException {
		// Xerces must be on the classpath, since the reader is requested by class name and the
		// apache feature and property names below belong to Xerces.
		XMLReader parser = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
		if (entityResolver != null) {
			parser.setEntityResolver(entityResolver);
		}
		if (useSchema) {
			parser.setFeature("http://xml.org/sax/features/validation", true);
			parser.setFeature("http://apache.org/xml/features/validation/schema", true);
			parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
			if (schemaLocation != null) {
				parser.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation", schemaLocation);
			}
		}
		//remedies XXE
		parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		if (errorHandler != null) {
			parser.setErrorHandler(errorHandler);
		}
		parser.setContentHandler(contentHandler);
		parser.parse(inp);
	}
}
