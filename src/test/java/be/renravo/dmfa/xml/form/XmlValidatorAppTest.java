/*
 * Tests the Swing front end XmlValidatorApp. In panel mode, a click on the check button validates
 * the path typed in the field; the result text must show the last pass title, the button must be
 * enabled again, and every change to the text and to the button must happen on the event dispatch
 * thread. Each constructor mode must refuse the other entry point, and the "language" system
 * property must pick the nl or fr texts and set the default locale to that language in Belgium.
 */
package be.renravo.dmfa.xml.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import be.renravo.dmfa.xml.Declarations;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.Test;

public class XmlValidatorAppTest {

	/**
	 * Walks the component tree depth first, so nested panels are searched and matches are kept in
	 * on-screen order.
	 */
	private static void collect(Container container, Class type, ArrayList found) {
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (type.isInstance(components[i])) {
				found.add(components[i]);
			}
			if (components[i] instanceof Container) {
				collect((Container) components[i], type, found);
			}
		}
	}

	private static Component find(Container container, Class type, String text) {
		ArrayList found = new ArrayList();
		collect(container, type, found);
		for (int i = 0; i < found.size(); i++) {
			// The text is read through JButton.getText, so a non-null text may only be passed with
			// type JButton.
			if (text == null || text.equals(((JButton) found.get(i)).getText())) {
				return (Component) found.get(i);
			}
		}
		throw new AssertionError("no " + type.getName() + " " + text);
	}

	@Test
	public void panelChecksTheFileInTheField() throws Exception {
		JPanel panel = new XmlValidatorApp(true).getPanelForControllingWindow();
		JTextField field = (JTextField) find(panel, JTextField.class, null);
		JTextArea result = (JTextArea) find(panel, JTextArea.class, null);
		JButton check = (JButton) find(panel, JButton.class, Resource.getString(Resource.FORM_CHECKFILE));

		field.setText(Declarations.cleanOriginal());
		// the worker must change the result and the buttons on the event thread only
		final ArrayList offEventThread = new ArrayList();
		result.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) { changed("result"); }
			public void removeUpdate(DocumentEvent e) { changed("result"); }
			public void changedUpdate(DocumentEvent e) { changed("result"); }
			private void changed(String what) {
				if (!SwingUtilities.isEventDispatchThread()) {
					offEventThread.add(what);
				}
			}
		});
		check.addPropertyChangeListener("enabled", e -> {
			if (!SwingUtilities.isEventDispatchThread()) {
				offEventThread.add("button");
			}
		});
		// The click is made on the event thread and returns before the check ends, so completion
		// is polled below.
		SwingUtilities.invokeAndWait(() -> check.doClick());
		String pass4 = Resource.getString(Resource.VALIDATE_PASS4);
		// Waits at most 600 × 50 ms = 30 s for the button to be enabled again and the final pass
		// title to appear.
		for (int i = 0; i < 600 && !(check.isEnabled() && result.getText().contains(pass4)); i++) {
			Thread.sleep(50);
		}
		assertTrue(result.getText(), result.getText().contains(pass4));
		assertTrue(check.isEnabled());
		assertEquals(new ArrayList(), offEventThread);
	}

	@Test
	public void eachModeRefusesTheOtherEntry() {
		assertThrows(IllegalStateException.class, () -> new XmlValidatorApp(true).open());
		assertThrows(IllegalStateException.class, () -> new XmlValidatorApp(false).getPanelForControllingWindow());
	}

	@Test
	public void languagePropertyChoosesTheBelgianTexts() throws Exception {
		Locale saved = Locale.getDefault();
		// the property is read only while no bundle is held
		Field resource = Resource.class.getDeclaredField("resource");
		resource.setAccessible(true);
		try {
			System.setProperty("language", "nl");
			resource.set(null, null);
			assertEquals("Bestand controleren", Resource.getString(Resource.FORM_CHECKFILE));
			assertEquals(new Locale("nl", "BE"), Locale.getDefault());
			System.setProperty("language", "fr");
			resource.set(null, null);
			assertEquals("V\u00e9rifier le fichier", Resource.getString(Resource.FORM_CHECKFILE));
			assertEquals(new Locale("fr", "BE"), Locale.getDefault());
		} finally {
			System.clearProperty("language");
			resource.set(null, null);
			Locale.setDefault(saved);
		}
	}
}
