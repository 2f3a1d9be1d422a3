package be.renravo.dmfa.xml;

public interface XmlErrorFilter {
	/**
	 * OptionalFieldErrorFilter looks up only the field and ignores the block.
	 */
	public boolean filterError(String block, String field, String message);
}
