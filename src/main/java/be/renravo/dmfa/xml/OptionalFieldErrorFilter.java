package be.renravo.dmfa.xml;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * Loads the "optionalfields" bundle, which maps each field name to a fragment of its validation
 * message. A missing bundle throws at construction.
 */
public class OptionalFieldErrorFilter implements XmlErrorFilter {
	private HashMap fields = new HashMap();

	public OptionalFieldErrorFilter() {
		ResourceBundle bundle = ResourceBundle.getBundle("optionalfields");
		Enumeration enu = bundle.getKeys();
		while (enu.hasMoreElements()) {
			String field = (String) enu.nextElement();
			fields.put(field, bundle.getString(field));
		}
	}

	public boolean filterError(String block, String field, String message) {
		// Only the field is looked up; the block is not used.
		if (field != null && fields.containsKey(field)) {
			// Matches when the message contains the bundle fragment or reports an empty value for
			// that element.
			return (message.indexOf( (String) fields.get(field)) >= 0 ||                           //field with an optional length
					message.indexOf("The value '' of element '" + field + "' is not valid") >= 0); //field with an optional enumeration
		}
		return false;
	}
}
