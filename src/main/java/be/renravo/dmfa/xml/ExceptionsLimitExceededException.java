/*
 * Unchecked exception with no message or cause of its own.
 */
package be.renravo.dmfa.xml;

public class ExceptionsLimitExceededException extends RuntimeException {
}
