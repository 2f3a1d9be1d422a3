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
			String msg = bundle.getString(field);
			fields.put(field, msg);
		}
	}

	public boolean filterError(String field, String fieldValue, String msg) {
		// Only the second argument is looked up as the field name.
		if (fieldValue != null && fields.containsKey(fieldValue)) {
			// Matches when the message contains the bundle fragment or reports an empty value for
			// that element.
			return (msg.indexOf( (String) fields.get(fieldValue)) >= 0 ||                           //field with an optional length
					msg.indexOf("The value '' of element '" + fieldValue + "' is not valid") >= 0); //field with an optional enumeration
		}
		return false;
	}
}
