/*
 * Resolves external entities by loading them from the classpath. The system ID is cut to its last
 * path segment, prefixed with the configured path and looked up through the class loader. A
 * missing resource fails with SchemaNotFoundException, and the last name resolved stays readable
 * through getSchemaName().
 */
package be.renravo.dmfa.xml;

import java.io.IOException;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ClasspathEntityResolver implements EntityResolver {
	private final String path;
	private String schemaName;

	public ClasspathEntityResolver() {
		this.path = "";
	}

	public ClasspathEntityResolver(String path) {
		this.path = path;
	}


	public String getSchemaName() {
		return schemaName;
	}

	public InputSource resolveEntity(String publicId, String systemId) throws IOException {

		// Returning null for a missing system ID leaves resolution to the parser's own default
		// handling.
		if (systemId != null) {
			schemaName = getSchemaName(systemId);
			URL url = resolve(schemaName);
			return new InputSource(url.openStream());
		}
		return null;

	}

	protected String getSchemaName(String entityname) {
		if (entityname == null) {
			throw new IllegalArgumentException("Entityname not defined");
		}
		int pos = entityname.lastIndexOf("/");
		// A name with no slash, or with a trailing slash, is kept whole: "a/b.xsd" gives "b.xsd",
		// while "a/" stays "a/".
		if (pos < 0 || pos >= (entityname.length() - 1)) {
			return entityname;
		}
		return entityname.substring(pos + 1);
	}


	protected URL resolve(String schemaName) {
		// This is plain concatenation, so the path needs its own trailing separator: "xsd/" plus
		// "b.xsd" gives "xsd/b.xsd".
		String fullPath = path == null ? schemaName : path + schemaName;
		URL url = getClass().getClassLoader().getResource(fullPath);
		if (url == null) {
			throw new SchemaNotFoundException("Could not find the schema " + fullPath);
		}
		return url;
	}
}
