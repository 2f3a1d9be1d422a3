package be.renravo.dmfa.xml.form;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Graphic interface for xml validator 
 */
public class XmlValidatorApp {
    
    /**
     * text field containing filename
     */
    private JTextField textFilename;
    
    /**
     * text area containing result of validation
     */
    private JTextArea textResult;
    
    /**
     * button checking file contents
     */
    private JButton buttonCheckFile;
    
    /**
     * file chooser
     */
    private JFileChooser chooser = new JFileChooser();

    /**
     * top panel of the form, containing everything
     */
    private JPanel topPanel;

    /**
     * button for invoking file chooser
     */
    private JButton buttonFilename;

    /**
     * indicates that this object is being invoked from a (the) controlling window
     */
    private boolean isFromControlling;
    
    /**
     * identifier of this window
     */
    public static final String GUI_ID = "XML Validator";

    /**
     * constructor
     * @param isFromControlling indiates that this object is being invoked from a (the) controlling window
     */
    public XmlValidatorApp(boolean isFromControlling) {
        super();
        this.isFromControlling = isFromControlling;
    }

    /**
     * invoke application in a new window
     */
    public void open() {
        // An instance built for a controlling window must be embedded through
        // getPanelForControllingWindow, never opened as its own frame.
        if (isFromControlling)
            throw new IllegalStateException("cannot be called from controlling");
        showFrame();
    }

    /**
     * invoke the application on a transparent panel, to be placed in a controlling
     * window
     * @return the top panel of the application
     */
    public JPanel getPanelForControllingWindow()
    {
        if (!isFromControlling)
            throw new IllegalStateException("cannot be called outside controlling");
        // Each call builds new components and replaces the fields. topPanel is only set after this
        // call.
        buildGUI();
        return topPanel;
    }

    /**
     * show frame as stand-alone application
     */
    public void showFrame() {
        JFrame frame = new JFrame(getTitle());
        buildGUI();
        frame.getContentPane().add(topPanel);
        // Closing the window disposes it instead of calling System.exit.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * entry point of stand-alone application
     * @param args not used
     */
    public static void main(String[] args) {
        try {
            // If the look and feel cannot be set, the error is only printed and the default look
            // is used.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        catch (InstantiationException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (UnsupportedLookAndFeelException e) {
            e.printStackTrace();
        }
        XmlValidatorApp xmlValidatorApp = new XmlValidatorApp(false);
        xmlValidatorApp.showFrame();
    }

    /**
     * get window title for stand-alone application
     * @return the window title
     */
    public String getTitle() {
        // The title is the caption, then " - ", then the version.
        return Resource.getString(Resource.FORM_CAPTION) + " - " + Resource.getVersion();
    }

    /**
     * build the user interface
     */
    private void buildGUI() {
        GridBagConstraints c = new GridBagConstraints();
        topPanel = new JPanel(new GridBagLayout());
        topPanel.setMinimumSize(new Dimension(300, 300));
        topPanel.setPreferredSize(new Dimension(748, 524));

        // file chooser
        JPanel fileChoosePanel = new JPanel(new GridBagLayout());
        // The weightx of 100 lets this row stretch to the full width. The scroll pane added below
        // is the only component with weighty, so it takes all the extra height.
        c = new GridBagConstraints(0, 0, 1, 1, 100.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 4, 8), 0, 0);
        fileChoosePanel.setBorder(BorderFactory.createEtchedBorder());
        topPanel.add(fileChoosePanel, c, 0);
        // file chooser label
        JLabel fileNameLabel = new JLabel(Resource.getString(Resource.FORM_FILENAME));
        c = new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 4, 2), 0, 0);
        fileChoosePanel.add(fileNameLabel, c);
        // text for file name
        textFilename = new JTextField();
        // ipadx 80 adds 80 pixels to the field's minimum width so that an empty field still has
        // room.
        c = new GridBagConstraints(1, 0, 1, 1, 100.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 2, 4, 2), 80, 0);
        fileChoosePanel.add(textFilename, c);
        // button to select file
        buttonFilename = new JButton(Resource.getString(Resource.FORM_SELECT));
        buttonFilename.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                buttonFilenameAction();
            }
        });
        c = new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 2, 4, 4), 0, 0);
        fileChoosePanel.add(buttonFilename, c);
        // button to check file
        buttonCheckFile = new JButton(Resource.getString(Resource.FORM_CHECKFILE));
        buttonCheckFile.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                buttonCheckFileAction();
            }
        });
        c = new GridBagConstraints(0, 1, 1, 1, 100.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 4, 8), 0, 0);
        topPanel.add(buttonCheckFile, c, 1);
        // text area for result
        textResult = new JTextArea();
        textResult.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(textResult, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        c = new GridBagConstraints(0, 2, 1, 1, 100.0D, 100.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 8, 8, 8), 0, 0);
        topPanel.add(scrollPane, c, 2);
    }

    /**
     * called when button Filename is pressed, manages the filename chooser
     */
    protected void buttonFilenameAction() {
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnCode = chooser.showOpenDialog(null);
        // If the dialog is cancelled or fails, the filename and the current result stay as they
        // were.
        File file = returnCode == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
        if (file != null) {
            textFilename.setText(file.getPath());
            // The old result is cleared so that it is not read as the result for the newly chosen
            // file.
            textResult.setText(null);
        }
    }

    /**
     * called when button Check File is pressed. does appropriate checking
     * in a new thread, with error trapping, and 
     * delivers the result in a text area
     */
    protected void buttonCheckFileAction() {
        // Both buttons are disabled before the worker starts, so a second check or a new file
        // choice cannot begin while one is running. The finally block below always enables them
        // again.
        setButtonEnabled(false);
        changeCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        final String filename = textFilename.getText();
        // the actual work is done in a new thread, so the user can see an hour glass. The thread
        // changes the components only through the event thread, by showResult and invokeLater.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try
                {
                    XmlValidator xmlvalidator = new XmlValidator(filename);
                    // The steps run in order, and each one runs only if the one before it passed.
                    // The schema is checked only when the XML syntax is valid, and the content
                    // only when a schema was found. The text area is refreshed after each step, so
                    // if the run stops early it still shows the report up to that point.
                    boolean xmlSyntaxOk = xmlvalidator.validateXml();
                    showResult(xmlvalidator.getReport());

                    if (xmlSyntaxOk) {
                        boolean xmlSchemaFound = xmlvalidator.validateSchema();
                        showResult(xmlvalidator.getReport());
                        if (xmlSchemaFound)
                        {
                            xmlvalidator.validateContent();
                            showResult(xmlvalidator.getReport());
                        }
                    }
                }
                catch (Exception exception) {
                    // Any exception from any step replaces the report text with the exception's
                    // toString().
                    showResult(exception.toString());
                }
                finally {
                    // This runs whether the checks passed, failed or threw, so the buttons and
                    // cursor are never left in the busy state.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            setButtonEnabled(true);
                            changeCursor(Cursor.getDefaultCursor());
                        }
                    });
                }
            }

        });
        thread.start();
    }

    /**
     * show the given text in the result area, on the event thread
     * @param text the text to show
     */
    private void showResult(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                textResult.setText(text);
            }
        });
    }

    /**
     * change cursor to the given one for all necessary components
     * @param newCursor the cursor to set
     */
    private void changeCursor(Cursor newCursor) {
        topPanel.setCursor(newCursor);
        // The text area is set on its own because text components show their own text cursor.
        // Setting only the panel would not show the wait cursor over the result area.
        textResult.setCursor(newCursor);
    }

    /**
     * enable or disable components that interfer with the normal working of the application 
     * @param enable true to enable, false to disable
     */
    private void setButtonEnabled(boolean enable) {
        buttonCheckFile.setEnabled(enable);
        buttonFilename.setEnabled(enable);
    }
}
