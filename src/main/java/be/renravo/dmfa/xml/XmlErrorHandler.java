/*
 * SAX error handler that Parser hands the element tracker to, and that also accepts error filters.
 */
package be.renravo.dmfa.xml;

import org.xml.sax.ErrorHandler;

public interface XmlErrorHandler extends ErrorHandler {
	public void setSimpleContentListener(SimpleContentListener simpleContentListener);

	public void addXmlErrorFilter(XmlErrorFilter xmlErrorFilter);
}
