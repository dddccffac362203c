/*
 * A Swing window that edits the objects selected in the parent group window, one record at a time.
 * The object keys load on a background thread. Then beginEdit fetches alternating field/value
 * pairs from InsightSmartClient and builds one labelled editor component per field in the scroll
 * pane. The navigation, new and save buttons all route through actionPerformed. Before a move,
 * checkForEdits may prompt the user and call saveRecord. The fields, data and editorFields arrays
 * are parallel and indexed by field. currentRecord is a 1-based cursor into objectsToEdit.
 * Vocabularies are cached per field name and shared across records.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * The frame is its own window and button listener. Closing is routed through windowClosing so
 * unsaved edits can be checked first.
 */
class EditorWindow extends JFrame implements WindowListener, ActionListener {

	// string constants
	public static final String WINDOW_TITLE = "Insight Data Entry";

	// size info
	public static final Dimension MINIMUM_SIZE = new Dimension(300, 250);
	public static final int FIELD_HEIGHT_DELTA = 8;
	public static final int FIELD_WIDTH = 140;
	public static final Insets NO_INSETS = new Insets(0, 0, 0, 0);

	// border objects
	public static final Border THIN_BLACK_BORDER = new MatteBorder(1, 1, 1, 1, Color.black);
	public static final Border EMPTY_BORDER = new EmptyBorder(0, 0, 0, 0);

	// The parent group window
	protected GroupWindow groupWindow;

	// the objects we are editing
	protected ObjectKey[] objectsToEdit = new ObjectKey[0];
	/**
	 * Holds a 1-based position into objectsToEdit, with 0 meaning no record is loaded;
	 * getCurrentObjectKey subtracts one to index the array.
	 */
	protected int currentRecord = 0;
	/**
	 * Holds the image ID of the last record shown; refreshThumbnail compares it with the next
	 * key's ID to skip reloading an unchanged thumbnail.
	 */
	protected long currentImageID = 0;

	// information on the attributes and data along with the editor fields themselves
	protected Field[] fields = new Field[0];
	/**
	 * After beginEdit, fields, data and editorFields all have one slot per field at the same
	 * index; an editorFields slot stays null for a field type with no editor.
	 */
	protected String[] data =  new String[0];
	protected EditorField[] editorFields = new EditorField[0];

	// keep these for focusing on the first field
	protected EditorField firstField = null;
	/**
	 * The last field is remembered so focus can wrap from it back to firstField.
	 */
	protected EditorField lastField = null;

	protected JScrollPane scrollPane = new JScrollPane();
	protected JPanel editorPanel;
	protected NoLayoutPanel bottomPanel = null;
	protected JButton buttonNewRecord;
	protected JButton buttonSave;
	protected JButton buttonFirst;
	protected JButton buttonPrevious;
	protected JButton buttonNext;
	protected JButton buttonLast;
	protected JLabel thumbnailLabel;
	protected boolean addVocabPrivilege = false;
	protected boolean closed = false;
	/**
	 * While true, the window edits a blank record and saveRecord calls addObject instead of
	 * editObject.
	 */
	protected boolean newRecord = false;
	protected JPanel imageWorkspaceTrayPanel;
	/**
	 * Maps a field name to its Vector of vocabulary terms; the table name is not part of the key,
	 * so equal field names in different tables share one entry.
	 */
	protected Hashtable hashVocabs;

	/**
	 * For example, currentRecord 3 with ten keys gives "Record 3 of 10"; a new record takes
	 * precedence over the position.
	 */
	protected String getRecordStatus() {
		if (newRecord)
			return "New record";
		else if (currentRecord > 0)
			return "Record " + currentRecord + " of " + objectsToEdit.length;
		else
			return "Not editing";
	}

	/**
	 * This looks through the existing fields and checks to see if they have changed and offers
	 * to the user the option to save those changes.  Should be called before editing the next
	 * record.
	 */
	protected boolean checkForEdits(boolean silentCheck) {
		// Returns false to cancel the caller's pending move, close or save. Every changed field is
		// validated before anything is saved, and a dialog result of 0 stops the check at once.
		boolean dataToSave = false;
		for (int i = 0; i < editorFields.length; i++) {
			if (editorFields[i] != null && editorFields[i].hasValueChanged()) {
				dataToSave = true;

				// if this is a multi-value field, we need to see whether any of the new values
				// need to be added to the vocabulary
				if (editorFields[i] instanceof EditorFieldMultiValue) {
					EditorFieldMultiValue mf = (EditorFieldMultiValue)editorFields[i];
					// Each value slot up to the limit is checked on its own, so one dialog can
					// appear per unknown value in a multi-value field.
					for (int j = 0; j < mf.getValueLimit(); j++) {
						if (!mf.isSpecificValueAcceptable(j)) {
							String value = mf.getSpecificValue(j);

							// the value is not in the vocabulary list, try to add it
							EditorDialog d = new EditorDialog(this,
									"\"" + value + "\" for " + fields[i].fieldName,
									"You have entered a value that is not in the " +
									"vocabulary list for the field " + fields[i].fieldName + ". " +
									" Save this new term in the vocabulary list?");
							d.show();
							if(d.getResult() == 0) {
								// Cancelling here abandons the whole check, so later fields are
								// not examined and the caller stays on the current record.
								return false;
							} else if(d.getResult() == 2) {
								// add to vocabulary
								addVocabulary(fields[i].tableName, fields[i].fieldName, value);
							}
						}
					}
				} else if (!editorFields[i].isValueAcceptable()) {
					if (editorFields[i] instanceof EditorVocabField) {
						// the value is not in the vocabulary list, try to add it
						EditorDialog d = new EditorDialog(this, "New Vocabulary Entry",
								"You have entered a value that is not in the " +
								"vocabulary list for the field " + fields[i].fieldName + ". " +
								" Save this new term in the vocabulary list?");
						d.show();
						if(d.getResult() == 0) {
							return false;
						} else if(d.getResult() == 2) {
							// add to vocabulary
							addVocabulary(fields[i].tableName, fields[i].fieldName, editorFields[i].getValue());
						}
					} else {
						// A non-vocabulary field with an unacceptable value cannot be saved, so
						// this branch reports it and returns false whatever the user does.
						EditorDialog d = new EditorDialog(
								this,
								"Invalid Data", "The data you have specified for " +
								"the field " + fields[i].fieldName + " is not valid.",
								false);
						d.show();
						return false;
					}
				}
			}
		}

		// if this is a silent check (such as occurs when the save button is pressed),
		// return immediately
		if (silentCheck)
			return dataToSave;

		// check here to see whether this has been edited
		if (dataToSave) {
			EditorDialog d = new EditorDialog(this, "Save Edits",
					"You have not yet saved your edits for this record.  Would you like to save now?");
			d.show();
			if(d.getResult() == 0) {
				return false;
			}
			else if(d.getResult() == 2) {
				// The save result is passed back, so a failed save keeps the user on the current
				// record.
				return saveRecord();
			}
		}

		// Reached when nothing changed, or when the user chose neither cancel nor save, which
		// discards the edits.
		return true;
	}

	/**
	 * The image path is resolved as a class resource, relative to this class's package unless it
	 * starts with a slash.
	 */
	protected ImageIcon createImage(String imageFile) {
		URL iconPath = getClass().getResource(imageFile);
		Image image = Toolkit.getDefaultToolkit().getImage(iconPath);
		return new ImageIcon(image);
	}

	/**
	 * Out-of-range positions are ignored silently. For example, Next on the last of 5 records asks
	 * for 6 and fails the bounds test.
	 */
	protected void adjustEditPosition(int newPosition) {
		if (newPosition > 0 && newPosition <= objectsToEdit.length) {
			if (checkForEdits(false))
				beginEdit(newPosition, false);
		}
	}

	/**
	 * Rebuilds the whole editor panel for the record at newPosition. When newRecord is true, it
	 * reuses the fields array of the previously loaded record, with empty values.
	 */
	protected void beginEdit(int newPosition, boolean newRecord) {
		Object[] objectData = null;
		InsightSmartClient ism = null;
		if (newPosition > 0 && newPosition <= objectsToEdit.length) {
			firstField = null;
			lastField = null;

			// Set the new value and recreate the layout
			this.newRecord = newRecord;
			// This must be set before getCurrentObjectKey is called below, because that method
			// reads currentRecord.
			currentRecord = newPosition;
			if (this.newRecord) {
				this.newRecord = true;
				updateTitleBar(null);
				thumbnailLabel.setIcon(Insight.NO_IMAGE);
				data = new String[fields.length];
			} else {
				updateTitleBar("Loading record " + newPosition + "...");
				ism = new InsightSmartClient(
					CollectionConfiguration.SELECTED_COLLECTIONS,
					getCurrentObjectKey());
				// The result alternates Field and value. Ten entries give five fields, with field
				// i at 2*i and its value at 2*i+1.
				objectData = ism.getObjectData(getCurrentObjectKey());
				fields = new Field[objectData.length / 2];
				data = new String[fields.length];
			}
			editorFields = new EditorField[fields.length];
			GridBagLayout gbl = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.HORIZONTAL;
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			editorPanel = new JPanel();
			editorPanel.setBorder(new EmptyBorder(2,2,2,2));
			editorPanel.setLayout(gbl);
			panel.add(editorPanel, BorderLayout.NORTH);
			// The editor rows sit in NORTH and glue fills CENTER, so a short form stays at the top
			// of the viewport instead of stretching.
			panel.add(Box.createVerticalGlue(), BorderLayout.CENTER);
			scrollPane.setViewportView(panel);
			for (int i = 0; i < fields.length; i++) {
				if (this.newRecord) {
					data[i] = "";
				} else {
					fields[i] = (Field)objectData[2 * i];
					data[i] = (String)objectData[2 * i + 1];
				}
				editorFields[i] = null;
				// field type 2: integer, 1: string
				if (fields[i].fieldType == Field.TYPE_INTEGER) {
					editorFields[i] = new EditorIntegerField(
							data[i],
							scrollPane);
					JComponent comp = (JComponent)editorFields[i];
					comp.setPreferredSize(new Dimension(
							comp.getPreferredSize().width,
							22));
				} else if (fields[i].fieldType == Field.TYPE_STRING) {
					if (fields[i].vocabulary) {
						// For a new record, ism is null here, so gatherVocabulary opens and closes
						// its own client when the term list is not cached.
						Vector vocab = gatherVocabulary(ism, 
								fields[i].tableName, fields[i].fieldName, 
								false);
						if (fields[i].multiValue) {
							editorFields[i] = new EditorFieldMultiValue(
									this,
									addVocabPrivilege,
									vocab,
									fields[i],
									data[i],
									scrollPane);
							JComponent comp = (JComponent)editorFields[i];
						}
						else {
							editorFields[i] = new EditorVocabField(
									this,
									addVocabPrivilege,
									vocab,
									fields[i],
									data[i],
									scrollPane);
							JComponent comp = (JComponent)editorFields[i];
							comp.setPreferredSize(new Dimension(
									comp.getPreferredSize().width,
									22));
						}
					} else if (fields[i].stringType == 1) {
						editorFields[i] = new EditorLongStringField(
								data[i],
								scrollPane);
						JComponent comp = (JComponent)editorFields[i];
						comp.setPreferredSize(new Dimension(
								comp.getPreferredSize().width,
								85));
					}
					else if (fields[i].multiValue) {
							editorFields[i] = new EditorFieldMultiValue(
									this,
									false,
									null,
									fields[i],
									data[i],
									scrollPane);
							JComponent comp = (JComponent)editorFields[i];
					} else {
						editorFields[i] = new EditorBasicField(
								data[i],
								scrollPane);
						JComponent comp = (JComponent)editorFields[i];
						comp.setPreferredSize(new Dimension(
								comp.getPreferredSize().width,
								22));
					}
				}
				// A field whose type matches none of the branches gets neither a component nor a
				// label, and its data slot is left untouched.
				if (editorFields[i] != null) {
					if (firstField == null) {
						firstField = editorFields[i];
					}
					lastField = editorFields[i];
					JComponent jcomp = (JComponent)editorFields[i];
					EditorFieldLabel compLabel = new EditorFieldLabel(
						fields[i].fieldName + ":",
						editorFields[i]);
					compLabel.setOpaque(false);
					compLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
					compLabel.setFont(CollectionConfiguration.BUTTON_FONT);
					compLabel.setHorizontalAlignment(SwingConstants.LEFT);
					compLabel.setVerticalAlignment(SwingConstants.TOP);
					compLabel.setBorder(new EmptyBorder(
						8,
							6,
							0,
							0));

					// set the constraints and add the label to the panel
					c.gridwidth = 1;
					c.weightx = 0;
					gbl.setConstraints(compLabel, c);
					editorPanel.add(compLabel);

					// set the constraints and add the field to the panel
					c.gridwidth = GridBagConstraints.REMAINDER;
					c.weightx = 1;
					gbl.setConstraints(jcomp, c);
					editorPanel.add(jcomp);
				}
			}

			// Load the thumbnail image
			if (!this.newRecord) {
                // This runs before currentImageID is updated at the end of the method, so the
                // comparison inside is against the previous record's image.
                refreshThumbnail(ism, getCurrentObjectKey());
            }
            
            // Beware of connection leak!!!
            if (ism != null) {
                // Only the existing-record path creates ism, so this closes the single client used
                // both for loading data and for fetching vocabulary.
                ism.closeConnections();
            }

			// reset the view port
			scrollPane.setViewportView(panel);
			scrollPane.validate();

			// reset the focus
			if (firstField != null) {
				((JComponent)firstField).requestFocus();
				// Tabbing out of the last field returns focus to the first, so keyboard entry
				// cycles within the form.
				if (lastField != null) {
					((JComponent)lastField).setNextFocusableComponent((JComponent)firstField);
				}
			}

			currentImageID = getCurrentObjectKey().getImageID();
		}
		// The title is refreshed even when newPosition was out of range and nothing was rebuilt.
		updateTitleBar(null);
	}

	/**
	 * Builds the UI, registers a tray button in the image workspace status bar, shows the frame,
	 * and only then starts loading the objects to edit.
	 */
	public EditorWindow(GroupWindow parent) {
		super(WINDOW_TITLE);

		// init datum members
		groupWindow = parent;
		addVocabPrivilege = CollectionConfiguration.VOCAB_EDITOR_PRIV;
		hashVocabs = new Hashtable();

		// set default bits and pieces
		setResizable(true);
		addWindowListener(this);
		// Closing is left to windowClosing, which disposes the frame only after checkForEdits
		// approves.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// The 400-pixel-wide frame starts 440 pixels from the right edge of the screen, which
		// leaves a 40-pixel margin, and is 100 pixels shorter than the screen.
		setBounds(InsightConstants.screenSize.width - 440, 40, 400, InsightConstants.screenSize.height - 100);
		setIconImage(Toolkit.getDefaultToolkit().getImage("images/insight-editor-icon.gif"));
		scrollPane.getVerticalScrollBar().setUnitIncrement(CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);

		getContentPane().setBackground(CollectionConfiguration.BACKGROUND_COLOR);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		// THUMBNAIL LABEL
		thumbnailLabel = new JLabel(Insight.NO_IMAGE);
		thumbnailLabel.setBorder(THIN_BLACK_BORDER);
		// This size matches the 98x45 bounds that layoutBottomPanel gives the thumbnail.
		Dimension minDimension = new Dimension(98, 45);
		thumbnailLabel.setMinimumSize(minDimension);

		// BUTTONS
		buttonNewRecord = createButton(
				"images/edit-passive-new-record.gif",
				"images/edit-rollover-new-record.gif",
				"images/edit-selected-new-record.gif",
				"new-record");
		buttonSave = createButton(
				"images/edit-passive-save-record.gif",
				"images/edit-rollover-save-record.gif",
				"images/edit-selected-save-record.gif",
				"save-record");
		buttonFirst = createButton(
				"images/edit-passive-first-record.gif",
				"images/edit-rollover-first-record.gif",
				"images/edit-selected-first-record.gif",
				"first-record");
		buttonLast = createButton(
				"images/edit-passive-last-record.gif",
				"images/edit-rollover-last-record.gif",
				"images/edit-selected-last-record.gif",
				"last-record");
		buttonNext = createButton(
				"images/edit-passive-next-record.gif",
				"images/edit-rollover-next-record.gif",
				"images/edit-selected-next-record.gif",
				"next-record");
		buttonPrevious = createButton(
				"images/edit-passive-previous-record.gif",
				"images/edit-rollover-previous-record.gif",
				"images/edit-selected-previous-record.gif",
				"previous-record");

		// BOTTOM PANEL
		bottomPanel = new NoLayoutPanel();
		// The width of 298 equals the span that layoutBottomPanel uses, from cx to cx + 298.
		bottomPanel.setPreferredSize(new Dimension(298, 55));
		getContentPane().add(bottomPanel, BorderLayout.SOUTH);
		bottomPanel.add(buttonNewRecord);
		bottomPanel.add(buttonSave);
		bottomPanel.add(buttonFirst);
		bottomPanel.add(buttonPrevious);
		bottomPanel.add(buttonNext);
		bottomPanel.add(buttonLast);
		bottomPanel.add(buttonSave);
		bottomPanel.add(thumbnailLabel);

		// now create the panel that resides in the image tray
		InsightConstants.main.createImageWorkspace();

		StatusBar statusBar =
			InsightConstants.main.getImageWorkspace().getStatusBar();
		CaptionListener captionListener = new CaptionListener(statusBar, "Focus the Data Editor");
		imageWorkspaceTrayPanel = new JPanel();
		imageWorkspaceTrayPanel.setOpaque(true);
		imageWorkspaceTrayPanel.setSize(74, 18);
		imageWorkspaceTrayPanel.setBackground(CollectionConfiguration.HIGHLIGHT_COLOR);
		imageWorkspaceTrayPanel.setLayout(new BorderLayout());
		JButton button = new JButton("editor");
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setBorder(null);
		// This command is handled in actionPerformed even when no objects are loaded, so the tray
		// button always brings the editor to the front.
		button.setActionCommand("switch-to-editor");
		button.addActionListener(this);
		button.setFocusPainted(false);
		button.setBackground(CollectionConfiguration.HIGHLIGHT_COLOR);
		button.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
		button.addMouseListener(captionListener);
		imageWorkspaceTrayPanel.add(button, BorderLayout.CENTER);
		statusBar.addControlPanel(imageWorkspaceTrayPanel);

		// now make it visible
		setVisible(true);

		getObjectsToEdit();
	}

	public void windowDeactivated(WindowEvent evt) { }

	protected void getObjectsToEdit() {
		// Emptying the array first makes actionPerformed ignore the navigation buttons until
		// loading finishes.
		objectsToEdit = new ObjectKey[0];
		updateTitleBar("Loading Objects...");
		// load the selected objects in the background, then start editing on the event thread
		Thread t = new Thread() {
			public void run() {
				// This runs off the event thread. objectsLoaded, and through it all Swing work, is
				// queued back onto the event thread with invokeLater.
				objectsToEdit = groupWindow.getUniqueSelectedObjects();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						objectsLoaded();
					}
				});
			}
		};
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	public void windowClosing(WindowEvent evt) {
		// If the user cancels the unsaved-edits prompt, the window stays open and closed remains
		// false.
		if (checkForEdits(false)) {
			closed = true;
			// The tray panel is removed from the shared status bar before dispose, so no button is
			// left pointing at a closed editor.
			InsightConstants.main.getImageWorkspace().getStatusBar().removeControlPanel(imageWorkspaceTrayPanel);
			dispose();
		}
	}

	protected void updateTitleBar(String newTitle) {
		// A null or empty title falls back to the record status, for example "Insight Data Entry -
		// Record 2 of 7".
		if (newTitle == null || newTitle.equals("")) {
			setTitle(WINDOW_TITLE + " - " + getRecordStatus());
		}
		else {
			setTitle(WINDOW_TITLE + " - " + newTitle);
		}
	}

	public static void debugOut(String inString) {
		Debug.debugOut("EditorWindow: "+ inString, 2);
	}

	public static void debugOut(String inString, int errorLevel) {
		Debug.debugOut("EditorWindow: "+ inString, errorLevel);
	}

	public void windowOpened(WindowEvent evt) { }
	/**
	 * This fires after dispose and lets the group workspace know this editor has gone.
	 */
	public void windowClosed(WindowEvent evt) {
		InsightConstants.main.getGroupWorkspace().editorWindowClosed(this);
	}
	public void windowDeiconified(WindowEvent evt) { }
	public void windowActivated(WindowEvent evt) { }

	public void actionPerformed(ActionEvent evt) {
		String actionCmd = evt.getActionCommand();
		debugOut("Received action: " + actionCmd);
		// No action except switch-to-editor does anything until at least one object is loaded.
		if (objectsToEdit.length > 0) {
			if (actionCmd.equals("next-record")) {
				adjustEditPosition(currentRecord + 1);
			}
			else if (actionCmd.equals("previous-record")) {
				// On record 1 this asks for position 0, which adjustEditPosition rejects.
				adjustEditPosition(currentRecord - 1);
			}
			else if (actionCmd.equals("first-record")) {
				adjustEditPosition(1);
		 	}
			else if (actionCmd.equals("last-record")) {
				adjustEditPosition(objectsToEdit.length);
			}
			else if (actionCmd.equals("save-record")) {
				saveAndReload();
			}
			else if (actionCmd.equals("new-record")) {
				// The position stays at currentRecord, so the new record is added with the current
				// record's object key.
				if (checkForEdits(false))
					beginEdit(currentRecord, true);
			}
		}
		if (actionCmd.equals("switch-to-editor")) {
			toFront();
		}
	}

	protected void refreshThumbnail(InsightSmartClient ism, ObjectKey key) {
		// The image is reloaded only when the image ID changed or no real thumbnail is showing
		// yet.
		if(key.getImageID() != currentImageID ||
		   thumbnailLabel.getIcon() == Insight.NO_IMAGE) {
			thumbnailLabel.setIcon(Insight.NO_IMAGE);
			ImageFile image = ism.getImageFile(key.getImageID(),
											   key,
											   0);
		  	if (InsightConstants.main.serverSupportsJtips() &&
				image.format==ImageFile.IMAGE_TYPE_JTIP) {
		  		debugOut(this + " starting JtipImageUpdater.");
		  		// The requested height of 43 fits inside the 45-pixel label once its 1-pixel
		  		// border on top and bottom is taken off.
		  		new JtipImageUpdater(thumbnailLabel,
		  				key.getImageID(), key,
		  				0,
		  				new Dimension(-1, 43));
		  	}
		  	else if(image.URL!=null && image.URL.length()>0){
		  		try {
					new ImageUpdater(thumbnailLabel, new URL(image.URL),
					null, -1, 43);
		  		} catch (Exception e) {
					debugOut("Exception in refreshThumbnail(): " + e);
		  		}
		  	}
		  	else	debugOut("in refreshThumbnail(): The image file url was not specified: " + image.URL);
		}
	}

	public void objectsLoaded() {
		// Editing starts at record 1; if the list is empty, beginEdit only refreshes the title.
		beginEdit(1, false);
	}

	protected void addVocabulary(String tableName, String field, String value) {
		// A term is added only when the field's vocabulary is already cached; otherwise nothing is
		// sent to the server.
		Vector vocab = getVocabulary(field);
		if (vocab != null) {
			vocab.addElement(value);
			InsightSmartClient ism = new InsightSmartClient(
				CollectionConfiguration.SELECTED_COLLECTIONS, 
				getCurrentObjectKey());
			ism.addVocabulary(tableName, field, value, getCurrentObjectKey());
	        // Beware connection leak
			ism.closeConnections();
		}
	}

	/**
	 * Copies each editor's value into data, then sends the record as an add or an edit. It returns
	 * true on success; on failure it shows an error dialog and restores the title.
	 */
	protected boolean saveRecord() {
		if (newRecord) {
			updateTitleBar("Saving new record...");
		}
		else {
			updateTitleBar("Saving record " + currentRecord + "...");
		}

		// prep the data for passing to the InsightSmartClient
		for (int i = 0; i < editorFields.length; i++) {
			// A field of an unhandled type has a null slot in editorFields and keeps its loaded
			// value.
			if (editorFields[i] != null)
				data[i] = editorFields[i].getValue();
		}

		// create the InsightSmartClient
		InsightSmartClient ism = new InsightSmartClient(
			CollectionConfiguration.SELECTED_COLLECTIONS,
			getCurrentObjectKey());

		boolean retVal = false;
		if (newRecord) {
			// addObject receives the current record's key, which for a new record is the key of
			// the record being viewed when New was pressed.
			retVal = ism.addObject(fields, data, getCurrentObjectKey());
		} else {
			retVal = ism.editObject(fields, data, getCurrentObjectKey());
		}

 		// The connection is closed before the result is examined, so it is released on both
 		// success and failure.
 		ism.closeConnections();

		if (retVal) {
			// The "Saving..." title is left in place here; callers such as saveAndReload reload
			// the record, which resets it.
			return true;
		} else {
			EditorDialog d = new EditorDialog(
					this,
					"Cannot Save!",
					"The record data could not be saved to the server.",
					false);
			d.show();
			updateTitleBar(null);
		}

		return false;
	}

	public Dimension getMinimumSize() {
		return MINIMUM_SIZE;
	}

	/**
	 * Returns null when nothing is loaded or currentRecord is 0 or past the end of the list.
	 */
	public ObjectKey getCurrentObjectKey() {
		if (objectsToEdit != null &&
			currentRecord > 0 &&
			currentRecord <= objectsToEdit.length) {
			return objectsToEdit[currentRecord - 1];
		} else {
			return null;
		}
	}

	public void windowIconified(WindowEvent evt) { }

	public void doLayout() {
		super.doLayout();
		layoutBottomPanel();
	}

	public void layoutBottomPanel() {
		if (bottomPanel != null) {
			// This centres a 298-pixel-wide cluster. For a width of 400, cx = 392 / 2 - 149 = 47,
			// so the controls span x 47 to 345.
			int cx = (getSize().width - 8) / 2 - 149;
			// The top row holds First, Previous, the thumbnail, Next and Last. The second row
			// holds New under First and Previous, and Save under Next and Last.
			buttonFirst.setBounds(cx, 5, 45, 20);
			buttonPrevious.setBounds(cx + 50, 5, 45, 20);
			buttonNewRecord.setBounds(cx, 30, 95, 20);
			thumbnailLabel.setBounds(cx + 100, 5, 98, 45);
			buttonNext.setBounds(cx + 203, 5, 45, 20);
			buttonLast.setBounds(cx + 253, 5, 45, 20);
			buttonSave.setBounds(cx + 203, 30, 95, 20);
		}
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * The silent check returns true only when something changed and every value passed validation.
	 * The record is then saved and reloaded from the server, so the form shows the stored values.
	 */
	protected void saveAndReload() {
		if (checkForEdits(true)) {
			if (saveRecord()) {
				beginEdit(currentRecord, false);
			}
		}

	}

	protected Vector getVocabulary(String fieldName) {
		return (Vector)hashVocabs.get(fieldName);
	}

	/**
	 * Returns the cached term list for the field unless it is missing or forceUpdate is set. A
	 * client is opened only when none is passed in and is closed only if it was opened here, so a
	 * caller's client stays open.
	 */
	protected Vector gatherVocabulary(InsightSmartClient ism, String tablename,
		String fieldName, boolean forceUpdate) {
		Vector retVal = getVocabulary(fieldName);
		boolean closeIt = false;
		if (retVal == null || forceUpdate) {
			if(ism ==	null)	{
				ism = new InsightSmartClient(
					CollectionConfiguration.SELECTED_COLLECTIONS,
					getCurrentObjectKey());
				closeIt = true;
			}
			retVal = ism.getVocabulary(tablename, fieldName, getCurrentObjectKey());
			// The fetched Vector replaces any cached one under the field name, including a null
			// result.
			hashVocabs.put(fieldName, retVal);
			if(closeIt)
				ism.closeConnections();
		}
		return retVal;
	}

	/**
	 * Builds an image-only button with normal, rollover and pressed icons, no border or focus
	 * ring, and this window as its listener, keyed by actionCommand.
	 */
	protected JButton createButton(
		String normalImage,
		String rolloverImage,
		String pressedImage,
		String actionCommand) {
		ImageIcon iconNormal = createImage(normalImage);
		ImageIcon iconRollover = createImage(rolloverImage);
		ImageIcon iconPressed = createImage(pressedImage);
		JButton buttonReturn = new JButton(iconNormal);
		buttonReturn.setRolloverIcon(iconRollover);
		buttonReturn.setPressedIcon(iconPressed);
		buttonReturn.setMargin(NO_INSETS);
		buttonReturn.setBorder(EMPTY_BORDER);
		buttonReturn.setOpaque(true);
		buttonReturn.setFocusPainted(false);
		buttonReturn.setContentAreaFilled(false);
		buttonReturn.setActionCommand(actionCommand);
		buttonReturn.addActionListener(this);
		buttonReturn.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		buttonReturn.setForeground(CollectionConfiguration.TEXT_COLOR);
		return buttonReturn;
	}
}
