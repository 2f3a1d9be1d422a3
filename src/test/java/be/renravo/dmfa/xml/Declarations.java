package be.renravo.dmfa.xml;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the small declarations that the tests check into temporary files.
 */
public class Declarations {
	private static final String XSI = " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=";

	/**
	 * An original declaration, naming DmfAOriginal.xsd.
	 */
	public static String original(String body) throws IOException {
		return write("<DmfAOriginal" + XSI + "\"DmfAOriginal.xsd\">" + body + "</DmfAOriginal>");
	}

	/**
	 * An update declaration, naming DmfAUpdate.xsd.
	 */
	public static String update(String body) throws IOException {
		return write("<DmfAUpdate" + XSI + "\"DmfAUpdate.xsd\">" + body + "</DmfAUpdate>");
	}

	/**
	 * An original declaration that passes every check: CompensationAmount is deducted in 20231, and
	 * the same INSS under another NOSS is no double.
	 */
	public static String cleanOriginal() throws IOException {
		return original(employer("20231", "1234567", "900", person("85010112345",
				"<ContributionAmount>1000</ContributionAmount><CompensationAmount>100</CompensationAmount>"))
				+ lpa("20231", "7654321", person("85010112345", "")));
	}

	public static String employer(String quarter, String noss, String netOwedAmount, String rest) {
		return "<EmployerDeclaration><Quarter>" + quarter + "</Quarter><NOSSRegistrationNbr>" + noss
				+ "</NOSSRegistrationNbr><NetOwedAmount>" + netOwedAmount + "</NetOwedAmount>" + rest + "</EmployerDeclaration>";
	}

	public static String lpa(String quarter, String noss, String rest) {
		return "<NOSSLPAEmployerDeclaration><Quarter>" + quarter + "</Quarter><NOSSLPARegistrationNbr>" + noss
				+ "</NOSSLPARegistrationNbr>" + rest + "</NOSSLPAEmployerDeclaration>";
	}

	public static String person(String inss, String amounts) {
		return "<NaturalPerson><INSS>" + inss + "</INSS>" + amounts + "</NaturalPerson>";
	}

	public static String write(String xml) throws IOException {
		File file = File.createTempFile("dmfa", ".xml");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml);
		writer.close();
		return file.getPath();
	}
}
