/*
 * Unchecked failure raised when ClasspathEntityResolver cannot find a schema resource.
 */
package be.renravo.dmfa.xml;

public class SchemaNotFoundException extends RuntimeException {
	public SchemaNotFoundException(String message) {
		super(message);
	}
}
