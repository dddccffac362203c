import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

public class GroupWorkspace implements ActionListener, ListSelectionListener, DocumentListener,
                                       MouseMotionListener, MouseListener, KeyListener, ProgressManager,
                                       SubmitButtonListener, CancelButtonListener, SelectionAlteredListener,
                                       ItemListener, DataExpanderListener {
    public Insight insight;

    public JFrame mainWindow;

    protected JLabel statusBanner;

    /** The CollectionSelectionPanel for this GroupWorkspace, may be null */
    protected CollectionSelectionPanel collectionSelectionPanel;    

    /**
     * Switches the workspace to the given collections, optionally opening a group file once done.
     * A pass through the loop repeats only when some servers fail and the user agrees to go on
     * with the ones that answered. Every failure path ends by calling deselectMenus.
     */
    protected void collectionSwitch(Vector selectedCollections,
                                    final ImageGroupFile file,
                                    final GroupAttributes attributes) {
        deselectMenus();
        //if the collections are already open then we don't need to do any more
        int[] selectedIndices = new int[0];
        // Without a selection panel the indices stay an empty array rather than null.
        if (collectionSelectionPanel != null) {
            selectedIndices = collectionSelectionPanel.getSelectedIndices();
        }
        activateBanner(statusBanner);
        // Returning here leaves CollectionConfiguration untouched, because nothing global has been
        // changed yet.
        if (collectionsOpen(selectedCollections)) {
            GroupWorkspace.debugOut("The selected collections are already open.");
            return;
        }

        InsightSmartClient client;

        // Kept so the selection can fall back to it when no server could be reached.
        Vector previousSelectedCollections = CollectionConfiguration.SELECTED_COLLECTIONS;
        CollectionConfiguration.SELECTED_COLLECTIONS = selectedCollections;
        int[] previousSelectedIndices;
        boolean keepTrying = true;

        while (keepTrying) {
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.FINDING_COLLECTION_SERVERS),
                    new ValueString("...")
                });
            }
            else {
                updateStatusMessage("Finding collection servers...");
            }

            client = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);

            if (!client.areConnectionsGood()) {
                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.COLLECTION_SERVERS_NOT_FOUND)
                    });
                }
                else {
                    updateStatusMessage("Collection servers not found.");
                }

                Vector failedTris;
                Vector successfulTris;

                failedTris = client.getFailedConnections();
                successfulTris = client.getSuccessfulConnections();
                if (successfulTris.size() == 0 || successfulTris == null) {
                    CollectionConfiguration.SELECTED_COLLECTIONS = previousSelectedCollections;
                }
                else {
                    CollectionConfiguration.SELECTED_COLLECTIONS = successfulTris;
                }

                ResourceBundleString[] strings = Insight.createServerContactFailedResourceBundleString(failedTris,
                                                                                                       successfulTris);
                String failureMessage = Insight.createServerContactFailedMessage(failedTris,
                                                                                  successfulTris);
                int answer = 0;
                // With at least one reachable server the user may continue with the rest. With
                // none, only an OK warning is shown and the switch is abandoned.
                if (successfulTris.size() > 0) {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        answer = LocaleAwareJDialog.showConfirmDialog(strings,
                                                                      new ResourceBundleString[] {
                                                                          new KeyString(InsightResourceBundle.SERVERS_NOT_RESPONDING_TITLE_BAR)
                                                                      },
                                                                      LocaleAwareJDialog.YES_NO_OPTION,
                                                                      JOptionPane.WARNING_MESSAGE);
                    }
                    else {
                        answer = JOptionPane.showConfirmDialog(mainWindow,
                                                               failureMessage,
                                                               "Servers Not Responding",
                                                               JOptionPane.YES_NO_OPTION,
                                                               JOptionPane.WARNING_MESSAGE);
                    }
                    // For JOptionPane, 0 is YES_OPTION. A Yes answer rebuilds the selection from
                    // the reachable servers only and then retries the connection.
                    if (answer == 0) {
                        CollectionConfiguration.SELECTED_COLLECTIONS = new Vector();
                        for (int index = 0; index < successfulTris.size(); index++) {
                            TrinityCollectionInfo tri = (TrinityCollectionInfo) successfulTris.elementAt(index);
                            // A collection listed as both successful and failed is dropped, so the
                            // retry only contacts servers with no recorded failure.
                            if (!failedTris.contains(tri)) {
                                CollectionConfiguration.SELECTED_COLLECTIONS.addElement(tri);
                            }
                        }

                        if (collectionSelectionPanel != null) {
                            collectionSelectionPanel.setSelectedCollections(CollectionConfiguration.SELECTED_COLLECTIONS);
                            // The panel's indices are re-read after pruning so that the indices
                            // saved further down match the reduced selection.
                            selectedIndices = collectionSelectionPanel.getSelectedIndices();
                        }
                        CollectionSelectionPanel.setSelectedCollectionIndices(CollectionConfiguration.SELECTED_COLLECTIONS);
                    }
                    else {
                        keepTrying = false;
                    }
                }
                else {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        LocaleAwareJDialog.showConfirmDialog(strings,
                                                             new ResourceBundleString[] {
                                                                 new KeyString(InsightResourceBundle.SERVERS_NOT_RESPONDING_TITLE_BAR)
                                                             },
                                                             LocaleAwareJDialog.OK_OPTION,
                                                             JOptionPane.WARNING_MESSAGE);
                    }
                    else {
                        JOptionPane.showConfirmDialog(mainWindow,
                                                      failureMessage,
                                                      "Servers Not Responding",
                                                      JOptionPane.DEFAULT_OPTION,
                                                      JOptionPane.WARNING_MESSAGE);
                    }
                    keepTrying = false;
                }

                deselectMenus();
                // The loop repeats only when the user chose Yes. In every other branch keepTrying
                // is already false, so the loop exits without switching.
                continue;
            }

            // All connections are good, so this is the final pass whatever happens below.
            keepTrying = false;

            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.COLLECTION_SERVERS_FOUND)
                });
            }
            else {
                updateStatusMessage("Collection servers found.");
            }

            // Captured before CURRENT_SELECTED_INDICES is overwritten below, so both catch blocks
            // can put the old indices back.
            previousSelectedIndices = CollectionConfiguration.CURRENT_SELECTED_INDICES;

            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.SAVING_COLLECTION_INDICES)
                });
            }
            else {
                updateStatusMessage("Saving collection indices.");
            }

            // If the panel returned null, the current indices are left as they are.
            if (selectedIndices != null) {
                CollectionConfiguration.CURRENT_SELECTED_INDICES = selectedIndices;
            }
            CollectionSelectionPanel.setSelectedCollectionIndices(CollectionConfiguration.SELECTED_COLLECTIONS);

            // Snapshot of the selection at this point of the pass. The catch blocks reassign
            // SELECTED_COLLECTIONS from it and end the group sessions outside it.
            Vector saveSelectedCollections = CollectionConfiguration.SELECTED_COLLECTIONS;
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.SWITCHING_ACTIVE_COLLECTIONS)
                });
            }
            else {
                updateStatusMessage("Switching active collections.");
            }

            String verificationFailureMessage = null;
            try {
                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.STARTING_USER_GROUP_SESSIONS)
                    });
                }
                else {
                    updateStatusMessage("Starting user group sessions.");
                }
                insight.startUserGroupSessions();

                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.VERIFYING_CLIENT_VERSION)
                    });
                }
                else {
                    updateStatusMessage("Verifying the client version.");
                }
                verificationFailureMessage = insight.verifyVersionForCollectionSwitch(client);
                if (verificationFailureMessage != null) {
                    // The exception is thrown here so version failures share the restore-and-close
                    // path with other invalid transmissions. A non-null verificationFailureMessage
                    // is what the catch block uses to tell the two apart.
                    throw (new InvalidTransmissionException());
                }

                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.DOWNLOADING_DATA_FIELDS)
                    });
                }
                else {
                    updateStatusMessage("Downloading data field list.");
                }
                insight.downloadServerInformation(client);

                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.DOWNLOADING_COLLECTION_INFO)
                    });
                }
                else {
                    updateStatusMessage("Downloading collection information.");
                }
                insight.downloadCollectionInfo(client);

                // Connections are closed here only on success. Each catch block closes them itself
                // before reporting.
                client.closeConnections();
            }
            catch (GroupSessionUnavailableException ex) {
                ResourceBundleString[] strings;
                String msg;

                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.RESTORING_COLLECTION_INDICES)
                    });
                }
                else {
                    updateStatusMessage("Restoring collection indices.");
                }
                // Indices are restored before the sessions are ended and the dialog shown, so the
                // global state is reset even while the user reads the message.
                CollectionConfiguration.CURRENT_SELECTED_INDICES = previousSelectedIndices;

                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.RESTORING_ACTIVE_COLLECTIONS)
                    });
                }
                else {
                    updateStatusMessage("Restoring active collections.");
                }
                CollectionConfiguration.SELECTED_COLLECTIONS = saveSelectedCollections;

                client.closeConnections();
                insight.endUserGroupSessionsExclude(CollectionConfiguration.SELECTED_COLLECTIONS);

                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    strings = Insight.createGroupSessionUnavailableRbsMessage(ex.getFailedSessions());

                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.USER_GROUP_SESSIONS_UNAVAILABLE)
                    });
                    insight.showNoSessionsAvailableRbsMessage(mainWindow, strings);
                }
                else {
                    msg = Insight.createGroupSessionUnavailableMessage(ex.getFailedSessions());

                    updateStatusMessage("User group sessions unavailable.");
                    insight.showNoSessionsAvailableMessage(mainWindow, msg);
                }

                deselectMenus();
                return;
            }
            catch (InvalidTransmissionException ex) {
                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.RESTORING_COLLECTION_INDICES)
                    });
                }
                else {
                    updateStatusMessage("Restoring collection indices.");
                }
                CollectionConfiguration.CURRENT_SELECTED_INDICES = previousSelectedIndices;

                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.RESTORING_ACTIVE_COLLECTIONS)
                    });
                }
                else {
                    updateStatusMessage("Restoring active collections.");
                }
                CollectionConfiguration.SELECTED_COLLECTIONS = saveSelectedCollections;

                if (InsightConstants.USE_RESOURCE_BUNDLE) {
                    updateStatusMessage(new ResourceBundleString[] {
                        new KeyString(InsightResourceBundle.ENDING_USER_GROUP_SESSIONS)
                    });
                }
                else {
                    updateStatusMessage("Ending user group sessions.");
                }
                insight.endUserGroupSessionsExclude(CollectionConfiguration.SELECTED_COLLECTIONS);

                client.closeConnections();

                // A non-null message means the version check failed. Otherwise the exception came
                // from one of the download steps.
                if (verificationFailureMessage != null) {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        updateStatusMessage(new ResourceBundleString[] {
                            new KeyString(InsightResourceBundle.COLLECTION_SERVER_INVALID)
                        });
                    }
                    else {
                        updateStatusMessage("Collection server invalid.");
                    }

                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[] {
                                                                 new ValueString(verificationFailureMessage)
                                                             },
                                                             new ResourceBundleString[] {
                                                                 new KeyString(InsightResourceBundle.COLLECTION_SERVER_INVALID_TITLE_BAR)
                                                             },
                                                             LocaleAwareJDialog.OK_OPTION,
                                                             JOptionPane.WARNING_MESSAGE);
                    }
                    else {
                        JOptionPane.showMessageDialog(mainWindow,
                                                      verificationFailureMessage,
                                                      "Collection Server Invalid",
                                                      JOptionPane.WARNING_MESSAGE);
                    }
                }
                else {
                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        updateStatusMessage(new ResourceBundleString[] {
                            new KeyString(InsightResourceBundle.COLLECTION_SERVER_MALFUNCTIONED)
                        });
                    }
                    else {
                        updateStatusMessage("Collection server malfunctioned.");
                    }

                    if (InsightConstants.USE_RESOURCE_BUNDLE) {
                        LocaleAwareJDialog.showConfirmDialog(new ResourceBundleString[] {
                                                                 new KeyString(InsightResourceBundle.COLLECTION_SERVER_SELECTION_INVALID),
                                                                 new ValueString("\n")
                                                             },
                                                             new ResourceBundleString[] {
                                                                 new KeyString(InsightResourceBundle.COLLECTION_SERVER_INVALID_TITLE_BAR)
                                                             },
                                                             LocaleAwareJDialog.OK_OPTION,
                                                             JOptionPane.WARNING_MESSAGE);
                    }
                    else {
                        JOptionPane.showMessageDialog(mainWindow,
                                                      "Collection server selection is invalid.  Please select another.",
                                                      "Collection Server Invalid",
                                                      JOptionPane.WARNING_MESSAGE);
                    }
                }

                deselectMenus();
                return;
            }

            // After the downloads succeed, group sessions for collections outside the new
            // selection are ended.
            insight.endUserGroupSessionsExclude(CollectionConfiguration.SELECTED_COLLECTIONS);

            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.CLOSING_OPEN_GROUP_WINDOWS),
                    new ValueString("...")
                });
            }
            else {
                updateStatusMessage("Closing open group windows...");
            }
            // The old windows, clipboard contents and workspace images are cleared and the
            // previous collection flushed. All of this happens before the new configuration is
            // set, so nothing from the old collections remains in use.
            closeGroupWindows();

            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.WINDOWS_CLOSED)
                });
            }
            else {
                updateStatusMessage("Windows closed.");
            }

            activateBanner(statusBanner);

            Insight.clipboard.removeAllElements();

            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.CLOSING_IMAGES_IN_WORKSPACE)
                });
            }
            else {
                updateStatusMessage("Closing images in workspace.");
            }
            insight.removeAllImagesFromImageWorkspace();

            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.FLUSH_PREVIOUS_COLLECTION)
                });
            }
            else {
                updateStatusMessage("Flush previous collection.");
            }            
            flushPreviousCollection();

            debugOut("Setting collection configuration...", 3);
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.SETTING_COLLECTION_CONFIGURATION),
                    new ValueString("...")
                });
            }
            else{
                updateStatusMessage("Setting collection configuration..."); 
            }
            // Must run before the background colour is read below, since both the colour and the
            // thumbnail border come from the new configuration.
            insight.setCollectionConfiguration(CollectionConfiguration.SELECTED_COLLECTIONS);

            debugOut("Loading collection environment images...", 3);
            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.LOADING_COLLECTION_ENVIRONMENT_IMAGES),
                    new ValueString("...")
                });
            }
            else {
                updateStatusMessage("Loading collection environment images...");
            }
            loadCollectionBackgroundImages(createCollectionImageProgress(), this);

            mainWindow.getContentPane().setBackground(CollectionConfiguration.BACKGROUND_COLOR);
            // The unselected border is a one-pixel line in the background colour, so it blends in
            // with the workspace. It is rebuilt on every switch to follow the new colour.
            GroupThumbnail.UNSELECTED_BORDER = BorderFactory.createLineBorder(CollectionConfiguration.BACKGROUND_COLOR, 1);

            activateBanner(statusBanner);

            if (InsightConstants.USE_RESOURCE_BUNDLE) {
                updateStatusMessage(new ResourceBundleString[] {
                    new KeyString(InsightResourceBundle.POSITIONING_COMPONENTS),
                    new ValueString("...")
                });
            }
            else {
                updateStatusMessage("Positioning components...");
            }
            // Positioning runs after the background images are loaded and the colours are set.
            positionGroupWorkspace();
            positionWindowComponents();
            deselectMenus();
            
            //open the group file passed into this method, if one was given
            if (file != null && attributes != null) {
                openGroupFileNow(file, attributes);
            }
            
            mainWindow.requestFocus();
            mainWindow.setVisible(true);
            mainWindow.toFront();
            
            // One-shot timer that sends the "initial-activity" command to this workspace after the
            // window has been shown.
            Timer timer = new CommandTimer(300, this, "initial-activity");
            timer.setRepeats(false);
            timer.start();
        } // end of while loop
    } // end of method collectionSwitch
} // end of class GroupWorkspace
