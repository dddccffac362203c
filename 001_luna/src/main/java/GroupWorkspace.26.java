import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

public class GroupWorkspace
        implements ActionListener,
        ListSelectionListener,
        DocumentListener,
        MouseMotionListener,
        MouseListener,
        KeyListener,
        ProgressManager,
        SubmitButtonListener,
        CancelButtonListener,
        SelectionAlteredListener,
        ItemListener,
        DataExpanderListener {

    protected int searchState;

    protected ResultsController resultsController = null;

    protected JPanel searchPanel = new NoLayoutPanel();

    protected CriterionValue[] uniqueElements;
    protected CriterionValue[] uniqueArtists;
    protected CriterionValue[] uniquePickedFieldEntries;
    protected JList searchUniqueList;
    protected JList searchUniquePickedEntriesList;
    protected JList searchUniqueArtists;
    protected ScrollList searchUnique;
    protected JLabel speedSearchLabel, speedSearchMessage;
    protected JTextField speedSearchTextField = new FocusableTextField();

    protected JButton processSpeedSearchButton, processUniqueListSearchButton, processPickedFieldSearchButton;

    // Receives the result values for the current search state and rebuilds the matching
    // lists, buttons and message labels of the search panel.
    protected void uniqueListResultsReceived(CriterionValue[] results) {
        // Only states 1 to 6 are handled. Any other value skips straight to the relayout at the
        // end.
        if (searchState == 1) {
            // In states 1 and 2, results must be non-null, because a JList cannot be built from a
            // null array. States 3 to 6 accept null or empty results.
            uniqueArtists = results;
            // Repainting right after the message changes lets it be painted before the list is
            // built.
            resultsController.setFormattingResultsMessage();
            searchPanel.repaint();
            Insight.repaintImmediately();
            // No selection mode is set, so this list keeps the JList default of multiple-interval
            // selection, unlike the single-selection list of state 2.
            searchUniqueArtists = new JList(uniqueArtists);
            searchUniqueArtists.addListSelectionListener(this);
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                searchUniqueArtists.setFont(InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.BUTTON_FONT));
            } else {
                searchUniqueArtists.setFont(CollectionConfiguration.BUTTON_FONT);
            }
            searchUniqueArtists.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
            searchUniqueArtists.setBackground(CollectionConfiguration.TEXT_COLOR);
            searchUniqueArtists.setBorder(new EmptyBorder(0, 3, 0, 3));
            searchUniqueArtists.setSize(219, searchUniqueArtists.getHeight());
            // The fixed cell width of 219 plus the 3-pixel left and right border insets makes 225,
            // the width of the ScrollList this list is put in, so the rows span the list's full
            // width.
            searchUniqueArtists.setFixedCellWidth(219);
            searchUniqueArtists.setAutoscrolls(false);
            searchUnique = new ScrollList();
            // This leaves a 12-pixel margin above and below the list. In a 400-pixel panel the
            // list is 376 high.
            searchUnique.setBounds(10, 12, 225, searchPanel.getHeight() - 24);
            searchUnique.addList(searchUniqueArtists);
            // The list takes the results controller's place in the panel. Every position here is
            // set by hand with setBounds or setLocation.
            searchPanel.remove(resultsController);
            searchPanel.add(searchUnique);
            searchPanel.repaint();
            Insight.repaintImmediately();
        } else if (searchState == 2) {
            uniquePickedFieldEntries = results;
            resultsController.setFormattingResultsMessage();
            searchPanel.repaint();
            Insight.repaintImmediately();
            searchUniquePickedEntriesList = new JList(uniquePickedFieldEntries);
            searchUniquePickedEntriesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            searchUniquePickedEntriesList.addListSelectionListener(this);
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                searchUniquePickedEntriesList.setFont(InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.BUTTON_FONT));
            } else {
                searchUniquePickedEntriesList.setFont(CollectionConfiguration.BUTTON_FONT);
            }
            searchUniquePickedEntriesList.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
            searchUniquePickedEntriesList.setBackground(CollectionConfiguration.TEXT_COLOR);
            searchUniquePickedEntriesList.setBorder(new EmptyBorder(0, 3, 0, 3));
            searchUniquePickedEntriesList.setSize(219, searchUniquePickedEntriesList.getHeight());
            searchUniquePickedEntriesList.setFixedCellWidth(219);
            searchUniquePickedEntriesList.setAutoscrolls(false);
            searchUnique = new ScrollList();
            searchUnique.setBounds(10, 12, 225, searchPanel.getHeight() - 24);
            searchUnique.addList(searchUniquePickedEntriesList);
            searchPanel.remove(resultsController);
            searchPanel.add(searchUnique);
            searchPanel.repaint();
            Insight.repaintImmediately();
        } else if (searchState == 3) {
            // The message is taken off so that a "no data" text from an earlier empty search does
            // not stay on screen.
            if (speedSearchMessage != null) {
                searchPanel.remove(speedSearchMessage);
            }
            if (processPickedFieldSearchButton != null) {
                searchPanel.remove(processPickedFieldSearchButton);
            }
            if (processSpeedSearchButton != null) {
                searchPanel.remove(processSpeedSearchButton);
            }
            // speedSearchLabel and processSpeedSearchButton must already exist here. The null
            // check above only guards the removal, and Container.add throws on a null component.
            searchPanel.add(speedSearchLabel);
            searchPanel.add(speedSearchTextField);
            // Adding at index 0 puts the button first in the child order, which Swing paints last,
            // so it stays on top of any component it overlaps.
            searchPanel.add(processSpeedSearchButton, 0);
            searchPanel.repaint();
            Insight.repaintImmediately();
            if (results != null &&
                    results.length > 0) {
                uniquePickedFieldEntries = results;
                resultsController.setFormattingResultsMessage();
                searchPanel.repaint();
                Insight.repaintImmediately();
                searchUniquePickedEntriesList = new JList(uniquePickedFieldEntries);
                searchUniquePickedEntriesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                searchUniquePickedEntriesList.addListSelectionListener(this);
                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    searchUniquePickedEntriesList.setFont(InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.BUTTON_FONT));
                } else {
                    searchUniquePickedEntriesList.setFont(CollectionConfiguration.BUTTON_FONT);
                }
                searchUniquePickedEntriesList.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
                searchUniquePickedEntriesList.setBackground(CollectionConfiguration.TEXT_COLOR);
                searchUniquePickedEntriesList.setBorder(new EmptyBorder(0, 3, 0, 3));
                searchUniquePickedEntriesList.setSize(219, searchUniquePickedEntriesList.getHeight());
                searchUniquePickedEntriesList.setFixedCellWidth(219);
                searchUniquePickedEntriesList.setAutoscrolls(false);
                // searchUnique may still hold the list from an earlier call. It is removed so that
                // only one list occupies this area.
                if (searchUnique != null) {
                    searchPanel.remove(searchUnique);
                }
                searchUnique = new ScrollList();
                // The list starts 10 pixels below the speed search button and ends 10 pixels above
                // the panel's bottom edge. For example, with a button at y 60 that is 25 high in a
                // 400-pixel panel, the list sits at y 95 and is 400 - 105 = 295 high.
                searchUnique.setBounds(10, processSpeedSearchButton.getY() + processSpeedSearchButton.getHeight() + 10, 225, searchPanel.getHeight() - (processSpeedSearchButton.getY() + processSpeedSearchButton.getHeight() + 20));
                searchUnique.addList(searchUniquePickedEntriesList);
                searchPanel.remove(resultsController);
                searchPanel.add(searchUnique);
                // processPickedFieldSearchButton must be non-null whenever results arrive in
                // states 3 and 4, because it is added here without a check.
                searchPanel.add(processPickedFieldSearchButton);
                searchPanel.repaint();
                Insight.repaintImmediately();
            }
            // Focus returns to the text field whether or not any results arrived.
            speedSearchTextField.requestFocus();
        } else if (searchState == 4) {
            if (results != null &&
                    results.length > 0) {
                uniquePickedFieldEntries = results;
                if (processPickedFieldSearchButton != null) {
                    searchPanel.remove(processPickedFieldSearchButton);
                }
                resultsController.setFormattingResultsMessage();
                searchPanel.repaint();
                Insight.repaintImmediately();
                searchUniquePickedEntriesList = new JList(uniquePickedFieldEntries);
                searchUniquePickedEntriesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                searchUniquePickedEntriesList.addListSelectionListener(this);
                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    searchUniquePickedEntriesList.setFont(InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.BUTTON_FONT));
                } else {
                    searchUniquePickedEntriesList.setFont(CollectionConfiguration.BUTTON_FONT);
                }
                searchUniquePickedEntriesList.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
                searchUniquePickedEntriesList.setBackground(CollectionConfiguration.TEXT_COLOR);
                searchUniquePickedEntriesList.setBorder(new EmptyBorder(0, 3, 0, 3));
                searchUniquePickedEntriesList.setSize(219, searchUniquePickedEntriesList.getHeight());
                searchUniquePickedEntriesList.setFixedCellWidth(219);
                searchUniquePickedEntriesList.setAutoscrolls(false);
                if (searchUnique != null) {
                    searchPanel.remove(searchUnique);
                }
                searchUnique = new ScrollList();
                searchUnique.setBounds(10, processSpeedSearchButton.getY() + processSpeedSearchButton.getHeight() + 10, 225, searchPanel.getHeight() - (processSpeedSearchButton.getY() + processSpeedSearchButton.getHeight() + 20));
                searchUnique.addList(searchUniquePickedEntriesList);
                searchPanel.remove(resultsController);
                searchPanel.add(searchUnique);
                searchPanel.add(processPickedFieldSearchButton);
                searchPanel.repaint();
                Insight.repaintImmediately();
            } else {
                searchPanel.remove(resultsController);
                // An empty query gives the plain "No data found." text. Otherwise the query is
                // quoted inside the message.
                String s = "";
                if (speedSearchTextField != null) {
                    s = speedSearchTextField.getText();
                }
                if (s.length() > 0) {
                    // With the resource bundle on, speedSearchMessage must be a LocaleAwareJLabel,
                    // or this cast throws ClassCastException.
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        ((LocaleAwareJLabel) speedSearchMessage).setText(new ResourceBundleString[]{new KeyString(InsightResourceBundle.NO_DATA_BEGINNING_WITH), new KeyString(InsightResourceBundle.SPACE_CHAR), new ValueString("'"), new ValueString(s), new ValueString("'"), new KeyString(InsightResourceBundle.SPACE_CHAR), new KeyString(InsightResourceBundle.FOUND)});
                    } else {
                        speedSearchMessage.setText(new StringBuffer().append("No data beginning with '").append(s).append("' found.").toString());
                    }
                } else {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        ((LocaleAwareJLabel) speedSearchMessage).setText(new ResourceBundleString[]{new KeyString(InsightResourceBundle.NO_DATA_FOUND)});
                    } else {
                        speedSearchMessage.setText("No data found.");
                    }
                }
                // speedSearchMessage must be non-null in this branch. It is placed at y 98 here
                // and at y 133 in state 6.
                speedSearchMessage.setBounds(10, 98, 225, 16);
                searchPanel.add(speedSearchMessage);
            }
            if (processSpeedSearchButton != null) {
                searchPanel.remove(processSpeedSearchButton);
            }
            searchPanel.add(processSpeedSearchButton, 0);
            updateProcessSpeedSearchButton();
            // State 4 also moves the button to 12 pixels below the text field. State 6 leaves the
            // button where it is.
            processSpeedSearchButton.setLocation(10, speedSearchTextField.getY() + speedSearchTextField.getHeight() + 12);
            // A synthetic MOUSE_EXITED clears any rollover highlight the button kept from before
            // it was removed and re-added.
            processSpeedSearchButton.dispatchEvent(new MouseEvent(processSpeedSearchButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
            // Removing and re-adding the text field moves it to the end of the child order, below
            // the button that was added at index 0.
            searchPanel.remove(speedSearchTextField);
            searchPanel.add(speedSearchTextField);
            speedSearchTextField.setEnabled(true);
            // Selecting the previous query lets the next keystroke replace it.
            speedSearchTextField.selectAll();
            speedSearchTextField.requestFocus();
        } else if (searchState == 5) {
            if (speedSearchMessage != null) {
                searchPanel.remove(speedSearchMessage);
            }
            if (processSpeedSearchButton != null) {
                searchPanel.remove(processSpeedSearchButton);
            }
            if (processUniqueListSearchButton != null) {
                searchPanel.remove(processUniqueListSearchButton);
            }
            searchPanel.add(speedSearchLabel);
            searchPanel.add(speedSearchTextField);
            searchPanel.add(processSpeedSearchButton, 0);
            searchPanel.repaint();
            Insight.repaintImmediately();
            if (results != null &&
                    results.length > 0) {
                uniqueElements = results;
                resultsController.setFormattingResultsMessage();
                searchPanel.repaint();
                Insight.repaintImmediately();
                searchUniqueList = new JList(uniqueElements);
                searchUniqueList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                searchUniqueList.addListSelectionListener(this);
                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    searchUniqueList.setFont(InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.BUTTON_FONT));
                } else {
                    searchUniqueList.setFont(CollectionConfiguration.BUTTON_FONT);
                }
                searchUniqueList.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
                searchUniqueList.setBackground(CollectionConfiguration.TEXT_COLOR);
                searchUniqueList.setBorder(new EmptyBorder(0, 3, 0, 3));
                searchUniqueList.setSize(219, searchUniqueList.getHeight());
                searchUniqueList.setFixedCellWidth(219);
                searchUniqueList.setAutoscrolls(false);
                if (searchUnique != null) {
                    searchPanel.remove(searchUnique);
                }
                searchUnique = new ScrollList();
                searchUnique.setBounds(10, processSpeedSearchButton.getY() + processSpeedSearchButton.getHeight() + 10, 225, searchPanel.getHeight() - (processSpeedSearchButton.getY() + processSpeedSearchButton.getHeight() + 20));
                searchUnique.addList(searchUniqueList);
                searchPanel.remove(resultsController);
                // In states 5 and 6 the list-search button goes in at index 0, on top of
                // overlapping components. In states 3 and 4 the picked-field button is added last
                // instead.
                searchPanel.add(processUniqueListSearchButton, 0);
                searchPanel.add(searchUnique);
                searchPanel.repaint();
                Insight.repaintImmediately();
            }
            speedSearchTextField.requestFocus();
        } else if (searchState == 6) {
            if (results != null &&
                    results.length > 0) {
                if (processUniqueListSearchButton != null) {
                    searchPanel.remove(processUniqueListSearchButton);
                }
                uniqueElements = results;
                resultsController.setFormattingResultsMessage();
                searchPanel.repaint();
                Insight.repaintImmediately();
                searchUniqueList = new JList(uniqueElements);
                searchUniqueList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                searchUniqueList.addListSelectionListener(this);
                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    searchUniqueList.setFont(InsightConstants.main.getInsightResourceBundle().getFont(InsightResourceBundle.BUTTON_FONT));
                } else {
                    searchUniqueList.setFont(CollectionConfiguration.BUTTON_FONT);
                }
                searchUniqueList.setForeground(CollectionConfiguration.WINDOW_BACKGROUND);
                searchUniqueList.setBackground(CollectionConfiguration.TEXT_COLOR);
                searchUniqueList.setBorder(new EmptyBorder(0, 3, 0, 3));
                searchUniqueList.setSize(219, searchUniqueList.getHeight());
                searchUniqueList.setFixedCellWidth(219);
                searchUniqueList.setAutoscrolls(false);
                if (searchUnique != null) {
                    searchPanel.remove(searchUnique);
                }
                searchUnique = new ScrollList();
                searchUnique.setBounds(10, processSpeedSearchButton.getY() + processSpeedSearchButton.getHeight() + 10, 225, searchPanel.getHeight() - (processSpeedSearchButton.getY() + processSpeedSearchButton.getHeight() + 20));
                searchUnique.addList(searchUniqueList);
                searchPanel.remove(resultsController);
                searchPanel.add(processUniqueListSearchButton, 0);
                searchPanel.add(searchUnique);
                searchPanel.repaint();
                Insight.repaintImmediately();
            } else {
                searchPanel.remove(resultsController);
                String s = "";
                if (speedSearchTextField != null) {
                    s = speedSearchTextField.getText();
                }
                if (s.length() > 0) {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        ((LocaleAwareJLabel) speedSearchMessage).setText(new ResourceBundleString[]{new KeyString(InsightResourceBundle.NO_DATA_BEGINNING_WITH), new KeyString(InsightResourceBundle.SPACE_CHAR), new ValueString("'"), new ValueString(s), new ValueString("'"), new KeyString(InsightResourceBundle.SPACE_CHAR), new KeyString(InsightResourceBundle.FOUND)});
                    } else {
                        speedSearchMessage.setText(new StringBuffer().append("No data beginning with '").append(s).append("' found.").toString());
                    }
                } else {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        ((LocaleAwareJLabel) speedSearchMessage).setText(new ResourceBundleString[]{new KeyString(InsightResourceBundle.NO_DATA_FOUND)});
                    } else {
                        speedSearchMessage.setText("No data found.");
                    }
                }
                speedSearchMessage.setBounds(10, 133, 225, 16);
                searchPanel.add(speedSearchMessage);
            }
            if (processSpeedSearchButton != null) {
                searchPanel.remove(processSpeedSearchButton);
            }
            searchPanel.add(processSpeedSearchButton, 0);
            updateProcessSpeedSearchButton();
            processSpeedSearchButton.dispatchEvent(new MouseEvent(processSpeedSearchButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
            searchPanel.remove(speedSearchTextField);
            searchPanel.add(speedSearchTextField);
            speedSearchTextField.setEnabled(true);
            speedSearchTextField.selectAll();
            speedSearchTextField.requestFocus();
        }
        // Once the bounds have changed, laying out and validating the ScrollList sizes its
        // contents to those bounds before the final repaints.
        if (searchUnique != null) {
            searchUnique.doLayout();
            searchUnique.invalidate();
            searchUnique.validate();
            searchUnique.repaint();
        }
        searchPanel.repaint();
        Insight.repaintImmediately();
        searchPanel.repaint();
    }


}
