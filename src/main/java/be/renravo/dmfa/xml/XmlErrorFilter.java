package be.renravo.dmfa.xml;

public interface XmlErrorFilter {
	/**
	 * OptionalFieldErrorFilter looks up only the second name and ignores the first.
	 */
	public boolean filterError(String field, String field2, String message);
}
