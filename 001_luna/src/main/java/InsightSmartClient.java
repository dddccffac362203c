import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
    Client side of the InsightServicer protocol.  Holds one socket connection per
    collection and sends numbered commands with their arguments over object streams.
 */

public class InsightSmartClient
  implements InsightServicerCommands
{
  public static final String COMPONENT_CODE = "ISC";
  public static final int DEBUG_LEVEL = 3;
  public static final int DEFAULT_PORT_NUMBER = 2845;
  public static final int RESOLUTIONS = 8;

  public static final String COLLECTION_NAME_THUMB_FIELD = "Collection Name";
  public static final int COLLECTION_NAME_THUMB_FIELD_ID = 0;

  /**
   * This is a mutable static shared by all instances. It changes how getFieldList queries every
   * collection after the first.
   */
  public static boolean ASSUME_SYNCHRONIZED_FIELD_STANDARDS = false;

  protected Vector collections;
  protected Vector failedConnections;
  protected Vector successfulConnections;


  /**
    Polling interval and default timeout, in milliseconds, used while waiting for a server reply.
   */
  protected static final int WAIT_PAUSE = 200;
  /**
   * WAIT_LIMIT applies where no timeout is given. Calls that pass 150000L wait five times longer.
   */
  protected static final long WAIT_LIMIT = 30000;

  public static int TOTAL_CONNECTIONS = 0;

  protected Vector collectionConnections;

  public int skippedThumbnails;
  public int tallyCount;
  public Vector thumbnailDistributions;

  public InsightSmartClient(Vector collectionInfos, CollectionKey collKey)
  {
    // All three vectors are built before any connection attempt, so the getters never return null.
    failedConnections = new Vector(1);
    successfulConnections = new Vector(1);
    collectionConnections = new Vector(1);
    // collections holds the flattened list of infos. getTrinityCollectionInfo searches it, not the
    // argument.
    collections = VirtualCollectionInfo.flattenCollectionList(collectionInfos);
    // Only the collection matching collKey is connected. A key with no match leaves this client
    // with no connections.
    TrinityCollectionInfo tci = getTrinityCollectionInfo(collKey);
    if(tci != null)
    {
      CollectionConnection cc = createCollectionConnection(tci);
      if(cc == null)
      {
        failedConnections.addElement(tci);
      } // end if()
      else
      {
        collectionConnections.addElement(cc);
        successfulConnections.addElement(tci);
        // TOTAL_CONNECTIONS is static, so it shows the count from the most recent instance that
        // connected anything. It is not changed when every attempt fails.
        TOTAL_CONNECTIONS = successfulConnections.size();
      }
    }
  }

  public InsightSmartClient(Vector collectionInfos)
  {
    failedConnections = new Vector(1);
    successfulConnections = new Vector(1);
    collectionConnections = new Vector(1);
    collections = VirtualCollectionInfo.flattenCollectionList(collectionInfos);
    // One socket is opened per flattened collection, in list order. That order decides which
    // connection is "first" for the single-server commands.
    for(int i = 0; i < collections.size(); i++)
    {
      TrinityCollectionInfo tci = (TrinityCollectionInfo)collections.elementAt(i);
      CollectionConnection cc = createCollectionConnection(tci);
      if(cc == null)
      {
        failedConnections.addElement(tci);
      }
      else
      {
        collectionConnections.addElement(cc);
        successfulConnections.addElement(tci);
        TOTAL_CONNECTIONS = successfulConnections.size();
      }
    } // end for
  }

  public InsightSmartClient(String name, int port)
  {
    this(new TrinityCollectionInfo(name, port));
  }

  public InsightSmartClient(TrinityCollectionInfo tci)
  {
    failedConnections = new Vector(1);
    successfulConnections = new Vector(1);
    collectionConnections = new Vector(1);
    collections = VirtualCollectionInfo.flattenSingleInfo(tci);

    for(int i = 0; i < collections.size(); i++)
    {
      CollectionConnection cc = createCollectionConnection((TrinityCollectionInfo)collections.elementAt(i));
      if(cc == null)
      {
        failedConnections.addElement(tci);
      } // end if()
      else
      {
        collectionConnections.addElement(cc);
        successfulConnections.addElement(tci);
        TOTAL_CONNECTIONS = successfulConnections.size();
      } // end else
    } // end for()
  }

  public static void main(String[] args)
  {
    Vector collectionInfos = new Vector();
    // An empty list means no connection is attempted.
    new InsightSmartClient(collectionInfos);
  } // end main(String[])

  /**
    Opens the socket and object streams to the server of the given collection.
    Returns null if the connection could not be made.
   */
  public CollectionConnection createCollectionConnection(TrinityCollectionInfo tci)
  {
    try
    {
      debugOut("Creating collection connection for: " + tci.getCollectionName());
      CollectionConnection cc = new CollectionConnection();
      debugOut("Connecting to " + tci.serverAddress + " on port " + tci.serverPort + ".");
      cc.connectSocket = new Socket(tci.serverAddress, tci.serverPort);
      debugOut("Creating streams.");
      cc.theInputStream = cc.connectSocket.getInputStream();
      cc.theOutputStream = cc.connectSocket.getOutputStream();
      debugOut("Creating output object stream.");
      // The output stream is built before the input stream. ObjectInputStream's constructor blocks
      // until it reads the stream header from the other end, so if both ends built their input
      // stream first, each would wait on the other. An ObjectOutputStream also keeps a handle to
      // every object it has written. Writing the same object again on this long-lived stream sends
      // only a back-reference, so later changes to that object's fields do not reach the server.
      cc.oos = new ObjectOutputStream(cc.theOutputStream);
      debugOut("Creating input object stream.");
      cc.ois = new ObjectInputStream(cc.theInputStream);
      cc.tci = tci;

      // A Socket constructor either succeeds or throws, so failures arrive through the catch
      // below. In every failure case this method returns null.
      if(cc.connectSocket != null && cc.oos != null && cc.ois != null)
      {
        return cc;
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in createCollectionConnection(): " + exc, 2);
    } // end catch(Exception)

    return null;
  } // end createCollectionConnection(TrinityCollectionInfo)

  public Vector getSuccessfulConnections()
  {
    return successfulConnections;
  } // end getSuccessfulConnections()

  public Vector getFailedConnections()
  {
    return failedConnections;
  } // end getFailedConnections()

  public boolean areConnectionsGood()
  {
    // This is also true when no collection was tried at all.
    if(failedConnections.size() != 0)
    {
      return false;
    }
    return true;
  } // end areConnectionsGood()

  public boolean isConnectionGood(CollectionKey ck)
  {
    if(getCollectionConnection(ck) == null)
    {
      return false;
    }
    return true;
  } // end isConnectionGood(CollectionKey)

  /**
    Returns the connection whose collection matches the given key, or null.
   */
  protected CollectionConnection getCollectionConnection(CollectionKey ck)
  {
    if(ck != null)
    {
      CollectionConnection cc = null;
      for(int i = 0; i < collectionConnections.size(); i++)
      {
        cc = (CollectionConnection)collectionConnections.elementAt(i);
        if(CollectionKeyDistributor.keysAgree(cc.tci, ck))
        {
          return cc;
        }
      } // end for
      debugOut("The CollectionConnection for [InstitutionID = '" + ck.getInstitutionID() + "', CollectionID = '" + ck.getCollectionID() + "', VCID = '" +ck.getVCID()+ "'] was not found.", 2);
      // The stack trace is logged on purpose to show which caller asked for an unknown key. The
      // result is still just null.
      new Throwable().printStackTrace();
      return null;
    } // end if
    else
    {
      debugOut("The CollectionConnection could not be found for CollectionKey: " + ck, 2);
      return null;
    }
  }

  /**
    Returns the collection info matching the given key, or null.
   */
  protected TrinityCollectionInfo getTrinityCollectionInfo(CollectionKey ck)
  {
    if(ck != null)
    {
      for(int i = 0; i < collections.size(); i++)
      {
        TrinityCollectionInfo tci = (TrinityCollectionInfo)collections.elementAt(i);
        if(CollectionKeyDistributor.keysAgree(tci, ck))
        {
          return tci;
        }
      } // end for
      debugOut("The TrinityCollectionInfo for [InstitutionID = '" + ck.getInstitutionID() + "', CollectionID = '" + ck.getCollectionID() + "', VCID = '" + ck.getVCID() + "'] was not found.", 2);
      return null;
    } // end if
    debugOut("The TrinityCollectionInfo could not be found for CollectionKey: " + ck, 2);
    return null;
  } // end getTrinityCollectionInfo(CollectionKey)

  protected int waitForInput(CollectionKey ck)
  {
    return waitForInput(1, WAIT_LIMIT, ck);
  }

  protected int waitForInput(CollectionConnection cc)
  {
    return waitForInput(1, WAIT_LIMIT, cc);
  }

  protected int waitForInput(int minBytes, CollectionKey ck)
  {
    return waitForInput(minBytes, WAIT_LIMIT, ck);
  }

  protected int waitForInput(int minBytes, CollectionConnection cc)
  {
    return waitForInput(minBytes, WAIT_LIMIT, cc);
  }

  protected int waitForInput(int minBytes, long timeout, CollectionKey ck)
  {
    return waitForInput(minBytes, timeout, getCollectionConnection(ck));
  }

  /**
    Polls the connection until at least minBytes are available or the timeout passes.
    Returns the number of bytes available, 0 if none.
   */
  protected int waitForInput(int minBytes, long timeout, CollectionConnection cc)
  {
    int available = 0;
    try
    {
      if(cc != null && cc.theInputStream != null)
      {
        int waited = 0;
        // This polls available() on the raw socket stream rather than blocking in a read, so a
        // silent server costs at most the timeout.
        while(cc.theInputStream.available() < minBytes)
        {
          // Only sleep time is counted, and an interrupted sleep is still counted as a full pause.
          // Example: with WAIT_LIMIT 30000 and WAIT_PAUSE 200, the loop gives up after 150 pauses.
          waited += WAIT_PAUSE;
          try
          {
            Thread.sleep(WAIT_PAUSE);
          }
          catch(InterruptedException exc)
          {
          }
          if(waited >= timeout)
          {
            break;
          }
        } // end while
        // After a timeout this can be fewer than minBytes. Callers only test for a value above 0,
        // and 0 means nothing arrived.
        return cc.theInputStream.available();
      } // end if
    } // end try
    catch(IOException exc)
    {
    }
    return available;
  } // end waitForInput(int, long, CollectionConnection)

  /**
    Waits for a reply while the server sends KeepAliveMessages.  Returns the bytes
    available once a message with status 1 arrives, 0 on status -1 or no data.
   */
  protected int waitWhileKeepAlive(int minBytes, CollectionConnection cc)
  {
    int available = 0;
    try
    {
      // Each pass waits up to WAIT_LIMIT for the next message. The overall wait has no bound for
      // as long as the server keeps sending messages whose status is neither SUCCESS nor FAILURE.
      while(cc != null && cc.theInputStream != null)
      {
        int waited = 0;
        while(cc.theInputStream.available() < minBytes)
        {
          waited += WAIT_PAUSE;
          try
          {
            Thread.sleep(WAIT_PAUSE);
          }
          catch(InterruptedException exc)
          {
          }
          if(waited >= WAIT_LIMIT)
          {
            break;
          }
        } // end while

        // This count is taken before the status message is read, so it includes that message's own
        // bytes. Callers only use it as a greater-than-0 test.
        available = cc.theInputStream.available();
        if(available <= 0)
        {
          return 0;
        }

        // If the read fails or returns another type, this default message decides whether the loop
        // ends.
        KeepAliveMessage message = new KeepAliveMessage();
        try
        {
          Object received = cc.ois.readObject();
          if(received instanceof KeepAliveMessage)
          {
            message = (KeepAliveMessage)received;
          }
          else
          {
            debugOut("Expecting KeepAliveMessage found " + received.getClass() + ".");
          }
        }
        catch(Exception exc)
        {
          debugOut("Exception in waitWhileKeepAlive: " + exc);
        }

        // On SUCCESS the real reply follows on ois. Callers read it right after this returns.
        if(message.getStatus() == KeepAliveMessage.SUCCESS)
        {
          return available;
        }
        if(message.getStatus() == KeepAliveMessage.FAILURE)
        {
          return 0;
        }
      } // end while
    } // end try
    catch(IOException exc)
    {
    }
    return available;
  } // end waitWhileKeepAlive(int, CollectionConnection)

  /**
    Not supported; always returns null.
   */
  public String[] getCollectionList()
  {
    return null;
  }

  public String[] getCollectionList(CollectionKey ck)
  {
    return null;
  }

  /**
    Not supported; always returns null.
   */
  public VirtualCollectionInfo getVirtualCollectionInfo(VirtualCollectionInfo vci, CollectionKey ck)
  {
    return null;
  } // end getVirtualCollectionInfo(VirtualCollectionInfo, CollectionKey)

  /**
    Builds the FieldStandardRelations and ThumbnailQueryCache from the given properties
    file and sends them to the server of the first connection.
   */
  public void setServerFSRAndThumbCache(String propsFilename)
  {
    FieldStandardRelations fsr = InsightSmartServer.generateFSR(propsFilename);
    ThumbnailQueryCache tqc = InsightSmartServer.generateThumbnailQueryCache(fsr, propsFilename);

    setServerFSRAndThumbCache(fsr, tqc);
  } // end setServerFSRAndThumbCache(String)

  /**
    Sends the given FieldStandardRelations and ThumbnailQueryCache to the server of the first connection.
   */
  public void setServerFSRAndThumbCache(FieldStandardRelations fsr, ThumbnailQueryCache tqc)
  {
    debugOut("in setServerFSRAndThumbCache().");
    try
    {
      // The FSR and the thumbnail cache go only to the first connection. fsr and tqc must both be
      // InsightTransientPackager objects, or the casts throw before anything is sent.
      CollectionConnection cc = (CollectionConnection)collectionConnections.firstElement();

      ((InsightTransientPackager)fsr).packageTransients();
      ((InsightTransientPackager)tqc).packageTransients();

      // No reply is read for this command. The same holds for the remove, close, delete,
      // vocabulary, session, keep-alive and shutdown commands.
      cc.oos.writeInt(SET_FSR_THUMB_CACHE);
      cc.oos.writeObject(fsr);
      cc.oos.writeObject(tqc);
      cc.oos.flush();
    }
    catch(Exception exc)
    {
      debugOut("Exception in setServerFSRAndThumbCache(): " + exc);
    }
  } // end setServerFSRAndThumbCache(FieldStandardRelations, ThumbnailQueryCache)

  /**
    Returns the field list results using the standard common to all connected collections.
   */
  public Vector getFieldList()
  {
    return getFieldList(getCommonStandard());
  } // end getFieldList()

  /**
    Returns the field list results from all connected collections.<br><br>
    <b>PARAMETERS</b>
    <li> standardName - The name of the field standard to use if available.</li>
   */
  public Vector getFieldList(String standardName)
  {
    debugOut("Getting field list.");
    debugOut("Standard selected for cross-collection use: " + standardName, 2);

    Vector fieldListResults = new Vector();

    boolean doCommonFSR = true;
    CollectionConnection cc;

    try
    {
      for(Enumeration e = collectionConnections.elements(); e.hasMoreElements();)
      {
        cc = (CollectionConnection)e.nextElement();
        cc.oos.writeInt(GET_FIELD_LIST);
        cc.oos.writeObject(standardName);
        cc.oos.writeBoolean(doCommonFSR);
        cc.oos.flush();

        debugOut("Waiting for data.");
        // This waits for 150000 ms, five times the default WAIT_LIMIT, because the field list can
        // take a while to build on the server.
        if(waitForInput(1, 150000L, cc) > 0)
        {
          FieldListResult fieldListResult = null;
          FieldListResult combinedResult = null;

          // The server sends either the common-standard result or the combined result first, then
          // always the overlay. The reads must follow that order.
          if(doCommonFSR)
          {
            fieldListResult = (FieldListResult)cc.ois.readObject();
          }
          else
          {
            combinedResult = (FieldListResult)cc.ois.readObject();
          }

          FieldListResult virtualCollectionOverlay = (FieldListResult)cc.ois.readObject();

          if(doCommonFSR)
          {
            FieldListResult fieldListToScan = null;
            for(int i = 0; i < fieldListResults.size(); i++)
            {
              debugOut("Checking to see if fieldListResults contains FLR.");
              FieldListResult flrTmp = (FieldListResult)fieldListResults.elementAt(i);

              // A result whose standard name is null never matches an existing entry, so it is
              // added as a new entry.
              if((flrTmp.standardName != null) && (fieldListResult.standardName != null))
              {
                if(flrTmp.standardName.equals(fieldListResult.standardName))
                {
                  fieldListToScan = flrTmp;
                  break;
                }
              }
            }

            if(fieldListToScan != null)  // Merge into the existing FLR for this standard
            {
              for(int mappingIndex = 0; mappingIndex < fieldListResult.fieldMappings.size(); mappingIndex++)
              {
                FieldMapping fmTmp = (FieldMapping)fieldListResult.fieldMappings.elementAt(mappingIndex);

                // Mappings are matched with FieldMapping.equals through indexOf. A mapping that
                // the first collection for this standard did not return is only logged, never
                // added.
                int collectionMappingIndex = fieldListToScan.fieldMappings.indexOf(fmTmp);
                if(collectionMappingIndex > -1)
                {
                  FieldMapping collectionFieldMapping = (FieldMapping)fieldListToScan.fieldMappings.elementAt(collectionMappingIndex);

                  // referenceCount counts the collections in which a mapping has at least one
                  // final field. Example: if two collections both have fields for a mapping, it
                  // ends at 2.
                  if(fmTmp.finalFieldCount > 0)
                  {
                    collectionFieldMapping.referenceCount++;
                  }

                  // A hierarchy is kept only while every collection reports at least
                  // HIERARCHY_MODE_CURRENT_ONLY with the same hierarchy name. One mismatch clears
                  // it for good, because a cleared mapping is no longer above HIERARCHY_MODE_NONE.
                  if(collectionFieldMapping.hierarchyMode > Field.HIERARCHY_MODE_NONE)
                  {
                    if((fmTmp.hierarchyMode >= Field.HIERARCHY_MODE_CURRENT_ONLY) && fmTmp.hierarchyName.equals(collectionFieldMapping.hierarchyName))
                    {
                      ; // continue with the existing hierarchy information.
                    }
                    else
                    {
                      collectionFieldMapping.hierarchyMode = Field.HIERARCHY_MODE_NONE;
                      collectionFieldMapping.hierarchyName = "";
                    }
                  } // end if(collectionFieldMapping.hierarchyMode > Field.HIERARCHY_MODE_NONE)
                }
                else
                {
                  debugOut("WARNING: The existing FLR " + fieldListToScan.standardName + " does not contain field mapping: " + fmTmp.display() + ". This means that the list of standard fields returned by the first collection did not include this field mapping.", 3);
                }
              }
            } // end if
            else  // First FLR for this standard
            {
              for(int mappingIndex = 0; mappingIndex < fieldListResult.fieldMappings.size(); mappingIndex++)
              {
                FieldMapping fmTmp = (FieldMapping)fieldListResult.fieldMappings.elementAt(mappingIndex);
                if(fmTmp.finalFieldCount > 0)
                {
                  fmTmp.referenceCount++;
                }

              } // end for

              fieldListResults.addElement(fieldListResult);
            } // end else
          } // end if(doCommonFSR)
          else  // Combined FLR: drop hierarchies this collection does not support
          {
            if((combinedResult != null) && (combinedResult.fieldMappings != null) && (combinedResult.fieldMappings.size() > 0) && (combinedResult.standardName != null))
            {
              // The combined branch works on the first entry of fieldListResults. It needs an
              // earlier collection to have gone through the common-standard branch.
              Vector vectorTmp = ((FieldListResult)(fieldListResults.firstElement())).fieldMappings;
              Vector combinedFieldMappings = combinedResult.fieldMappings;

              if(combinedResult.standardName.equals(((FieldListResult)fieldListResults.firstElement()).standardName))
              {
                for(int mapIndex = 0; mapIndex < vectorTmp.size(); mapIndex++)
                {
                  FieldMapping fm = (FieldMapping)vectorTmp.elementAt(mapIndex);

                  if(fm.hierarchyMode > Field.HIERARCHY_MODE_NONE)
                  {
                    // A hierarchical mapping that this collection does not list is downgraded to
                    // no hierarchy.
                    if(!combinedFieldMappings.contains(fm))
                    {
                      fm.hierarchyMode = Field.HIERARCHY_MODE_NONE;
                      fm.hierarchyName = "";
                    }
                  } // end if hierarchyMode > NONE
                } // end for()
              } // end if are compatible

            } // end if( valid combinedFieldMappings)

          } // end else

          if((virtualCollectionOverlay != null) && (virtualCollectionOverlay.fieldMappings != null) && !(virtualCollectionOverlay.fieldMappings.isEmpty()))
          {
            for(int fm = 0; fm < virtualCollectionOverlay.fieldMappings.size(); fm++)
            {
              FieldMapping tmpFM = (FieldMapping)virtualCollectionOverlay.fieldMappings.elementAt(fm);

              if(tmpFM.finalFieldCount > 0)
              {
                tmpFM.referenceCount++;
              }
            } // end for
            // Overlays are added as entries of their own. Later collections' merges scan these
            // entries as well when matching by standard name.
            fieldListResults.addElement(virtualCollectionOverlay);
          } // end if ( has overlay field mappings)

        } // end if(waitForInput > 0)
        else
        {
          debugOut("Did not receive field list from server.", 2);
        } // end else

        // When this static flag is set, only the first collection is asked for the common-standard
        // result. Every later collection is asked for its combined result.
        if(ASSUME_SYNCHRONIZED_FIELD_STANDARDS)
        {
          doCommonFSR = false;
        } // end if

      } // end for()

      return fieldListResults;
    }
    catch(Exception exc)
    {
      debugOut("Exception in getFieldList(), exc: " + exc, 2);
    } // end catch(Exception)

    return fieldListResults;
  } // end getFieldList(String)

  /**
    Picks the field standard with the highest combined preference score over all
    connected collections.  Only standards offered by every collection are counted.
   */
  protected String getCommonStandard()
  {
    Hashtable scores = new Hashtable();
    int maxScore = 100;
    String defaultStandard = "";

    try
    {
      boolean firstCollection = true;
      Integer bestScore = new Integer(0);
      String bestStandard = "";

      for(Enumeration e = collectionConnections.elements(); e.hasMoreElements();)
      {
        Vector preferences = getStandardPreferences(((CollectionConnection)e.nextElement()).tci);
        Hashtable previousScores = scores;
        scores = new Hashtable();

        for(int i = 0; i < preferences.size(); i++)
        {
          String standard = (String)preferences.elementAt(i);
          // After the first collection, a standard is scored only if every earlier collection also
          // offered it. The new table replaces the old one, so the scores are kept only for
          // standards common to all collections so far.
          if(previousScores.containsKey(standard) || firstCollection)
          {
            if(firstCollection)
            {
              // Each standard scores 100 minus its position in a collection's preference list.
              // Example: the first choice scores 100 and the third scores 98.
              int score = maxScore - i;
              scores.put(standard, new Integer(score));
              if(score > bestScore.intValue())
              {
                bestScore = new Integer(score);
                bestStandard = standard;
              }
            }
            else
            {
              // The scores for a standard add up across collections. Example: A prefers [X, Y] and
              // B prefers [Y, X]. X scores 100 + 99 = 199 and Y scores 99 + 100 = 199.
              int score = ((Integer)previousScores.get(standard)).intValue() + (maxScore - i);
              scores.put(standard, new Integer(score));
              // bestScore carries over between collections, and a tie does not replace the current
              // best. The best is also replaced when the current collection does not offer the
              // standard chosen so far. In the example above, Y takes over at 199 and X, also at
              // 199, does not displace it.
              if(score > bestScore.intValue() || !preferences.contains(bestStandard))
              {
                bestScore = new Integer(score);
                bestStandard = standard;
              }
            }
          } // end if
        } // end for
        firstCollection = false;
      } // end for
      // This is an empty string if the first collection offered no standards.
      return bestStandard;
    }
    catch(Exception exc)
    {
      debugOut("Exception in getCommonStandard(), exc: " + exc, 2);
    } // end catch(Exception)

    return defaultStandard;
  } // end getCommonStandard()

  /**
    Returns the field standard names of a collection, in order of preference.
   */
  protected Vector getStandardPreferences(CollectionKey ck)
  {
    Vector preferences = new Vector(0);

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(GET_STANDARD_PREFS);
      cc.oos.flush();

      if(waitForInput(1, 150000L, cc) > 0)
      {
        int size = cc.ois.readInt();
        preferences = new Vector(size);
        debugOut("Standard list (in order of preference) for: " + cc.tci.collectionName, 3);
        for(int i = 0; i < size; i++)
        {
          String standard = (String)cc.ois.readObject();
          debugOut("Standard " + i + ": " + standard, 3);
          preferences.addElement(standard);
        } // end for
        return preferences;
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getStandardPreferences(), exc: " + exc, 2);
    } // end catch(Exception)

    return preferences;
  } // end getStandardPreferences(CollectionKey)

  /**
    Returns the description (URL) of the given field standard from the first connection.
   */
  protected String getStandardDescription(String standardName)
  {
    String description = new String();

    try
    {
      CollectionConnection cc = (CollectionConnection)collectionConnections.firstElement();
      cc.oos.writeInt(GET_STANDARD_DESC);
      cc.oos.writeObject(standardName);
      cc.oos.flush();

      if(waitForInput(1, 150000L, cc) > 0)
      {
        description = (String)cc.ois.readObject();
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getStandardDescription(), exc: " + exc, 2);
    } // end catch(Exception)

    debugOut("getStandardDescription url: " + description, 2);
    return description;
  } // end getStandardDescription(String)

  /**
    Returns the unique values of a field over all given groups.
   */
  public CriterionValue[] getUniqueList(FieldMapping fieldMapping, Vector progressListeners, ResultsControllerInterface lrci)
  {
    return getUniqueList(fieldMapping, progressListeners, 0, null, -1, lrci);
  } // end getUniqueList(FieldMapping, Vector, ResultsControllerInterface)

  /**
    Returns at most maximum unique values of a field over all given groups.
   */
  public CriterionValue[] getUniqueList(FieldMapping fieldMapping, Vector progressListeners, int maximum, ResultsControllerInterface lrci)
  {
    return getUniqueList(fieldMapping, progressListeners, 0, null, maximum, lrci);
  } // end getUniqueList(FieldMapping, Vector, int, ResultsControllerInterface)

  /**
    Starts a UniqueListGetter for each listener's collection and waits until all
    of them are done or retrieval is stopped, then returns the collected values.
   */
  public CriterionValue[] getUniqueList(FieldMapping fieldMapping, Vector progressListeners, int minCharacters, String appendValue, int maximum, ResultsControllerInterface lrci)
  {
    debugOut("Get unique list: " + fieldMapping);
    UniqueListResultCollector uniqueListResultCollector = new UniqueListResultCollector(minCharacters, appendValue, maximum, fieldMapping.fieldType);

    CollectionConnection cc = null;

    try
    {
      for(Enumeration pl = progressListeners.elements(); pl.hasMoreElements();)
      {
        ResultsProgressListener rpl = (ResultsProgressListener)pl.nextElement();
        cc = null;

        for(Enumeration collConnections = collectionConnections.elements(); collConnections.hasMoreElements();)
        {
          CollectionConnection ccTmp = (CollectionConnection)collConnections.nextElement();

          if(CollectionKeyDistributor.keysAgree(ccTmp.tci, rpl.getGroupInfo().info))
          {
           cc = ccTmp;
            break;
          }
        } // end for

        if(cc != null)
        {
          // There is one getter per listener whose group has a connection. Listeners without one
          // are only logged.
          new UniqueListGetter(fieldMapping, rpl, minCharacters, appendValue, maximum, uniqueListResultCollector, cc, this).start();
        }
        else
        {
          debugOut("Could not find correct CollectionConnection.");
        }
      } // end for

      // This checks the flag every 200 ms, and a stop returns whatever has been collected so far.
      while(!uniqueListResultCollector.doneCollecting() && continueUniqueListRetrieval)
      {
        Thread.sleep(200);
      }

      // This is called even after a stop, but not after an exception.
      lrci.allResultsGathered();
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getUniqueList().", 2);
    } // end catch(Exception)

    debugOut("Returning from getUniqueList() [Time: " + System.currentTimeMillis() + "]");

    return uniqueListResultCollector.getResults();
  } // end getUniqueList(FieldMapping, Vector, int, String, int, ResultsControllerInterface)

  /**
    Returns the criteria for a fuzzy date text, or null if it could not be converted.
   */
  public FieldCriterion[] getFuzzyDateConversion(FieldCriterion dummyFieldCriterion, String text)
  {
    FieldCriterion[] fcs = null;

    try
    {
      debugOut("Converting fuzzy date: " + text + ".");
      CollectionConnection cc = (CollectionConnection)collectionConnections.firstElement();

      cc.oos.writeInt(GET_FUZZY_DATE_CON);
      cc.oos.writeObject(dummyFieldCriterion);
      cc.oos.writeObject(text);
      cc.oos.flush();

      debugOut("Waiting for data.");
      if(waitForInput(cc) > 0)
      {
        debugOut("Receiving data.");
        boolean isFuzzyDate = cc.ois.readBoolean();

        // When the text is not a fuzzy date, nothing more is sent, so nothing more is read.
        if(isFuzzyDate)
        {
          int size = cc.ois.readInt();
          fcs = new FieldCriterion[size];
          for(int i = 0; i < fcs.length; i++)
          {
            fcs[i] = (FieldCriterion)cc.ois.readObject();
          }
        }
        else
        {
          debugOut("Unable to convert '" + text + "'.");
        }
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getFuzzyDateConversion(): " + exc + ".");
    }

    return fcs;
  } // end getFuzzyDateConversion(FieldCriterion, String)

  /**
    Returns the thesaurus names if there's only one connection, otherwise null.
   */
  public String[] getThesaurusList()
  {
    String[] thesaurusList = null;
    try
    {
      debugOut("Getting thesaurus list.");
      // The thesaurus list, like the search and Jtip commands guarded the same way, is asked for
      // only with exactly one connection. Otherwise it returns its default without sending
      // anything.
      if(collectionConnections.size() == 1)
      {
        CollectionConnection cc = (CollectionConnection)collectionConnections.firstElement();

        cc.oos.writeInt(GET_THESAURUS_LIST);
        cc.oos.flush();

        debugOut("Waiting for data.");
        if(waitForInput(cc) > 0)
        {
          debugOut("Receiving data.");
          int numThes = cc.ois.readInt();

          if(numThes > 0)
          {
            thesaurusList = new String[numThes];

            for(int j = 0; j < thesaurusList.length; j++)
            {
              thesaurusList[j] = (String)cc.ois.readObject();
            } // end for
          } // end if
        } // end if
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getThesaurusList(): " + exc + ".");
    } // end catch(Exception)

    return thesaurusList;
  } // end getThesaurusList()

  /**
    Performs an ancillary search.
   */
  public Vector doAncillarySearch(HierarchyNodeData hnd, String artistFieldName)
  {
    Vector imagesReturned = null;

    try
    {
      debugOut("Performing ancillary search with node: '" + hnd.getNodeName() + "' and relation: '" + artistFieldName + "'.");
      if(collectionConnections.size() == 1)
      {
        CollectionConnection cc = (CollectionConnection)collectionConnections.firstElement();

        cc.oos.writeInt(DO_ANCILLARY_SEARCH);
        cc.oos.writeObject(hnd);
        cc.oos.writeObject(artistFieldName);
        cc.oos.flush();

        debugOut("Waiting for data.");

        if(waitForInput(cc) > 0)
        {
          debugOut("Receiving data.");
          imagesReturned = (Vector)cc.ois.readObject();
          // An empty result is turned into null, so callers only need a null test.
          if(imagesReturned != null && imagesReturned.size() == 0)
          {
            imagesReturned = null;
          }
        }
      }
    }
    catch(Exception exc)
    {
      debugOut("Exception in doAncillarySearch(): " + exc + ".");
    }

    return imagesReturned;
  } // end doAncillarySearch(HierarchyNodeData, String)

  /**
    Gets top level nodes to start a tree search
   */
   public Vector getTopLevelNodes(String artistFN)
   {
    Vector rootNodes = null;

    try
    {
      debugOut("Getting top level nodes.");
      // Unlike the searches, this and doTreeChildSearch use the first connection whatever the
      // number of connections.
      CollectionConnection cc = (CollectionConnection)collectionConnections.firstElement();

      cc.oos.writeInt(GET_TOP_LEVEL_NODES);
      cc.oos.writeObject(artistFN);
      cc.oos.flush();

      debugOut("Waiting for data.");
      if(waitForInput(cc) > 0)
      {
        debugOut("Receiving data.");
        rootNodes = (Vector)cc.ois.readObject();
        if(rootNodes != null && rootNodes.size() == 0)
        {
          rootNodes = null;
        }
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getTopLevelNodes(): " + exc + ".", 2);
    } // end catch(Exception)

    return rootNodes;
  } // end getTopLevelNodes(String)

  /**
    Do term search
   */
  public Vector doTermSearch(String artistFN, String contains)
  {
    Vector imagesReturned = null;

    try
    {
      debugOut("Performing search for term '" + contains + "'.");
      if(collectionConnections.size() == 1)
      {
        CollectionConnection cc = (CollectionConnection)collectionConnections.firstElement();

        cc.oos.writeInt(DO_TERM_SEARCH);
        cc.oos.writeObject(artistFN);
        cc.oos.writeObject(contains);
        cc.oos.flush();

        debugOut("Waiting for data.");
        if(waitForInput(cc) > 0)
        {
          debugOut("Receiving data.");
          imagesReturned = (Vector)cc.ois.readObject();
          if(imagesReturned != null && imagesReturned.size() == 0)
          {
            imagesReturned = null;
          } // end if
        } // end if
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in doTermSearch(): " + exc + ".");
    } // end catch(Exception)

    return imagesReturned;
  } // end doTermSearch(String,String)

  /**
    Do tree path search
   */
  public Vector doTreePathSearch(HierarchyNodeData hnd)
  {
    Vector imagesReturned = null;

    try
    {
      debugOut("Performing tree path search.");
      if(collectionConnections.size() == 1)
      {
        CollectionConnection cc = (CollectionConnection)collectionConnections.firstElement();

        cc.oos.writeInt(DO_TREE_PATH_SEARCH);
        cc.oos.writeObject(hnd);
        cc.oos.flush();

        debugOut("Waiting for data.");
        if(waitForInput(cc) > 0)
        {
          debugOut("Receiving data.");
          imagesReturned = (Vector)cc.ois.readObject();
          if(imagesReturned != null && imagesReturned.size() == 0)
          {
            imagesReturned = null;
          } // end if
        } // end if
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in doTreePathSearch(): " + exc + ".");
    } // end catch(Exception)

    return imagesReturned;
  } // end doTreePathSearch(HierarchyNodeData)

  /**
    Gets the child nodes of the specified node
   */
  public Vector doTreeChildSearch(HierarchyNodeData parentNode)
  {
    Vector imagesReturned = null;

    try
    {
      debugOut("Getting child nodes for node '" + parentNode.getNodeName() + "'.");
      CollectionConnection cc = (CollectionConnection)collectionConnections.firstElement();

      cc.oos.writeInt(GET_CHILD_NODES);
      cc.oos.writeObject(parentNode);
      cc.oos.flush();

      debugOut("Waiting for data.");
      if(waitForInput(cc) > 0)
      {
        debugOut("Receiving data.");
        imagesReturned = (Vector)cc.ois.readObject();
        if(imagesReturned != null && imagesReturned.size() == 0)
        {
          imagesReturned = null;
        }
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in doTreeChildSearch(): " + exc + ".");
    } // end catch(Exception)

    return imagesReturned;
  } // end doTreeChildSearch(HierarchyNodeData)

  /**
    Retrieves a page of thumbnails over all collections.<br><br>
    <b>PARAMETERS</b>
    <li> index - The first thumbnail to retrieve in the list.</li>
    <li> count - The number of thumbs to get.</li>
    <li> thumbImageFRs - The field mappings for thumbnail image information.</li>
    <li> matchFRs - The field mappings for thumbnail match information.</li>
    <li> criteria - The selection passed on to the query.</li>
    <li> progressListeners - One ResultsProgressListener per collection group.</li>
   */
  public InsightSmartClientResults[] getThumbnails(int index, int count, FieldMapping[] thumbImageFRs, FieldMapping[] matchFRs, Vector criteria, int maximumViewableSize, Vector progressListeners)
  {
    return getThumbnails(index, count, thumbImageFRs, matchFRs, criteria, true, maximumViewableSize, progressListeners);
  } // end getThumbnails(int, int, FieldMapping[], FieldMapping[], Vector, int, Vector)

  /**
    Retrieves a page of thumbnails over all collections, selected by the given keywords.
   */
  public InsightSmartClientResults[] getThumbnails(int index, int count, FieldMapping[] thumbImageFRs, FieldMapping[] matchFRs, String[] keywords, int maximumViewableSize, Vector progressListeners)
  {
    Vector<String> keywordVector = new Vector<String>();
    for(int i = 0; i < keywords.length; i++)
    {
      keywordVector.addElement(keywords[i]);
    } // end for
    return getThumbnails(index, count, thumbImageFRs, matchFRs, keywordVector, false, maximumViewableSize, progressListeners);
  } // end getThumbnails(int, int, FieldMapping[], FieldMapping[], String[], int, Vector)

  /**
   * Only stopRetrieval() writes these flags in this class. Once they are false, later retrievals
   * stop at their first check until a caller sets them to true again.
   */
  public boolean continueThumbRetrieval = true;
  public boolean continueUniqueListRetrieval = true;

  /**
    Retrieves a page of thumbnails over all collections.  If any group lacks a
    thumbnail distribution, the query is first run on every collection.  The
    tally marks for the page are then gathered and a ThumbnailGetter is started
    per collection.  Returns an empty array if retrieval is stopped early, null
    if it is stopped at the end.<br><br>
    <b>NOTE</b>
    <li> The index is over the combined results of all collections, not per collection.</li>
   */
  protected InsightSmartClientResults[] getThumbnails(int index, int count, FieldMapping[] thumbImageFRs, FieldMapping[] matchFRs, Vector criteria, boolean isFieldCriteria, int maximumViewableSize, Vector progressListeners)
  {
    ThumbnailResultCollector thumbnailResultCollector = new ThumbnailResultCollector();
    QueryResultCollector queryResultCollector = new QueryResultCollector();
    thumbnailDistributions = new Vector();
    Vector tallyMarks = new Vector();
    skippedThumbnails = 0;
    tallyCount = 0;
    Vector queryGetterThreads = new Vector();
    CollectionConnection cc = null;

    try
    {
      boolean needsQuery = false;

      if(continueThumbRetrieval() == false)
      {
        throw(new StopRetrievalException());
      }

      for(Enumeration rpl = progressListeners.elements(); rpl.hasMoreElements();)
      {
        if(continueThumbRetrieval() == false)
        {
          throw(new StopRetrievalException());
        }

        cc = null;
        ResultsProgressListener resultsProgressListener = (ResultsProgressListener)rpl.nextElement();

        for(Enumeration collConnections = collectionConnections.elements(); collConnections.hasMoreElements();)
        {
          CollectionConnection ccTmp = (CollectionConnection)collConnections.nextElement();

          if(CollectionKeyDistributor.keysAgree(ccTmp.tci, resultsProgressListener.getGroupInfo().info))
          {
           cc = ccTmp;
           break;
          } // end if
        } // end for

        if(cc != null)
        {
          ThumbnailDistribution td = resultsProgressListener.getGroupInfo().thumbnailDistribution;
          // One group without a cached distribution discards the cached ones already collected,
          // and the query is run again on every collection. This keeps all distributions from the
          // same run.
          if(td == null)
          {
            // A missing distribution means the query has to be run on every collection.
            needsQuery = true;
            queryResultCollector.clearResults();
            break;
          } // end if
          else
          {
            // Only the cached-distribution path sets totalRecords here.
            cc.totalRecords = td.totalCount;
            queryResultCollector.addResult(td);
            debugOut("ThumbnailDistribution from collection " + cc.tci.collectionName + ":");
            for(int tallyCnt = 0; tallyCnt < td.tally.length; tallyCnt++)
            {
              debugOut(" " + td.tally[tallyCnt]);
            } // end for
          } // end else
        } // end if
        else
        {
          debugOut("Could not find correct CollectionConnection.", 2);
        } // end else
      } // end for

      if(needsQuery)
      {
        for(Enumeration rpl = progressListeners.elements(); rpl.hasMoreElements();)
        {
          if(continueThumbRetrieval() == false)
          {
            throw(new StopRetrievalException());
          }

          cc = null;
          ResultsProgressListener resultsProgressListener = (ResultsProgressListener)rpl.nextElement();

          for(Enumeration collConnections = collectionConnections.elements(); collConnections.hasMoreElements();)
          {
            CollectionConnection ccTmp = (CollectionConnection)collConnections.nextElement();
            if(CollectionKeyDistributor.keysAgree(ccTmp.tci, resultsProgressListener.getGroupInfo().info))
            {
              cc = ccTmp;
              break;
            } // end if
          } // end for

          if(cc != null)
          {
            // serverContacted is called on every listener before its query starts, even for groups
            // that had a cached distribution.
            resultsProgressListener.serverContacted(true);
            Vector fieldMappings = new Vector();
            for(int i = 0; i < thumbImageFRs.length; i++)
            {
              fieldMappings.addElement(thumbImageFRs[i]);
            }

            Vector matches = new Vector();
            for(int i = 0; i < matchFRs.length; i++)
            {
              matches.addElement(matchFRs[i]);
            }

            // Each QueryGetter uses its own connection, so the collections are queried in
            // parallel.
            QueryGetter queryGetter = new QueryGetter(fieldMappings, matches, criteria, isFieldCriteria, maximumViewableSize, cc.tci, cc, resultsProgressListener.getGroupInfo().groupID, this, resultsProgressListener, queryResultCollector);

            queryGetterThreads.addElement(queryGetter);
            queryGetter.start();
          } // end if
          else
          {
            debugOut("Could not find correct CollectionConnection.", 2);
          } // end else
        } // end for

        // This polls once a second. The stop flag is checked only after each sleep, so stopping
        // can take up to a second to take effect.
        while((queryResultCollector.doneCollecting() == false))
        {
          Thread.sleep(1000);
          if(continueThumbRetrieval() == false)
          {
            debugOut("Stopping QueryGetter threads.");
            for(int i = 0; i < queryGetterThreads.size(); i++)
            {
              QueryGetter tmpQG = (QueryGetter)queryGetterThreads.elementAt(i);

              // Each stopped getter is also taken off the collector, so the collector does not
              // keep waiting for it.
              tmpQG.stop();
              queryResultCollector.removeClient();
            } // end for
            throw(new StopRetrievalException());
          } // end if
        } // end while
      } // end if(needsQuery)

      // The order of the distributions is the collector's order, and getDistributionIndex relies
      // on all of them having aligned tally slots.
      thumbnailDistributions = queryResultCollector.getResults();

      // This must come after skippedThumbnails and tallyCount were zeroed above, because it adds
      // to both. A result of -1 is still passed on to the servers.
      int tallyIndex = getDistributionIndex(thumbnailDistributions, index);

      debugOut("tallyIndex: " + tallyIndex);

      for(Enumeration rpl = progressListeners.elements(); rpl.hasMoreElements();)
      {
        if(continueThumbRetrieval() == false)
        {
          throw(new StopRetrievalException());
        }

        cc = null;
        ResultsProgressListener resultsProgressListener = (ResultsProgressListener)rpl.nextElement();

        for(Enumeration collConnections = collectionConnections.elements(); collConnections.hasMoreElements();)
        {
          CollectionConnection ccTmp = (CollectionConnection)collConnections.nextElement();
          if(CollectionKeyDistributor.keysAgree(ccTmp.tci, resultsProgressListener.getGroupInfo().info))
          {
            cc = ccTmp;
            break;
          }
        } // end for

        if(cc != null)
        {
          resultsProgressListener.serverContacted(true);
          resultsProgressListener.findingPage();

          // Each collection returns marks for the same tally slot. They are pooled before the page
          // is cut, since the page spans collections.
          Vector tm = getCollectionSpecificTallyMarks(tallyIndex, count, resultsProgressListener.getGroupInfo(), cc.tci, cc);
          if(tm != null)
          {
            debugOut("tm.size(): " + tm.size());
            for(int i = 0; i < tm.size(); i++)
            {
              tallyMarks.addElement((ThumbnailTallyMark)tm.elementAt(i));
            } // end for i = 0
          } // end if(tm != null)
          else
          {
            debugOut("No TTMs returned from collection [" + cc.tci.getInstitutionID() + ", " + cc.tci.getCollectionID() + "].");
          } // end else
        } // end if
        else
        {
          debugOut("Could not find correct CollectionConnection.", 2);
        } // end else
      } // end for

      // assign collection thumbnails to their collections
      Vector selectedTallyMarks = getRelevantTallyMarks(index, count, tallyMarks);

      // The selected marks are the page. The loop below hands each mark back to the collection
      // whose key agrees with it.
      debugOut("Size of selectedTallyMarks: " + selectedTallyMarks.size(), 3);

      for(Enumeration rpl = progressListeners.elements(); rpl.hasMoreElements();)
      {
        if(continueThumbRetrieval() == false)
        {
          throw(new StopRetrievalException());
        }

        cc = null;
        ResultsProgressListener resultsProgressListener = (ResultsProgressListener)rpl.nextElement();

        for(Enumeration collConnections = collectionConnections.elements(); collConnections.hasMoreElements();)
        {
          CollectionConnection ccTmp = (CollectionConnection)collConnections.nextElement();
          if(CollectionKeyDistributor.keysAgree(ccTmp.tci, resultsProgressListener.getGroupInfo().info))
          {
            cc = ccTmp;
            break;
          }
        }

        if(cc != null)
        {
          Vector collectionSpecificTallyMarks = new Vector();

          for(int i = 0; i < selectedTallyMarks.size(); i++)
          {
            ThumbnailTallyMark tm = (ThumbnailTallyMark)selectedTallyMarks.elementAt(i);

            if(CollectionKeyDistributor.keysAgree(tm, cc.tci))
            {
              collectionSpecificTallyMarks.addElement(tm);
            } // end if( tally mark belongs to this connection)
          } // end for()

          debugOut("collectionSpecificTallyMarks.size(): " + collectionSpecificTallyMarks.size());

          // A collection with no mark on this page gets no ThumbnailGetter. That is why the
          // collector's done state depends only on the getters that were started.
          if(collectionSpecificTallyMarks.size() > 0)
          {
            debugOut("About to create ThumbnailGetter, asking for " + collectionSpecificTallyMarks.size() + " thumbs", 3);
            ThumbnailGetter tg = new ThumbnailGetter(collectionSpecificTallyMarks, resultsProgressListener, thumbnailResultCollector, cc, this);
            tg.start();
            debugOut("ThumbnailGetter started", 3);
          }
        } // end if
        else
        {
          debugOut("Could not find correct CollectionConnection.", 2);
        } // end else
      } // end for

      // This waits while getters run. Unlike the query wait, it ends without an exception when
      // stopped, which leads to the null return below.
      while((thumbnailResultCollector.doneCollecting() == false) && (continueThumbRetrieval == true))
      {
        Thread.sleep(1000);
      } // end while
    } // end try
    catch(Exception exc)
    {
      // Stopping at any check before the getters start yields an empty array rather than null.
      if(exc instanceof StopRetrievalException)
      {
        return new InsightSmartClientResults[0];
      } // end if
      else
      {
        debugOut("Exception in getThumbnails().", 2);
      } // end else
    } // end catch(Exception)

    // null here means the stop came while thumbnails were being fetched. Other exceptions still
    // return whatever the collector holds.
    if(continueThumbRetrieval() == true)
    {
      return thumbnailResultCollector.getResults();
    } // end if
    else
    {
      return null;
    } // end else
  } // end getThumbnails(int, int, FieldMapping[], FieldMapping[], Vector, boolean, int, Vector)

  /**
    Asks one collection for its tally marks for the given tally index and count.
    Returns null if none were received.
   */
  protected Vector getCollectionSpecificTallyMarks(int tallyIndex, int count, GroupInformation groupInfo, TrinityCollectionInfo tci, CollectionConnection cc)
  {
    Vector tallyMarks = null;

    try
    {
      cc.oos.writeInt(GET_TALLY_MARKS);
      cc.oos.writeObject(tci.getUserGroupName());
      cc.oos.writeObject(tci.getUserGroupCodeKey());
      cc.oos.writeObject(getLocalAddress());
      cc.oos.writeInt(groupInfo.groupID);
      cc.oos.writeInt(tallyIndex);
      cc.oos.writeInt(count);
      cc.oos.flush();

      debugOut("getTallyMarks(): Waiting for data.");

      if(waitForInput(1, 150000L, cc) > 0)
      {
        debugOut("getTallyMarks(): Data retrieval begun");
        Object received = cc.ois.readObject();
        if(received instanceof Vector)
        {
          tallyMarks = (Vector)received;
        }
        else
        {
          debugOut("Error in getCollectionSpecificTallyMarks: Object returned is instanceof " + received.getClass());
        }
        debugOut("Number of tallyMarks returned by ISS: " + tallyMarks.size());
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getCollectionSpecificTallyMarks: " + exc, 2);
    } // end catch(Exception)

    return tallyMarks;
  } // end getCollectionSpecificTallyMarks(int, int, GroupInformation, TrinityCollectionInfo, CollectionConnection)

  /**
    Sorts the tally marks and returns the count marks of the requested page,
    offset by the thumbnails skipped in earlier tallies.
   */
  protected Vector getRelevantTallyMarks(int index, int count, Vector tallyMarks)
  {
    debugOut("in getRelevantTallyMarks(" + index + ", " + count + ", tallyMarks)", 3);
    Vector relevantTallyMarks = new Vector();
    // This turns the overall index into an offset within the tally slot that getDistributionIndex
    // chose. Example: with index 6 and skippedThumbnails 5, the page starts at position 1 of the
    // sorted marks.
    int localIndex = index - skippedThumbnails;
    debugOut("localIndex: " + localIndex);

    // Marks from all collections are sorted together, so one page can hold thumbnails from several
    // collections. The order comes from how ThumbnailTallyMark compares.
    Vector sortedTallies = ComparableObjectsSorter.mergeSort(tallyMarks);
    debugOut("localIndex: " + localIndex + ", skippedThumbnails: " + skippedThumbnails + ", sortedTallies.size(): " + sortedTallies.size() + ", tallyMarks.size(): " + tallyMarks.size());

    for(int i = localIndex; i < count + localIndex; i++)
    {
      // Positions past the end are skipped, so the last page can hold fewer than count marks, or
      // none.
      if(i < sortedTallies.size())
      {
        relevantTallyMarks.addElement((ThumbnailTallyMark)sortedTallies.elementAt(i));
      }
    } // end for

    return relevantTallyMarks;
  } // end getRelevantTallyMarks(int, int, Vector)

  /**
    Finds the tally slot that contains the given index over all distributions and
    updates skippedThumbnails and tallyCount.  Returns -1 if none is found.
   */
  protected int getDistributionIndex(Vector distributions, int index)
  {
    // Converts the 0-based page index to a 1-based position so it can be compared with running
    // totals. Example: index 6 becomes 7, the seventh thumbnail overall.
    index++;
    int tallyIndex = 0;

    try
    {
      // The slot count comes from the first distribution only. A later distribution with a shorter
      // tally array makes the method return -1 rather than read past its end.
      for(; distributions != null && distributions.size() > 0 && tallyIndex < ((ThumbnailDistribution)distributions.firstElement()).tally.length; tallyIndex++)
      {
        // skippedThumbnails is set to the total of all earlier slots before this slot is added.
        // tallyCount keeps adding from its value at entry, so both fields must be zeroed first, as
        // getThumbnails does.
        skippedThumbnails = tallyCount;
        for(int i = 0; i < distributions.size(); i++)
        {
          ThumbnailDistribution td = (ThumbnailDistribution)distributions.elementAt(i);
          if(td == null || tallyIndex >= td.tally.length)
          {
            return -1;
          }
          tallyCount += td.tally[tallyIndex];
        } // end for

        // Example: collection A has tally [3, 5] and B has [2, 4], with index 6 (position 7). Slot
        // 0 adds 3 + 2, giving tallyCount 5, which is less than 7. Slot 1 sets skippedThumbnails
        // to 5 and adds 5 + 4, giving 14. Since 7 <= 14, the result is 1.
        if(index <= tallyCount)
        {
          return tallyIndex;
        }
      } // end for
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getDistributionIndex: " + exc, 2);
    } // end catch(Exception)

    return -1;
  } // end getDistributionIndex(Vector, int)

  /**
    Retrieves the thumbnails for the given tally marks from each group's collection.
   */
  public InsightSmartClientResults[] getSpecifiedThumbnails(Vector tallyMarks, Vector groupInfos, FieldMapping[] thumbImageFRs)
  {
    Vector results = new Vector();

    for(Enumeration e = groupInfos.elements(); e.hasMoreElements();)
    {
      GroupInformation gi = (GroupInformation)e.nextElement();
      CollectionConnection cc = null;

      for(Enumeration collConnections = collectionConnections.elements(); collConnections.hasMoreElements();)
      {
        CollectionConnection ccTmp = (CollectionConnection)collConnections.nextElement();
        if(CollectionKeyDistributor.keysAgree(ccTmp.tci, gi.info))
        {
          cc = ccTmp;
          break;
        }
      } // end for

      Vector fieldMappings = new Vector();
      for(int i = 0; i < thumbImageFRs.length; i++)
      {
        fieldMappings.addElement(thumbImageFRs[i]);
      }

      Vector criteria = new Vector();
      for(Enumeration marks = tallyMarks.elements(); marks.hasMoreElements();)
      {
        ThumbnailTallyMark tm = (ThumbnailTallyMark)marks.nextElement();
        // Marks are routed by institution and collection ID only. A mark with a different VCID is
        // still sent to a connection whose IDs match.
        if(cc != null && tm.getInstitutionID().equals(cc.tci.getInstitutionID()) && tm.getCollectionID().equals(cc.tci.getCollectionID()))
        {
          ObjectIndicatorFieldCriterion criterion = new ObjectIndicatorFieldCriterion();
          criterion.setObjectID(tm.getObjectID());
          criterion.setImageID(tm.getImageID());
          criteria.addElement(criterion);
        }
      } // end for

      // A group with no connection or no matching marks sends nothing.
      if(cc != null && criteria != null && criteria.size() > 0)
      {
        try
        {
          cc.oos.writeInt(GET_SPECIFIED_OBJECTS);
          cc.oos.writeObject(gi.info.userGroupName);
          cc.oos.writeObject(gi.info.userGroupCodeKey);
          cc.oos.writeObject(getLocalAddress());
          cc.oos.writeObject(cc.tci.getInstitutionID());
          cc.oos.writeObject(cc.tci.getCollectionID());
          cc.oos.writeObject(cc.tci.getVCID());
          cc.oos.writeObject(cc.tci.getCollectionName());
          cc.oos.writeInt(cc.tci.profileID);
          cc.oos.writeInt(cc.tci.userCollection);
          cc.oos.writeInt(gi.groupID);
          cc.oos.writeObject(fieldMappings);
          cc.oos.writeObject(criteria);
          cc.oos.flush();

          debugOut("Waiting for data.");

          // The reply to this command is preceded by KeepAliveMessages, so it uses
          // waitWhileKeepAlive instead of waitForInput.
          if(waitWhileKeepAlive(1, cc) > 0)
          {
            debugOut("Receiving data.", 3);
            Vector received = (Vector)cc.ois.readObject();
            for(int i = 0; i < received.size(); i++)
            {
              results.addElement((InsightSmartClientResults)received.elementAt(i));
            }
          } // end if
        } // end try
        catch(Exception exc)
        {
          debugOut("Exception in getSpecifiedThumbnails(): " + exc, 2);
        } // end catch(Exception)
      } // end if
    } // end for

    InsightSmartClientResults[] thumbnails = new InsightSmartClientResults[results.size()];
    results.copyInto(thumbnails);
    return thumbnails;
  } // end getSpecifiedThumbnails(Vector, Vector, FieldMapping[])

  public InsightSmartClientResults[] getUcbThumbnails(int index, int count, FieldMapping[] thumbImageFRs, FieldMapping[] matchFRs, Vector criteria, int maximumViewableSize, Vector progressListeners)
  {
    return getUcbThumbnails(index, count, thumbImageFRs, matchFRs, criteria, true, maximumViewableSize, progressListeners);
  } // end getUcbThumbnails(int, int, FieldMapping[], FieldMapping[], Vector, int, Vector)

  public InsightSmartClientResults[] getUcbThumbnails(int index, int count, FieldMapping[] thumbImageFRs, FieldMapping[] matchFRs, String[] keywords, int maximumViewableSize, Vector progressListeners)
  {
    Vector<String> keywordVector = new Vector<String>();
    for(int i = 0; i < keywords.length; i++)
    {
      keywordVector.addElement(keywords[i]);
    } // end for
    return getUcbThumbnails(index, count, thumbImageFRs, matchFRs, keywordVector, false, maximumViewableSize, progressListeners);
  } // end getUcbThumbnails(int, int, FieldMapping[], FieldMapping[], String[], int, Vector)

  protected InsightSmartClientResults[] getUcbThumbnails(int index, int count, FieldMapping[] thumbImageFRs, FieldMapping[] matchFRs, Vector vector, boolean isFieldCriteria, int maximumViewableSize, Vector progressListeners)
  {
    CollectionConnection cc;
    InsightSmartClientResults[] thumbnails = new InsightSmartClientResults[0];

    try
    {
      debugOut("Getting Ucb thumbnails.");
      // The Ucb path works only with exactly one connection. Otherwise it sends nothing and
      // returns an empty array.
      if(collectionConnections.size() == 1)
      {
        ResultsProgressListener resultsProgressListener = (ResultsProgressListener)progressListeners.firstElement();

        resultsProgressListener.serverContacted(true);
        cc = (CollectionConnection)collectionConnections.firstElement();

        cc.oos.writeInt(GET_UCB_THUMBNAILS);
        cc.oos.writeInt(resultsProgressListener.getGroupInfo().groupID);
        cc.oos.writeInt(index);
        cc.oos.writeInt(count);
        cc.oos.writeInt(thumbImageFRs.length);

        for(int i = 0; i < thumbImageFRs.length; i++)
        {
          cc.oos.writeObject(thumbImageFRs[i]);
        }

        cc.oos.writeInt(matchFRs.length);

        for(int i = 0; i < matchFRs.length; i++)
        {
          cc.oos.writeObject(matchFRs[i]);
        }

        // The request always carries two counted lists: field criteria, then keywords. The list
        // not in use is sent as a count of 0. Example: two criteria are sent as 2, c1, c2, 0, and
        // three keywords as 0, 3, k1, k2, k3.
        if(isFieldCriteria)
        {
          cc.oos.writeInt(vector.size());
          for(int i = 0; i < vector.size(); i++)
          {
            cc.oos.writeObject(vector.elementAt(i));
          }
          cc.oos.writeInt(0);
        }
        else
        {
          cc.oos.writeInt(0);
          cc.oos.writeInt(vector.size());
          for(int i = 0; i < vector.size(); i++)
          {
            cc.oos.writeObject(vector.elementAt(i));
          }
        }

        cc.oos.flush();

        debugOut("Waiting for data.");

        if(waitForInput(1, 150000L, cc) > 0)
        {
          debugOut("Receiving data.");

          // The total record count comes first, then the number of thumbnails that follow.
          cc.totalRecords = cc.ois.readInt();

          int thumbNailCount = cc.ois.readInt();
          resultsProgressListener.setResultCounts(cc.totalRecords, thumbNailCount);

          thumbnails = new InsightSmartClientResults[thumbNailCount];
          for(int i = 0; i < thumbNailCount; i++)
          {
            debugOut("Receiving item #" + i, 3);
            thumbnails[i] = (InsightSmartClientResults)cc.ois.readObject();
            // Each result is stamped with this connection's keys, because the result objects do
            // not carry them over the wire.
            thumbnails[i].institutionID = cc.tci.getInstitutionID();
            thumbnails[i].collectionID = cc.tci.getCollectionID();
            thumbnails[i].vcID = cc.tci.getVCID();
          }
        }
        // The listener is told the load is complete even when no reply arrived.
        resultsProgressListener.resultLoadComplete();
      } // end if()
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getUcbThumbnails().", 2);
    } // end catch(Exception)

    return thumbnails;
  } // end getUcbThumbnails(int, int, FieldMapping[], FieldMapping[], Vector, boolean, int, Vector)

  public void stopRetrieval()
  {
    continueThumbRetrieval = false;
    continueUniqueListRetrieval = false;
  } // end stopRetrieval()

  public boolean continueThumbRetrieval()
  {
    return continueThumbRetrieval;
  } // end continueThumbRetrieval()

  public boolean continueUniqueListRetrieval()
  {
    return continueUniqueListRetrieval;
  } // end continueUniqueListRetrieval()

  /**
    Returns the sum of the total record counts of all connections.
   */
  public int getRecordCount()
  {
    // This is 0 until getThumbnails or getUcbThumbnails has set totalRecords on the connections.
    int totalRecords = 0;
    try
    {
      for(Enumeration e = collectionConnections.elements(); e.hasMoreElements();)
        totalRecords += ((CollectionConnection)e.nextElement()).totalRecords;
      return totalRecords;
    }
    catch(Exception exc)
    {
      debugOut("Exception in getRecordCount().");
    } // end catch(Exception)
    return totalRecords;
  }

  /**
    Returns the zoomable image for the specified image.
    <br><br>
    <b>PARAMETERS</b>
    <li> imageID - The ID of the image to get the detail from.</li>
    <li> ck - The collection the image belongs to.</li>
   */
  public InsightJtipImage getJtipImage(long imageID, CollectionKey ck, int imageFactor)
  {
    debugOut("in getJtipImage().");
    InsightJtipImage jtipImage = null;

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(GET_JTIP_IMAGE);
      cc.oos.writeLong(imageID);
      cc.oos.writeInt(imageFactor);
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        debugOut("Receiving data.");

        jtipImage = (InsightJtipImage)cc.ois.readObject();
      } // end if()
    } // end try
    catch(Exception e)
    {
      debugOut("Exception in getJtipImage(): " + e + ".");
    } // end catch(Exception)

    return jtipImage;
  } // end getJtipImage(long, CollectionKey, int)

  /**
    Returns the number of zoom levels, if there's only one connection.
   */
  public int getJtipLevelCount(String institutionID)
  {
    debugOut("in getJtipLevelCount().");
    int jtipLevelCount = 0;

    try
    {
      if(collectionConnections.size() == 1)
      {
        CollectionConnection cc = (CollectionConnection)collectionConnections.firstElement();
        cc.oos.writeInt(GET_JTIP_LEVELS);
        cc.oos.writeObject(institutionID);
        cc.oos.flush();

        debugOut("Waiting for data.");

        if(waitForInput(cc) > 0)
        {
          debugOut("Receiving data.");
          jtipLevelCount = cc.ois.readInt();
        } // end if
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getJtipLevelCount(): " + exc + ".");
    } // end catch(Exception)

    return jtipLevelCount;
  } // end getJtipLevelCount(String)

  /**
    Returns the zoom images of an image, if there's only one connection.
   */
  public Vector getJtipImages(long imageID)
  {
    debugOut("in getJtipImages().");
    Vector jtipImages = null;

    try
    {
      if(collectionConnections.size() == 1)
      {
        CollectionConnection cc = (CollectionConnection)collectionConnections.firstElement();
        cc.oos.writeInt(GET_JTIP_IMAGES);
        cc.oos.writeLong(imageID);
        cc.oos.flush();

        debugOut("Waiting for data.");

        if(waitForInput(cc) > 0)
        {
          debugOut("Receiving data.");

          jtipImages = (Vector)cc.ois.readObject();
        } // end if
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getJtipImages(): " + exc + ".");
    } // end catch(Exception)

    return jtipImages;
  } // end getJtipImages(long)

  /**
    Downloads the tiles and their JPEG data, if there's only one connection.<br><br>
    <b>PARAMETERS</b>
    <li> jtipImages - The images to get the tiles of.</li>
    <li> jtipListener - The listener interested in the Jtip download progress information.</li>
   */
  public Vector getJtipImageData(Vector jtipImages, InsightJtipListener jtipListener)
  {
    debugOut("in getJtipImageData().");
    Vector imageParts = new Vector();
    InsightJtipTile ijt;

    try
    {
      if(collectionConnections.size() == 1)
      {
        CollectionConnection cc = (CollectionConnection)collectionConnections.firstElement();
        cc.oos.writeInt(GET_JTIP_JPEG_DATA);
        cc.oos.writeObject(jtipImages);
        cc.oos.flush();

        debugOut("Waiting for data.");
        if(waitForInput(cc) > 0)
        {
          debugOut("Receiving data.");

          int imageDataLength;
          int jtipListenerState = 0;
          // The first int is used as the tile count and the second as the byte total, as the
          // listener calls below show. Both are read in this order.
          int jtipListenerTotalBytes = cc.ois.readInt();
          int jtipListenerLimit = cc.ois.readInt();
          debugOut("Attempting to recieve " + jtipListenerLimit + " for " + jtipListenerTotalBytes + " tiles.");

          if(jtipListener != null)
          {
            jtipListener.setJtipByteCount(jtipListenerLimit);
            jtipListener.setJtipTileCount(jtipListenerTotalBytes);
            jtipListener.setJtipProgress(jtipListenerState);
          } // end if

          // Receive the image data
          int buffSize = 4096;
          // Each tile comes as an InsightJtipTile object, then an int length, then that many raw
          // bytes. The raw bytes are read straight from theInputStream, not through ois.
          for(int i = 0; i < jtipListenerTotalBytes; i++)
          {
            debugOut("Reading InsightJtipTile " + i);
            ijt = (InsightJtipTile)cc.ois.readObject();
            imageDataLength = cc.ois.readInt();
            int numBytes = 0;
            byte[] buff = new byte[buffSize];

            ByteArrayOutputStream baos = new ByteArrayOutputStream(imageDataLength);
            debugOut("Expecting to receive " + imageDataLength + " bytes.");

            while(numBytes < imageDataLength)
            {
              // Every chunk waits up to WAIT_LIMIT. A gap longer than that ends the whole download
              // through the IOException below, and only the tiles already complete are returned.
              if(waitForInput(cc) > 0)
              {
                // Each read is capped at the buffer size or at the bytes still due for the tile.
                // Example: a tile of 10000 bytes is read in chunks of 4096, 4096 and 1808.
                int bytesToRead = buff.length;
                if(bytesToRead > (imageDataLength - numBytes))
                {
                  bytesToRead = (imageDataLength - numBytes);
                }

                int index = 0;
                // read() may return fewer bytes than asked for, so this loop repeats until the
                // chunk is full. A result of -1 means the stream closed mid-tile.
                do
                {
                  int bytesRead = cc.theInputStream.read(buff, index, bytesToRead - index);
                  if(bytesRead < 0)
                  {
                    throw new IOException("Stream ended before tile data was complete.");
                  }
                  debugOut("Read " + bytesRead + " bytes.");
                  index += bytesRead;
                  numBytes += bytesRead;
                  jtipListenerState += bytesRead;

                  if(jtipListener != null)
                  {
                    jtipListener.setJtipProgress(jtipListenerState);
                  } // end if
                }
                while(index < bytesToRead);

                // Only bytesToRead bytes are copied. Data left in buff from a larger earlier chunk
                // is never appended.
                baos.write(buff, 0, bytesToRead);
                debugOut("baos.size(): " + baos.size());
              } // end if
              else
              {
                throw new IOException("No tile data received.");
              } // end else
            } // end while
            ijt.jpegData = baos.toByteArray();

            debugOut("tile.jpegData.length: " + ijt.jpegData.length);
            imageParts.addElement(ijt);
          } // end for
          if(jtipListener != null)
          {
            jtipListener.jtipDownloadComplete();
          } // end if
        } // end if
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getJtipImageData(): " + exc + ".");
    } // end catch(Exception)

    return imageParts;
  } // end getJtipImageData(Vector, InsightJtipListener)

  public void removeImages(int groupID, Vector imageIDs, CollectionKey ck)
  {
    debugOut("Removing images from group " + groupID);

    try
    {
      // Every element must be a Long. A different type throws before the command is sent.
      for(int i = 0; i < imageIDs.size(); i++)
      {
        long imageID = ((Long)(imageIDs.elementAt(i))).longValue();
        debugOut("Removing image " + imageID);
      }

      CollectionConnection cc = getCollectionConnection(ck);

      cc.oos.writeInt(REMOVE_IMAGES);
      cc.oos.writeInt(groupID);
      cc.oos.writeObject(imageIDs);
      cc.oos.flush();

      return;
    }
    catch(Exception exc)
    {
      debugOut("Exception in removeImages(): " + exc, 2);
    }

    return;
  } // end removeImages(int, Vector, CollectionKey)

  /**
    Sends image lists to their collections.  Each element is a Vector of
    ImageToProcess items of one collection.  Returns the lists that were sent.
   */
  public Vector addImages(Vector imageLists)
  {
    debugOut("in addImages()");
    Vector sentLists = new Vector();

    try
    {
      if(imageLists != null)
      {
        for(int i = 0; i < imageLists.size(); i++)
        {
          Vector imageList = (Vector)imageLists.elementAt(i);
          if(imageList != null && imageList.size() > 0)
          {
            // The list is routed by its first item's key, so every list must hold items of one
            // collection.
            CollectionConnection cc = getCollectionConnection((ImageToProcess)imageList.firstElement());
            if(cc != null)
            {
              cc.oos.writeInt(ADD_IMAGES);
              cc.oos.writeObject(imageList);
              cc.oos.flush();
              // Lists with no matching connection are left out of the returned vector, which is
              // how callers can tell what was sent.
              sentLists.addElement(imageList);
            } // end if
          } // end if
        } // end for
        return sentLists;
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in addImages(): " + exc, 2);
    } // end catch(Exception)

    return sentLists;
  } // end addImages(Vector)

  /**
    Creates a new group on every connected collection.  Returns an empty
    ImageGroupFile followed by one GroupInformation per collection that replied.
   */
  public Vector newGroup()
  {
    Vector results = new Vector();
    // Index 0 is always an empty ImageGroupFile. The per-collection GroupInformation entries
    // follow it.
    results.addElement(new ImageGroupFile());
    debugOut("New group.", 3);

    try
    {
      GroupInformation gi;
      CollectionConnection cc;
      // One exception ends the whole loop, and the groups created so far are returned. The same
      // holds for the other loops that share one try.
      for(Enumeration e = collectionConnections.elements(); e.hasMoreElements();)
      {
        gi = null;
        cc = (CollectionConnection)e.nextElement();
        cc.oos.writeInt(NEW_GROUP);
        cc.oos.writeObject(cc.tci.getVCID());
        cc.oos.flush();

        debugOut("Waiting for data.", 3);

        if(waitForInput(cc) > 0)
        {
          gi = new GroupInformation();
          gi.groupID = cc.ois.readInt();
          gi.info = cc.tci;
          results.addElement(gi);
        }
      } // end for
      return results;
    }
    catch(Exception exc)
    {
      debugOut("Exception in newGroup(): " + exc, 2);
    } // end catch(Exception)

    return results;
  } // end newGroup()

  /**
    Opens a group on the given collection and new groups on all other collections.
    Returns the ImageGroupFile followed by GroupInformation objects.  With
    forSaveQuery only the given collection is asked for the group information.
   */
  public Vector openGroup(String groupName, CollectionKey collKey, int mode, boolean forSaveQuery)
  {
    Vector results = new Vector();
    ImageGroupFile igf = new ImageGroupFile(groupName);

    debugOut("Open group: " + groupName);

    // With forSaveQuery only the given collection is asked, and no other connection receives a
    // request.
    if(forSaveQuery)
    {
      igf.setGroupName(groupName);
      results.addElement(igf);

      try
      {
        GroupInformation dummyGroupInfo;
        CollectionConnection cc = getCollectionConnection(collKey);
        cc.oos.writeInt(GET_GROUP_INFO);
        cc.oos.writeObject(groupName);
        cc.oos.writeObject(collKey.getVCID());
        cc.oos.writeInt(cc.tci.getProfileID());
        cc.oos.writeInt(cc.tci.getUserCollection());
        cc.oos.flush();

        debugOut("Waiting for data.");

        if(waitForInput(cc) > 0)
        {
          dummyGroupInfo = null;
          dummyGroupInfo = (GroupInformation)cc.ois.readObject();

          if(dummyGroupInfo != null)
          {
            dummyGroupInfo.info = cc.tci;
            results.addElement(dummyGroupInfo);
            debugOut("Received: " + results);
            igf.setMviSerieses(getMultiviewImages(dummyGroupInfo.groupID, cc.tci));
          }
          else
          {
            debugOut("Error opening group on server side.");
          } // end else
        } // end if(waitForInput)
      } // end try
      catch(Exception exc)
      {
        exc.printStackTrace();
        debugOut("Exception in openGroup().", 2);
      } // end catch(Exception)
    } // end if(forSaveQuery)
    else
    {
      try
      {
        CollectionConnection cc = getCollectionConnection(collKey);
        cc.oos.writeInt(OPEN_GROUP);
        cc.oos.writeObject(groupName);
        cc.oos.writeObject(collKey.getInstitutionID());
        cc.oos.writeObject(collKey.getCollectionID());
        cc.oos.writeObject(collKey.getVCID());
        cc.oos.writeInt(cc.tci.getProfileID());
        cc.oos.writeInt(cc.tci.getUserCollection());
        cc.oos.writeInt(mode);
        cc.oos.flush();

        debugOut("Waiting for data.");

        GroupInformation primaryGroupInfo = null;
        int fileHash = 0;
        boolean receivedFile = false;

        // OPEN_GROUP is answered after KeepAliveMessages, so the longer wait is used here.
        if(waitWhileKeepAlive(1, cc) > 0)
        {
          // The reply is an ImageGroupFile, a GroupInformation and an int, in that order. A null
          // GroupInformation marks a failure, but all three items are still read.
          igf = (ImageGroupFile)cc.ois.readObject();
          primaryGroupInfo = (GroupInformation)cc.ois.readObject();
          fileHash = cc.ois.readInt();

          if(primaryGroupInfo != null)  //Everything is OK
          {
            receivedFile = true;
          }
          else
          {
            debugOut("Error opening group on server side.");
          } // end else
        } // end if(waitWhileKeepAlive)

        igf.setGroupName(groupName);
        // results always starts with the ImageGroupFile, followed by the primary group and then
        // one entry per other collection that replied.
        results.addElement(igf);

        // Now deal with the secondary connections
        GroupInformation gi = null;

        if(receivedFile)
        {
          primaryGroupInfo.groupName = groupName;
          // The group ID is taken from the trailing int, not from the GroupInformation the server
          // sent.
          primaryGroupInfo.groupID = fileHash;
          primaryGroupInfo.info = cc.tci;
          results.addElement(primaryGroupInfo);
          debugOut("Received: " + results);
        }

        for(Enumeration e = collectionConnections.elements(); e.hasMoreElements();)
        {
          CollectionConnection secondaryCC = (CollectionConnection)e.nextElement();

          // The collection that already opened the group is skipped. Every other connection gets a
          // new, empty group under the same name.
          if(CollectionKeyDistributor.keysAgree(collKey, secondaryCC.tci))  // Already Opened
          {
            continue;
          }

          gi = null;

          secondaryCC.oos.writeInt(NEW_GROUP);
          secondaryCC.oos.writeObject(secondaryCC.tci.getVCID());
          secondaryCC.oos.flush();

          debugOut("Waiting for data.");

          if(waitForInput(secondaryCC) > 0)
          {
            gi = new GroupInformation();
            gi.groupName = groupName;
            gi.groupID = secondaryCC.ois.readInt();
            gi.info = secondaryCC.tci;
          }

          if(gi != null)
          {
            results.addElement(gi);
          }
          else
          {
            debugOut("Error opening group on server side.");
          } // end else
        } // end for
        return results;
      }
      catch(Exception exc)
      {
        exc.printStackTrace();
        debugOut("Exception in openGroup().", 2);
      }
    } // end else
    return results;
  }  // end openGroup(String, CollectionKey, int, boolean)

  /**
    Opens a group on every collection of the key's virtual collection and merges
    their image series and multiview images into one ImageGroupFile.  Without
    forSaveQuery a new group is created where the group could not be opened.
   */
  public Vector openVirtualGroup(String groupName, CollectionKey collKey, int mode, boolean forSaveQuery)
  {
    Vector results = new Vector();
    ImageGroupFile igf = new ImageGroupFile(groupName);
    results.addElement(igf);

    debugOut("Open virtual group: " + groupName);

    try
    {
      if(forSaveQuery)
      {
        for(int i = 0; i < collectionConnections.size(); i++)
        {
          CollectionConnection cc = (CollectionConnection)collectionConnections.elementAt(i);
          // Only collections in the key's virtual collection are asked. The rest get no entry at
          // all in the save-query case.
          if(collKey.getVCID().equals(cc.tci.getVCID()))
          {
            cc.oos.writeInt(GET_GROUP_INFO);
            cc.oos.writeObject(groupName);
            cc.oos.writeObject(cc.tci.getVCID());
            cc.oos.writeInt(cc.tci.getProfileID());
            cc.oos.writeInt(cc.tci.getUserCollection());
            cc.oos.flush();

            debugOut("Waiting for data.");

            if(waitForInput(cc) > 0)
            {
              GroupInformation gi = (GroupInformation)cc.ois.readObject();
              if(gi != null)
              {
                gi.info = cc.tci;
                results.addElement(gi);
                Vector multiviewImages = getMultiviewImages(gi.groupID, cc.tci);
                for(int j = 0; j < multiviewImages.size(); j++)
                {
                  igf.addMultiviewImage((MultiviewImageSeries)multiviewImages.elementAt(j));
                }
                continue;
              } // end if
              debugOut("Error opening group on server side.");
            } // end if
          } // end if
        } // end for
        return results;
      } // end if(forSaveQuery)

      for(int i = 0; i < collectionConnections.size(); i++)
      {
        CollectionConnection cc = (CollectionConnection)collectionConnections.elementAt(i);
        boolean opened = false;

        // Collections outside the key's virtual collection never get OPEN_GROUP. They fall through
        // to a new group below.
        if(collKey.getVCID().equals(cc.tci.getVCID()))
        {
          cc.oos.writeInt(OPEN_GROUP);
          cc.oos.writeObject(groupName);
          cc.oos.writeObject(cc.tci.getInstitutionID());
          cc.oos.writeObject(cc.tci.getCollectionID());
          cc.oos.writeObject(cc.tci.getVCID());
          cc.oos.writeInt(cc.tci.getProfileID());
          cc.oos.writeInt(cc.tci.getUserCollection());
          cc.oos.writeInt(mode);
          cc.oos.flush();

          debugOut("Waiting for data.");

          if(waitWhileKeepAlive(1, cc) > 0)
          {
            ImageGroupFile fileResult = (ImageGroupFile)cc.ois.readObject();
            GroupInformation gi = (GroupInformation)cc.ois.readObject();
            // As in openGroup, the trailing int becomes the group ID.
            int groupID = cc.ois.readInt();

            if(gi != null)
            {
              Vector imageSerieses = fileResult.getImageSerieses();
              for(int j = 0; j < imageSerieses.size(); j++)
              {
                igf.addImageSeries((ImageSeries)imageSerieses.elementAt(j));
              }
              Vector mviSerieses = fileResult.getMviSerieses();
              for(int j = 0; j < mviSerieses.size(); j++)
              {
                igf.addMultiviewImage((MultiviewImageSeries)mviSerieses.elementAt(j));
              }
              gi.groupName = groupName;
              gi.groupID = groupID;
              gi.info = cc.tci;
              results.addElement(gi);
              opened = true;
            } // end if
          } // end if
        } // end if

        // A new group is created where the open failed or was never tried, so every connection
        // ends with a group.
        if(!opened)
        {
          debugOut("Constructing new group.");
          cc.oos.writeInt(NEW_GROUP);
          cc.oos.writeObject(cc.tci.getVCID());
          cc.oos.flush();

          debugOut("Waiting for data.");

          if(waitForInput(cc) > 0)
          {
            GroupInformation gi = new GroupInformation();
            gi.groupName = groupName;
            gi.groupID = cc.ois.readInt();
            gi.info = cc.tci;
            results.addElement(gi);
          } // end if
        } // end if
      } // end for
      return results;
    } // end try
    catch(Exception exc)
    {
      exc.printStackTrace();
      debugOut("Exception in openVirtualGroup().", 2);
    } // end catch(Exception)

    return results;
  } // end openVirtualGroup(String, CollectionKey, int, boolean)

  /**
    Opens the initial group of every connected collection.  Returns the shared
    ImageGroupFile followed by GroupInformation objects.
   */
  public Vector openInitialGroups()
  {
    Vector results = new Vector();
    ImageGroupFile igf = new ImageGroupFile();
    results.addElement(igf);
    Vector mviSerieses = new Vector();

    try
    {
      for(Enumeration e = collectionConnections.elements(); e.hasMoreElements();)
      {
        CollectionConnection cc = (CollectionConnection)e.nextElement();
        String initialGroupOpen = cc.tci.getInitialGroupOpen();
        // This is overwritten on each pass, so the shared file ends up named after the last
        // connection's initial group.
        igf.setGroupName(initialGroupOpen);

        cc.oos.writeInt(GET_GROUP_INFO);
        cc.oos.writeObject(initialGroupOpen);
        cc.oos.writeObject(cc.tci.getVCID());
        cc.oos.writeInt(cc.tci.getProfileID());
        cc.oos.writeInt(cc.tci.getUserCollection());
        cc.oos.flush();

        debugOut("Waiting for data.");

        if(waitForInput(cc) > 0)
        {
          GroupInformation gi = (GroupInformation)cc.ois.readObject();
          if(gi != null)
          {
            gi.info = cc.tci;
            Vector multiviewImages = getMultiviewImages(gi.groupID, cc.tci);
            for(int i = 0; i < multiviewImages.size(); i++)
            {
              mviSerieses.addElement(multiviewImages.elementAt(i));
            }
            results.addElement(gi);
            debugOut("Received: " + results);
            continue;
          } // end if
          debugOut("Error opening group on server side.");
        } // end if
      } // end for
    } // end try
    catch(Exception exc)
    {
      exc.printStackTrace();
      debugOut("Exception in openInitialGroups().", 2);
    } // end catch(Exception)

    // This runs after the catch, so multiview images gathered before an error are still set on the
    // file.
    igf.setMviSerieses(mviSerieses);
    return results;
  } // end openInitialGroups()

  /**
    Sends the images and multiview images of a local group file to their
    collections.  Returns the file followed by GroupInformation objects.
   */
  public Vector openImageGroupFile(ImageGroupFile igf)
  {
    Vector results = new Vector();
    results.addElement(igf);
    debugOut("Open image group file: " + igf.getGroupName());

    try
    {
      Vector imagesInGroup = igf.getImagesInGroup();
      Vector mviSerieses = igf.getMviSerieses();

      for(int i = 0; i < collectionConnections.size(); i++)
      {
        CollectionConnection cc = (CollectionConnection)collectionConnections.elementAt(i);
        Vector collectionImages = new Vector();
        Vector mviImageIDs = new Vector();

        for(int j = 0; j < imagesInGroup.size(); j++)
        {
          ImageInGroup iig = (ImageInGroup)imagesInGroup.elementAt(j);
          // Each connection gets only the images and multiview IDs whose keys agree with it. A
          // connection with none still gets a request with empty lists.
          if(CollectionKeyDistributor.keysAgree(iig, cc.tci))
          {
            collectionImages.addElement(iig);
          }
        } // end for

        for(int j = 0; j < mviSerieses.size(); j++)
        {
          MultiviewImageSeries mvis = (MultiviewImageSeries)mviSerieses.elementAt(j);
          if(CollectionKeyDistributor.keysAgree(mvis, cc.tci))
          {
            mviImageIDs.addElement(new Long(mvis.getImageID()));
          }
        } // end for

        cc.oos.writeInt(OPEN_IMG_GROUP_FILE);
        cc.oos.writeObject(cc.tci.getVCID());
        cc.oos.writeObject(collectionImages);
        cc.oos.writeObject(mviImageIDs);
        cc.oos.writeInt(cc.tci.getProfileID());
        cc.oos.writeInt(cc.tci.getUserCollection());
        cc.oos.flush();

        debugOut("Waiting for data.");

        if(waitWhileKeepAlive(1, cc) > 0)
        {
          GroupInformation gi = (GroupInformation)cc.ois.readObject();
          gi.groupName = igf.getGroupName();
          gi.info = cc.tci;
          results.addElement(gi);
          debugOut("Group ID: " + gi.groupID);

          // The server's new group ID is written back into this collection's multiview series,
          // which changes the caller's ImageGroupFile.
          for(int j = 0; j < mviSerieses.size(); j++)
          {
            MultiviewImageSeries mvis = (MultiviewImageSeries)mviSerieses.elementAt(j);
            if(CollectionKeyDistributor.keysAgree(mvis, cc.tci))
            {
              mvis.setGroupID(gi.groupID);
            }
          } // end for
        } // end if
      } // end for
      return results;
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in openImageGroupFile(): " + exc);
    } // end catch(Exception)

    return results;
  } // end openImageGroupFile(ImageGroupFile)

  /**
    Tells the server to close a group - in essence to deallocate information the server
    is holding onto.
    <b>PARAMETERS</b>
    <li> groups - The GroupInformation objects of the group.</li>
   */
  public void closeGroup(Vector groups)
  {
    try
    {
      for(Enumeration e = groups.elements(); e.hasMoreElements();)
      {
        GroupInformation gi = (GroupInformation)e.nextElement();

        debugOut("Close group: " + gi.groupID);
        CollectionConnection cc = getCollectionConnection(gi.info);
        cc.oos.writeInt(CLOSE_GROUP);

        cc.oos.writeObject(cc.tci.getUserGroupName());
        cc.oos.writeObject(cc.tci.getUserGroupCodeKey());
        cc.oos.writeObject(getLocalAddress());

        cc.oos.writeInt(gi.groupID);
        cc.oos.flush();
      }
    }
    catch(Exception exc)
    {
      debugOut("Exception in closeGroup(): " + exc, 2);
    } // end catch(Exception)
    return;
  } // end closeGroup(Vector)

  /**
    Tells the server to delete a group.
    <b>PARAMETERS</b>
    <li> groups - The GroupInformation objects of the group.</li>
   */
  public void deleteGroup(Vector groups)
  {
    try
    {
      for(Enumeration e = groups.elements(); e.hasMoreElements();)
      {
        GroupInformation gi = (GroupInformation)e.nextElement();

        debugOut("Delete group: " + gi.groupID);
        CollectionConnection cc = getCollectionConnection(gi.info);
        cc.oos.writeInt(DELETE_GROUP);
        cc.oos.writeObject(gi.info.getUserGroupName());
        cc.oos.writeObject(gi.info.getUserGroupCodeKey());
        cc.oos.writeObject(getLocalAddress());

        cc.oos.writeInt(gi.groupID);
        cc.oos.flush();
      } // end for
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in deleteGroup(): " + exc, 2);
    } // end catch(Exception)
    return;
  } // end deleteGroup(Vector)

  /**
    Saves the ImageGroupFile on the server of the given collection.
   */
  public boolean saveGroup(ImageGroupFile igf, int secondaryHash, CollectionKey ck)
  {
    boolean results = false;

    if(igf != null)
    {
      try
      {
        CollectionConnection cc = getCollectionConnection(ck);
        cc.oos.writeInt(SAVE_GROUP);
        cc.oos.writeObject(igf);
        // This int goes in the same place as the group ID that saveVirtualGroup sends.
        cc.oos.writeInt(secondaryHash);
        cc.oos.writeObject(ck.getVCID());
        cc.oos.flush();

        debugOut("Waiting for data.");

        if(waitForInput(cc) > 0)
        {
          results = cc.ois.readBoolean();
        } // end if
      } // end try
      catch(Exception exc)
      {
        debugOut("Exception in saveGroup(): " + exc, 2);
      } // end catch(Exception)
    } // end if(igf != null)
    return results;
  } // end saveGroup(ImageGroupFile, int, CollectionKey)

  /**
    Saves the part of a virtual group that belongs to each collection of the key's
    virtual collection.  Stops at the first collection that fails to save.
   */
  public boolean saveVirtualGroup(ImageGroupFile igf, Vector groupInfos, CollectionKey ck)
  {
    boolean results = false;

    if(igf != null)
    {
      try
      {
        CollectionKeyDistributor mviDistributor = new CollectionKeyDistributor();
        Vector mviSerieses = igf.getMviSerieses();
        for(int i = 0; i < mviSerieses.size(); i++)
        {
          mviDistributor.addCollectionKey((MultiviewImageSeries)mviSerieses.elementAt(i));
        }

        CollectionKeyDistributor seriesDistributor = new CollectionKeyDistributor();
        Vector imageSerieses = igf.getImageSerieses();
        for(int i = 0; i < imageSerieses.size(); i++)
        {
          seriesDistributor.addCollectionKey((ImageSeries)imageSerieses.elementAt(i));
        }

        for(int i = 0; i < groupInfos.size(); i++)
        {
          GroupInformation gi = (GroupInformation)groupInfos.elementAt(i);
          // Groups marked with VCID "NA", and groups from other virtual collections, are skipped.
          if(!gi.info.getVCID().equals("NA") && gi.info.getVCID().equals(ck.getVCID()))
          {
            CollectionConnection cc = getCollectionConnection(gi.info);
            if(cc != null)
            {
              ImageGroupFile collectionIgf = new ImageGroupFile(igf.getGroupName());
              // Each collection is sent only its own part of the series and multiview images. A
              // collection with no part gets an empty file under the same name.
              Vector seriesPartition = seriesDistributor.getPartition(gi.info);
              if(seriesPartition != null)
              {
                collectionIgf.setImageSerieses(seriesPartition);
              }
              Vector mviPartition = mviDistributor.getPartition(gi.info);
              if(mviPartition != null)
              {
                collectionIgf.setMviSerieses(mviPartition);
              }

              cc.oos.writeInt(SAVE_GROUP);
              cc.oos.writeObject(collectionIgf);
              cc.oos.writeInt(gi.groupID);
              cc.oos.writeObject(gi.info.getVCID());
              cc.oos.flush();

              debugOut("Waiting for data.");

              if(waitForInput(cc) > 0)
              {
                results = cc.ois.readBoolean();
              }

              // The first failure stops the loop. Collections saved before it stay saved. If no
              // collection matched, the result stays false.
              if(!results)
              {
                debugOut("Unable to save group '" + collectionIgf.getGroupName() + "' to server [InstID: " + gi.info.getInstitutionID() + ", CollID: " + gi.info.getCollectionID() + " , VCID: " + gi.info.getVCID() + "]", 2);
                return results;
              }
            } // end if
          } // end if
        } // end for
        return results;
      } // end try
      catch(Exception exc)
      {
        debugOut("Exception in saveVirtualGroup(): " + exc, 2);
      } // end catch(Exception)
    } // end if(igf != null)
    return results;
  } // end saveVirtualGroup(ImageGroupFile, Vector, CollectionKey)

  /**
    Sets the images of the given groups and the creator on the ImageGroupFile.
   */
  public void updateImageGroupFile(ImageGroupFile igf, String creatorName, String creatorKey, Vector groupInfos)
  {
    try
    {
      if(igf != null)
      {
        igf.setImagesInGroup(getImagesInGroup(groupInfos));
        igf.setCreator(creatorName, creatorKey);
      }
    }
    catch(Exception exc)
    {
      debugOut("Exception in getImageGroupFile(): " + exc, 2);
    } // end catch(Exception)
  } // end updateImageGroupFile(ImageGroupFile, String, String, Vector)

  /**
    Returns the ImageInGroup items of all given groups.
   */
  public Vector getImagesInGroup(Vector groupInfos)
  {
    Vector imagesInGroup = new Vector();

    try
    {
      for(Enumeration e = groupInfos.elements(); e.hasMoreElements();)
      {
        GroupInformation gi = (GroupInformation)e.nextElement();
        debugOut("Getting images in group " + gi.groupID + ".");

        CollectionConnection cc = getCollectionConnection(gi.info);
        cc.oos.writeInt(GET_IMAGES_IN_GROUP);
        cc.oos.writeInt(gi.groupID);
        cc.oos.writeInt(gi.info.profileID);
        cc.oos.writeInt(gi.info.userCollection);
        cc.oos.writeObject(gi.info.getInstitutionID());
        cc.oos.writeObject(gi.info.getCollectionID());
        cc.oos.writeObject(gi.info.getVCID());
        cc.oos.flush();

        debugOut("Waiting for data.");

        if(waitForInput(cc) > 0)
        {
          // A count is sent first and that many ImageInGroup objects follow. An exception on one
          // group returns the images gathered so far.
          int size = cc.ois.readInt();
          debugOut("Awaiting " + size + " images.");
          for(int i = 0; i < size; i++)
          {
            imagesInGroup.addElement((ImageInGroup)cc.ois.readObject());
          }
        } // end if
      } // end for

      debugOut("Gathered " + imagesInGroup.size() + " images in the group.");
      return imagesInGroup;
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getImagesInGroup(): " + exc, 2);
    } // end catch(Exception)

    return imagesInGroup;
  } // end getImagesInGroup(Vector)

  /**
    Returns the full group entries for the given selected ImageInGroup items,
    asking each collection for its own items.
   */
  public Vector getSelectedImagesInGroup(Vector selectedImages)
  {
    Vector imagesInGroup = new Vector();

    try
    {
      CollectionKeyDistributor distributor = new CollectionKeyDistributor();
      for(int i = 0; i < selectedImages.size(); i++)
      {
        distributor.addCollectionKey((ImageInGroup)selectedImages.elementAt(i));
      }

      Vector distribution = distributor.getDistribution();
      for(int i = 0; i < distribution.size(); i++)
      {
        Vector partition = (Vector)distribution.elementAt(i);
        ImageInGroup iig = null;
        Vector objectIDs = new Vector(partition.size());
        Vector imageIDs = new Vector(partition.size());

        for(int j = 0; j < partition.size(); j++)
        {
          iig = (ImageInGroup)partition.elementAt(j);
          objectIDs.addElement(new Integer(iig.getObjectID()));
          imageIDs.addElement(new Long(iig.getImageID()));
        } // end for

        // Every item in a partition has the same key, so the last one routes the request. An empty
        // partition leaves iig null and is skipped.
        CollectionConnection cc = getCollectionConnection(iig);
        if(cc != null)
        {
          cc.oos.writeInt(GET_SELECTED_IIGS);
          cc.oos.writeObject(iig.getInstitutionID());
          cc.oos.writeObject(iig.getCollectionID());
          cc.oos.writeObject(iig.getVCID());
          cc.oos.writeInt(cc.tci.profileID);
          cc.oos.writeInt(cc.tci.userCollection);
          cc.oos.writeObject(objectIDs);
          cc.oos.writeObject(imageIDs);
          cc.oos.flush();

          debugOut("Waiting for data.");

          if(waitForInput(cc) > 0)
          {
            Vector received = (Vector)cc.ois.readObject();
            for(int j = 0; j < received.size(); j++)
            {
              imagesInGroup.addElement(received.elementAt(j));
            }
          } // end if
        } // end if
      } // end for
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getSelectedImagesInGroup(): " + exc, 2);
    } // end catch(Exception)

    debugOut("Gathered " + imagesInGroup.size() + " selected images in the group.");
    return imagesInGroup;
  } // end getSelectedImagesInGroup(Vector)

  public boolean doesGroupExist(String groupName, CollectionKey ck)
  {
    boolean exists = false;

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(DOES_GROUP_EXIST);
      cc.oos.writeObject(groupName);
      cc.oos.writeObject(ck.getVCID());
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        exists = cc.ois.readBoolean();
      }
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in doesGroupExist(): " + exc, 2);
    } // end catch(Exception)

    return exists;
  } // end doesGroupExist(String, CollectionKey)

  public int getImageCount(GroupInformation gi)
  {
    debugOut("Getting image count.");
    int imageCount = 0;

    try
    {
      CollectionConnection cc = getCollectionConnection(gi.info);
      cc.oos.writeInt(GET_IMAGE_COUNT);
      cc.oos.writeObject(gi);
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        imageCount = cc.ois.readInt();
      }
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getImageCount(): " + exc, 2);
    } // end catch(Exception)

    return imageCount;
  } // end getImageCount(GroupInformation)

  public void removeThumbnailCaches(Vector groupInfos)
  {
    try
    {
      for(int i = 0; i < groupInfos.size(); i++)
      {
        GroupInformation gi = (GroupInformation)groupInfos.elementAt(i);
        debugOut("Remove thumbnail cache for group: " + gi.groupID);
        CollectionConnection cc = getCollectionConnection(gi.info);
        cc.oos.writeInt(REMOVE_THUMBNAIL_CACHE);
        cc.oos.writeObject(gi.info.getUserGroupName());
        cc.oos.writeObject(gi.info.getUserGroupCodeKey());
        cc.oos.writeObject(getLocalAddress());
        cc.oos.writeInt(gi.groupID);
        cc.oos.flush();
      } // end for
      return;
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in removeThumbnailCaches(): " + exc, 2);
    } // end catch(Exception)
  } // end removeThumbnailCaches(Vector)

  public void removeThumbnailCache(GroupInformation gi)
  {
    try
    {
      if(gi != null && gi.info != null)
      {
        debugOut("Remove thumbnail cache for group: " + gi.groupID);
        CollectionConnection cc = getCollectionConnection(gi.info);
        cc.oos.writeInt(REMOVE_THUMBNAIL_CACHE);
        cc.oos.writeObject(gi.info.getUserGroupName());
        cc.oos.writeObject(gi.info.getUserGroupCodeKey());
        cc.oos.writeObject(getLocalAddress());
        cc.oos.writeInt(gi.groupID);
        cc.oos.flush();
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in removeThumbnailCache(): " + exc, 2);
    } // end catch(Exception)
  } // end removeThumbnailCache(GroupInformation)

  public boolean groupContainsVideo(Vector groupInfos)
  {
    return groupContainsMediaType(3, groupInfos);
  }

  public boolean groupContainsAudio(Vector groupInfos)
  {
    return groupContainsMediaType(2, groupInfos);
  }

  public boolean groupContainsQtvr(Vector groupInfos)
  {
    return groupContainsMediaType(4, groupInfos);
  }

  /**
    Returns true as soon as one of the groups contains the given media type.
   */
  public boolean groupContainsMediaType(int mediaType, Vector groupInfos)
  {
    boolean contains = false;

    try
    {
      for(int i = 0; i < groupInfos.size(); i++)
      {
        GroupInformation gi = (GroupInformation)groupInfos.elementAt(i);
        CollectionConnection cc = getCollectionConnection(gi.info);
        cc.oos.writeInt(GRP_CONTAINS_MEDIA_TYPE);
        cc.oos.writeInt(mediaType);
        cc.oos.writeInt(gi.groupID);
        cc.oos.writeInt(gi.info.profileID);
        cc.oos.writeInt(gi.info.userCollection);
        cc.oos.flush();

        debugOut("Waiting for data.");

        // The first collection that answers true ends the search. The rest are not asked.
        if(waitForInput(cc) > 0 && cc.ois.readBoolean())
        {
          return true;
        }
      } // end for
      return contains;
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in groupContainsMediaType(): " + exc, 2);
    } // end catch(Exception)

    return contains;
  } // end groupContainsMediaType(int, Vector)

  public boolean groupHasMultiviewImages(Vector groupInfos)
  {
    boolean hasMultiview = false;

    try
    {
      for(int i = 0; i < groupInfos.size(); i++)
      {
        GroupInformation gi = (GroupInformation)groupInfos.elementAt(i);
        CollectionConnection cc = getCollectionConnection(gi.info);
        cc.oos.writeInt(GRP_HAS_MVI);
        cc.oos.writeInt(gi.groupID);
        cc.oos.writeInt(gi.info.profileID);
        cc.oos.writeInt(gi.info.userCollection);
        cc.oos.flush();

        debugOut("Waiting for data.");

        if(waitForInput(cc) > 0 && cc.ois.readBoolean())
        {
          return true;
        }
      } // end for
      return hasMultiview;
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in groupHasMultiviewImages(): " + exc, 2);
    } // end catch(Exception)

    return hasMultiview;
  } // end groupHasMultiviewImages(Vector)

  public boolean groupHasMultipageDocuments(Vector groupInfos)
  {
    boolean hasDocuments = false;

    try
    {
      for(int i = 0; i < groupInfos.size(); i++)
      {
        GroupInformation gi = (GroupInformation)groupInfos.elementAt(i);
        CollectionConnection cc = getCollectionConnection(gi.info);
        cc.oos.writeInt(GRP_HAS_MPD);
        cc.oos.writeInt(gi.groupID);
        cc.oos.writeInt(gi.info.profileID);
        cc.oos.writeInt(gi.info.userCollection);
        cc.oos.flush();

        debugOut("Waiting for data.");

        if(waitForInput(cc) > 0 && cc.ois.readBoolean())
        {
          return true;
        }
      } // end for
      return hasDocuments;
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in groupHasMultipageDocuments(): " + exc, 2);
    } // end catch(Exception)

    return hasDocuments;
  } // end groupHasMultipageDocuments(Vector)

  /**
    Sends a local group to the server.  Returns the group ID assigned by the server.<br><br>
    <b>PARAMETERS</b>
    <li> imageIDsToSave - The vector of ImageInGroup items to send to the servicer.</li>
   */
  public int openGroupFile(String groupName, Vector imageIDsToSave, CollectionKey ck)
  {
    debugOut("Open local group: " + groupName);
    int groupID = 0;

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(OPEN_CLS_GROUP);
      cc.oos.writeObject(groupName);
      cc.oos.writeObject(imageIDsToSave);
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        groupID = cc.ois.readInt();
        debugOut("Group ID: " + groupID);
      } // end if
    }
    catch(Exception exc)
    {
      debugOut("Exception in openLocalGroup(): " + exc, 2);
    } // end catch(Exception)
    return groupID;
  } // end openGroupFile(String, Vector, CollectionKey)

  /**
    Returns the FieldStandardMismatches of the given collection.
   */
  public Vector getMismatchedFields(CollectionKey ck)
  {
    Vector mismatchedFields = new Vector();
    CollectionConnection cc = null;

    try
    {
      cc = getCollectionConnection(ck);
      if(cc != null)
      {

        cc.oos.writeInt(GET_MISMATCHED_FIELDS);
        cc.oos.flush();

        if(waitForInput(1, 150000L, cc) > 0)
        {
          int size = cc.ois.readInt();
          for(int i = 0; i < size; i++)
            mismatchedFields.addElement((FieldStandardMismatches)cc.ois.readObject());
        } // end if
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getMismatchedFields(), exc: " + exc, 2);
    } // end catch(Exception)

    return mismatchedFields;
  } // end getMismatchedFields(CollectionKey)

  /**
    This gets all the data associated with an object.<br><br>
    <b>PARAMETERS</b>
    <li> objectKey - The key of the object to get.</li>
   */
  public Object[] getObjectData(ObjectKey objectKey)
  {
    debugOut("Getting full object data for " + objectKey.getObjectID(), 3);
    Object[] objectData = new Object[0];

    try
    {
      CollectionConnection cc = getCollectionConnection(objectKey);
      cc.oos.writeInt(GET_FULL_INFO_LITE);
      cc.oos.writeInt(objectKey.getObjectID());
      cc.oos.flush();

      if(waitForInput(cc) > 0)
      {
        objectData = (Object[])cc.ois.readObject();
      }
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getObjectData(): " + exc, 2);
    } // end catch(Exception)

    return objectData;
  } // end getObjectData(ObjectKey)

  /**
    Adds a new object with the given field values.
   */
  public boolean addObject(Field[] fields, String[] values, CollectionKey ck)
  {
    debugOut("Add Object.");
    boolean results = false;

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(ADD_FULL_DATA);
      // A new object goes into the collection's initial group.
      cc.oos.writeObject(cc.tci.getInitialGroupOpen());
      cc.oos.writeObject(cc.tci.getVCID());
      // Fields and values are sent as two separately counted lists, and their lengths are not
      // checked against each other here.
      cc.oos.writeInt(fields.length);
      for(int i = 0; i < fields.length; i++)
      {
        debugOut("Field #" + i + ": " + fields[i]);
        cc.oos.writeObject(fields[i]);
      }
      cc.oos.writeInt(values.length);
      for(int i = 0; i < values.length; i++)
      {
        debugOut("Value #" + i + ": " + values[i]);
        cc.oos.writeObject(values[i]);
      }
      cc.oos.flush();

      if(waitForInput(cc) > 0)
      {
        results = cc.ois.readBoolean();
      }
      return results;
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in addObject(): " + exc, 2);
    } // end catch(Exception)

    return results;
  } // end addObject(Field[], String[], CollectionKey)

  /**
    Changes the field values of an existing object.
   */
  public boolean editObject(Field[] fields, String[] values, ObjectKey objectKey)
  {
    debugOut("Edit Object.");
    boolean results = false;

    try
    {
      CollectionConnection cc = getCollectionConnection(objectKey);
      cc.oos.writeInt(EDIT_FULL_DATA);
      cc.oos.writeInt(objectKey.getObjectID());
      cc.oos.writeInt(fields.length);
      for(int i = 0; i < fields.length; i++)
      {
        debugOut("Field #" + i + ": " + fields[i]);
        cc.oos.writeObject(fields[i]);
      }
      cc.oos.writeInt(values.length);
      for(int i = 0; i < values.length; i++)
      {
        debugOut("Value #" + i + ": " + values[i]);
        cc.oos.writeObject(values[i]);
      }
      cc.oos.flush();

      if(waitForInput(cc) > 0)
      {
        results = cc.ois.readBoolean();
      }
      return results;
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in editObject(): " + exc, 2);
    } // end catch(Exception)

    return results;
  } // end editObject(Field[], String[], ObjectKey)

  /**
    Returns the list of image groups that have been saved on the server.<br><br>
    <b>PARAMETERS</b>
    <li> ck - The collection to ask.</li>
   */
  public String[] getGroupList(CollectionKey ck)
  {
    debugOut("Get group list.");
    String[] groups = new String[0];

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(GET_GROUP_LIST);
      cc.oos.writeObject(ck.getVCID());
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        groups = new String[cc.ois.readInt()];

        for(int j = 0; j < groups.length; j++)
        {
          groups[j] = (String)cc.ois.readObject();
          debugOut("Received: " + groups[j]);
        } // end for
      } // end if
    }
    catch(Exception exc)
    {
      debugOut("Exception in getGroupList().", 2);
    }

    return groups;
  } // end getGroupList(CollectionKey)

  /**
    Saves a group under a new name.<br><br>
    <b>PARAMETERS</b>
    <li> groupHash - The ID of the group to "save as".</li>
    <li> imageGroupName - The new name of the group.</li>
   */
  public boolean saveAs(int groupHash, String imageGroupName, CollectionKey ck)
  {
    debugOut("Save as: group = " + groupHash + ", name = " + imageGroupName);
    boolean results = false;

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(SAVE_AS);
      cc.oos.writeInt(groupHash);
      cc.oos.writeObject(imageGroupName);
      cc.oos.writeObject(ck.getVCID());
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        results = cc.ois.readBoolean();
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in saveAs(): " + exc, 2);
    } // end catch(Exception)

    return results;
  } // end saveAs(int, String, CollectionKey)

  /**
    Adds an image to a group.<br><br>
    <b>PARAMETERS</b>
    <li> groupID - The ID of the group to add to.</li>
    <li> imageID - The unique ID or database primary key for the image.</li>
    <li> hasMultiview - True if the image has multiviewImages.</li>
   */
  public boolean addImage(int groupID, long imageID, boolean hasMultiview, CollectionKey ck)
  {
    debugOut("Add Image: group = " + groupID + ", image = " + imageID + ", hasMultiview = " + hasMultiview);
    boolean results = false;

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(ADD_IMAGE);
      cc.oos.writeInt(groupID);
      cc.oos.writeLong(imageID);
      cc.oos.writeBoolean(hasMultiview);
      cc.oos.flush();

      if(waitForInput(cc) > 0)
      {
        results = cc.ois.readBoolean();
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in addImage(): " + exc, 2);
    } // end catch(Exception)

    return results;
  } // end addImage(int, long, boolean, CollectionKey)

  /**
    Removes an image from a group.<br><br>
    <b>PARAMETERS</b>
    <li> groupID - The ID of the group to remove from.</li>
    <li> imageID - The unique ID or database primary key for the image.</li>
   */
  public void removeImage(int groupID, long imageID, CollectionKey ck)
  {
    debugOut("Remove Image: group = " + groupID + ", image = " + imageID);

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(REMOVE_IMAGE);
      cc.oos.writeInt(groupID);
      cc.oos.writeLong(imageID);
      cc.oos.flush();
    }
    catch(Exception exc)
    {
      debugOut("Exception in removeImage(): " + exc, 2);
    } // end catch(Exception)
  } // end removeImage()

  /**
    This returns a complete collection of information for the image.<br><br>
    <b>PARAMETERS</b>
    <li> imageID - The ID of the image to get.</li>
   */
  public Vector getFullInformation(int imageID, CollectionKey collKey)
  {
    return getFullInformation(imageID, collKey, null);
  }

  /**
    This returns a complete collection of information for the image, with the
    collection name inserted as the first field value.<br><br>
    <b>PARAMETERS</b>
    <li> imageID - The ID of the image to get.</li>
   */
  public Vector getFullInformation(int imageID, CollectionKey collKey, String topResultsMessage)
  {
    Vector fullInfo = new Vector(0);

    try
    {
      CollectionConnection cc = getCollectionConnection(collKey);
      debugOut("Getting full information for image " + imageID);
      cc.oos.writeInt(GET_FULL_INFO);
      cc.oos.writeInt(imageID);
      boolean hasTopResultsMessage = topResultsMessage != null;
      cc.oos.writeBoolean(hasTopResultsMessage);
      if(hasTopResultsMessage)
      {
        cc.oos.writeObject(topResultsMessage);
      } // end if
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        debugOut("Receiving data.");
        fullInfo = (Vector)cc.ois.readObject();

        Field dummyField = new Field();
        dummyField.fieldDisplayName = "Collection";
        dummyField.stringType = 2;

        debugOut("Collection Name: " + cc.tci.collectionName);
        // The collection name is put in front as a "Collection" field value, and only when a reply
        // arrived.
        fullInfo.insertElementAt(new FieldValue(dummyField, cc.tci.collectionName), 0);
      } // end if()
    } // end try()
    catch(Exception exc)
    {
      debugOut("Exception in getFullInformation(): " + exc, 2);
    } // end catch(Exception)

    return fullInfo;
  } // end getFullInformation(int, CollectionKey, String)

  /**
    This returns the files of the image provided the ID of the image<br><br>
    <b>PARAMETERS</b>
    <li> imageID - The ID of the image to get.</li>
   */
  public Vector getImageFiles(long imageID, CollectionKey collKey)
  {
    debugOut("Getting image " + imageID + ".");
    Vector imageFiles = new Vector();

    try
    {
      CollectionConnection cc = getCollectionConnection(collKey);

      cc.oos.writeInt(GET_IMAGE_FILES);
      cc.oos.writeLong(imageID);
      debugOut("profileID being sent across:" + cc.tci.profileID, 3);
      cc.oos.writeInt(cc.tci.profileID);
      cc.oos.writeInt(cc.tci.userCollection);
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        imageFiles = (Vector)cc.ois.readObject();
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getImageFiles():" + exc, 2);
    } // end catch(Exception)

    return imageFiles;
  } // end getImageFiles(long, CollectionKey)

  /**
    This returns the image file of the image at the given dpi<br><br>
    <b>PARAMETERS</b>
    <li> imageID - The ID of the image to get.</li>
   */
  public ImageFile getImageFile(long imageID, CollectionKey collKey, int dpi)
  {
    debugOut("Getting image " + imageID + ".");
    ImageFile imageFiles = null;

    try
    {
      CollectionConnection cc = getCollectionConnection(collKey);
      cc.oos.writeInt(GET_IMAGE_FILE);
      cc.oos.writeLong(imageID);
      cc.oos.writeInt(dpi);
      cc.oos.writeInt(cc.tci.profileID);
      cc.oos.writeInt(cc.tci.userCollection);
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        imageFiles = (ImageFile)cc.ois.readObject();
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getImageFile(): " + exc, 2);
    } // end catch(Exception)

    return imageFiles;
  } // end getImageFile(long, CollectionKey, int)

  /**
    Returns the GroupInformation for the named group, or null if none was received.
   */
  public GroupInformation getGroupInfo(String groupName, CollectionKey ck)
  {
    GroupInformation groupInfo = null;
    debugOut("Get group information: " + groupName);

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(GET_GROUP_INFO);
      cc.oos.writeObject(groupName);
      cc.oos.writeObject(ck.getVCID());
      cc.oos.writeInt(cc.tci.getProfileID());
      cc.oos.writeInt(cc.tci.getUserCollection());
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        groupInfo = (GroupInformation)cc.ois.readObject();
        debugOut("Group ID: " + groupInfo.groupID);
      } // end if
    }
    catch(Exception exc)
    {
      debugOut("Exception in getGroupInfo(): " + exc, 2);
    } // end catch()

    return groupInfo;
  } // end getGroupInfo(String, CollectionKey)

  /**
    This retrieves a group ID by group name if available.
    <b>PARAMETERS</b>
    <li> groupName - The name of the group.</li>
   */
  public int getGroupId(String groupName, CollectionKey ck)
  {
    int groupID = 0;
    debugOut("Get group ID: " + groupName);

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(GET_GROUP_ID);
      cc.oos.writeObject(groupName);
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        groupID = cc.ois.readInt();
        debugOut("Group ID: " + groupID);
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getGroupID(): " + exc, 2);
    } // end catch()

    return groupID;
  } // end getGroupId(String, CollectionKey)

  /**
    This returns the URLs of an image.<br><br>
    <b>PARAMETERS</b>
    <li> imageID - The ID of the image.</li>
   */
  public Object[] getURLs(long imageID, CollectionKey ck)
  {
    Object[] connectionDataObjects = new Object[0];

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);

      debugOut("Getting URLs for " + imageID + " with profile " + cc.tci.profileID + ".");
      cc.oos.writeInt(GET_URLS_WITH_TYPE);
      cc.oos.writeInt(cc.tci.profileID);
      cc.oos.writeInt(cc.tci.userCollection);
      cc.oos.writeLong(imageID);
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        debugOut("Receiving data.");
        connectionDataObjects = new Object[cc.ois.readInt()];

        for(int i = 0; i < connectionDataObjects.length; i++)
        {
          connectionDataObjects[i] = cc.ois.readObject();
          debugOut("Received: " + connectionDataObjects[i]);
        }
        return connectionDataObjects;
      } // end if
      debugOut("waitForInput in getURLs aborted.");
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getURLs().", 2);
    } // end catch(Exception)
    return connectionDataObjects;
  } // end getURLs(long, CollectionKey)

  /**
    This returns the URL of an image at the given resolution.<br><br>
    <b>PARAMETERS</b>
    <li> imageID - The ID of the image to get.</li>
    <li> levelOfDetail - The resolution to get.</li>
    <li> ck - The key identifying the collection.</li>
   */
  public String getSingleURL(long imageID, int levelOfDetail, CollectionKey ck, boolean log)
  {
    String singleURL = new String("");
    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      debugOut("Getting a single URL for " + imageID + " at resolution " + levelOfDetail + ".");

      cc.oos.writeInt(GET_SINGLE_URL);
      cc.oos.writeInt(cc.tci.profileID);
      cc.oos.writeInt(cc.tci.userCollection);
      cc.oos.writeBoolean(log);
      cc.oos.writeLong(imageID);
      cc.oos.writeInt(levelOfDetail);
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        debugOut("Receiving data.");

        singleURL = (String)cc.ois.readObject();
        debugOut("URL: " + singleURL);
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getURLs().", 2);
    } // end catch(Exception)

    return singleURL;
  } // end getSingleURL(long, int, CollectionKey, boolean)

  /**
    Returns the terms of a vocabulary.
  */
  public Vector getVocabulary(String institutionID, String vocabulary, CollectionKey ck)
  {
    debugOut("Getting vocabulary for " + institutionID + "." + vocabulary);
    Vector tmpVocab = new Vector();
    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(GET_VOCABULARY);
      cc.oos.writeObject(institutionID);
      cc.oos.writeObject(vocabulary);
      cc.oos.flush();

      if(waitForInput(cc) > 0)
        tmpVocab = (Vector)cc.ois.readObject();
    } // end try
    catch(Exception exc)
    {
        debugOut("Exception in getVocabulary(): " + exc, 2);
    } // end catch(Exception)

    return tmpVocab;
  } // end getVocabulary(String, String, CollectionKey)

  /**
    Returns the artist information text, as received from the last connection that replied.
   */
  public String getArtistStory(String artistName)
  {
    debugOut("In getArtistStory.");
    String story = "Error retreiving artist information.";

    try
    {
      for(Enumeration e = collectionConnections.elements(); e.hasMoreElements();)
      {
        CollectionConnection cc = (CollectionConnection)e.nextElement();
        cc.oos.writeInt(GET_ARTIST_STORY);
        cc.oos.writeObject(artistName);
        cc.oos.flush();

        debugOut("Waiting for data.");

        if(waitForInput(cc) > 0)
        {
          // Every connection is asked and the last one that replies wins. The error text is
          // returned if none replies.
          story = (String)cc.ois.readObject();
          debugOut("Done receiving data.");
        }
      } // end for
      return story;
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getArtistStory().", 2);
    } // end catch(Exception)

    return story;
  } // end getArtistStory(String)

  /**
    Returns the image series of a group, filling in the collection keys of its slides.
   */
  public ImageSeries getImageSeries(int groupID, String seriesName, CollectionKey ck)
  {
    debugOut("Get image series: " + seriesName);
    ImageSeries series = null;

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(GET_SERIES);
      cc.oos.writeInt(groupID);
      cc.oos.writeObject(seriesName);
      cc.oos.flush();

      if(waitForInput(cc) > 0)
      {
        series = (ImageSeries)cc.ois.readObject();
      }

      if(series != null && series.getSlideVector() != null)
      {
        Vector slides = series.getSlideVector();
        for(int i = 0; i < slides.size(); i++)
        {
          ImageSeriesSlide slide = (ImageSeriesSlide)slides.elementAt(i);
          // Every slide is stamped with the caller's key, replacing whatever keys it came with.
          slide.setInstitutionID(ck.getInstitutionID());
          slide.setCollectionID(ck.getCollectionID());
          slide.setVCID(ck.getVCID());
        } // end for
        return series;
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getImageSeries(): " + exc, 2);
    } // end catch(Exception)

    return series;
  } // end getImageSeries(int, String, CollectionKey)

  public boolean saveImageSeries(int groupID, ImageSeries series, CollectionKey ck)
  {
    debugOut("Save image series.");
    boolean results = false;

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(SAVE_SERIES);
      cc.oos.writeInt(groupID);
      cc.oos.writeObject(series);
      cc.oos.flush();

      if(waitForInput(cc) > 0)
      {
        results = cc.ois.readBoolean();
      }
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in saveImageSeries().", 2);
    } // end catch(Exception)

    return results;
  } // end saveImageSeries(int, ImageSeries, CollectionKey)

  public ImageSeries[] getImageSeriesList(int groupID, CollectionKey ck)
  {
    debugOut("Get image series list.");
    ImageSeries[] seriesList = new ImageSeries[0];

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      if(cc != null)
      {
        cc.oos.writeInt(GET_SERIES_LIST);
        cc.oos.writeInt(groupID);
        cc.oos.flush();

        if(waitForInput(cc) > 0)
        {
          int size = cc.ois.readInt();
          seriesList = new ImageSeries[size];
          for(int i = 0; i < size; i++)
          {
            seriesList[i] = (ImageSeries)cc.ois.readObject();
          }
          return seriesList;
        } // end if
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getImageSeriesList().", 2);
    } // end catch(Exception)

    return seriesList;
  } // end getImageSeriesList(int, CollectionKey)

  public void removeImageSeries(int groupID, String seriesName, CollectionKey ck)
  {
    debugOut("Remove image series " + seriesName + ".");

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(REMOVE_SERIES);
      cc.oos.writeInt(groupID);
      cc.oos.writeObject(seriesName);
      cc.oos.flush();
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in removeImageSeries().", 2);
    } // end catch(Exception)
  } // end removeImageSeries(int, String, CollectionKey)

  /**
    Returns the multiview image of an image, filling in missing institution IDs of its slides.
   */
  public MultiviewImageSeries getMultiviewImage(int groupID, long imageID, CollectionKey ck)
  {
    MultiviewImageSeries series = null;

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(GET_MVI_SERIES);
      cc.oos.writeInt(groupID);
      cc.oos.writeLong(imageID);
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        series = (MultiviewImageSeries)cc.ois.readObject();
      }
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getMultiviewImage().", 2);
    } // end catch(Exception)

    if(series != null && series.slides != null)
    {
      for(int i = 0; i < series.slides.size(); i++)
      {
        MultiviewImageSlide slide = (MultiviewImageSlide)series.slides.elementAt(i);
        // Only slides without an institution ID are filled in. This block also runs after a failed
        // read, when series is null and it is skipped.
        if(slide.getInstitutionID() == null)
        {
          slide.setInstitutionID(ck.getInstitutionID());
        }
      } // end for
      return series;
    } // end if

    return series;
  } // end getMultiviewImage(int, long, CollectionKey)

  /**
    Returns the multiview images of a group, filling in missing institution IDs of their slides.
   */
  public Vector getMultiviewImages(int groupID, CollectionKey ck)
  {
    Vector multiviewImages = new Vector(0);

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(GET_MVI_SERIESES);
      cc.oos.writeInt(groupID);
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        multiviewImages = (Vector)cc.ois.readObject();
      }
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getMultiviewImages().", 2);
    } // end catch(Exception)

    if(multiviewImages != null)
    {
      for(int i = 0; i < multiviewImages.size(); i++)
      {
        MultiviewImageSeries series = (MultiviewImageSeries)multiviewImages.elementAt(i);
        for(int j = 0; j < series.slides.size(); j++)
        {
          MultiviewImageSlide slide = (MultiviewImageSlide)series.slides.elementAt(j);
          if(slide.getInstitutionID() == null)
          {
            slide.setInstitutionID(ck.getInstitutionID());
          }
        } // end for
      } // end for
      return multiviewImages;
    } // end if

    return multiviewImages;
  } // end getMultiviewImages(int, CollectionKey)

  public boolean saveMultiviewImage(MultiviewImageSeries series)
  {
    boolean results = false;

    try
    {
      CollectionConnection cc = getCollectionConnection(series);
      cc.oos.writeInt(SAVE_MVI_SERIES);
      cc.oos.writeObject(series);
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        results = cc.ois.readBoolean();
      }
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in saveMultiviewImage().", 2);
    } // end catch(Exception)

    return results;
  } // end saveMultiviewImage(MultiviewImageSeries)

  public boolean setMultiviewImage(MultiviewImageSeries series, boolean hasMultiview)
  {
    boolean results = false;

    try
    {
      CollectionConnection cc = getCollectionConnection(series);
      cc.oos.writeInt(SET_MVI_SERIES);
      cc.oos.writeInt(series.getGroupID());
      cc.oos.writeInt(series.getObjectID());
      cc.oos.writeLong(series.getImageID());
      cc.oos.writeBoolean(hasMultiview);
      cc.oos.writeObject(series.getInstitutionID());
      cc.oos.writeObject(series.getCollectionID());
      cc.oos.writeObject(series.getVCID());
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        results = cc.ois.readBoolean();
      }
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in setMultiviewImage().", 2);
    } // end catch(Exception)

    return results;
  } // end setMultiviewImage(MultiviewImageSeries, boolean)

  public boolean removeMultiviewImage(int groupID, int objectID, long imageID, CollectionKey ck)
  {
    boolean results = false;

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(REMOVE_MVI_SERIES);
      cc.oos.writeInt(groupID);
      cc.oos.writeInt(objectID);
      cc.oos.writeLong(imageID);
      cc.oos.writeObject(cc.tci.getInstitutionID());
      cc.oos.writeObject(cc.tci.getCollectionID());
      cc.oos.writeObject(cc.tci.getVCID());
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        results = cc.ois.readBoolean();
      }
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in deleteMultiviewImage().", 2);
    } // end catch(Exception)

    return results;
  } // end removeMultiviewImage(int, int, long, CollectionKey)

  public MultipageDocumentSeries getMultipageDocument(ObjectKey objectKey)
  {
    debugOut("Getting MPD " + objectKey.toKeyString() + ".");
    MultipageDocumentSeries series = null;

    try
    {
      CollectionConnection cc = getCollectionConnection(objectKey);
      cc.oos.writeInt(GET_MPD);
      cc.oos.writeInt(objectKey.getObjectID());
      cc.oos.writeLong(objectKey.getImageID());
      cc.oos.writeObject(objectKey.getInstitutionID());
      cc.oos.writeObject(objectKey.getCollectionID());
      cc.oos.writeObject(objectKey.getVCID());
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        series = (MultipageDocumentSeries)cc.ois.readObject();
      }
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getMultipageDocument(): " + exc, 2);
    } // end catch(Exception)

    return series;
  } // end getMultipageDocument(ObjectKey)

  /**
    Returns the ObjectDimension of an image, or an empty one if none was received.
   */
  public ObjectDimension getObjectDimension(long imageID, CollectionKey ck)
  {
    ObjectDimension dimension = new ObjectDimension();
    new ObjectDimension();

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      debugOut("Getting object dimension for image " + imageID);
      cc.oos.writeInt(GET_OBJ_DIMENSION);
      cc.oos.writeLong(imageID);
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        debugOut("Receiving data.");
        ObjectDimension received = (ObjectDimension)cc.ois.readObject();
        if(received != null)
        {
          dimension = received;
        }
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getObjectDimension(): " + exc, 2);
    } // end catch(Exception)

    return dimension;
  } // end getObjectDimension(long, CollectionKey)

  /**
    Returns the links of an image.  Image links to collections that are not
    connected are left out.
   */
  public Vector getLinks(CollectionKey ck, long imageID, Vector linkOptions)
  {
    Vector links = new Vector();

    try
    {
      CollectionConnection cc = getCollectionConnection(ck);
      cc.oos.writeInt(GET_LINKS);
      cc.oos.writeObject(ck.getInstitutionID());
      cc.oos.writeObject(ck.getCollectionID());
      cc.oos.writeObject(ck.getVCID());
      cc.oos.writeObject(linkOptions);
      cc.oos.writeLong(imageID);
      cc.oos.flush();

      Vector received = new Vector();
      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        received = (Vector)cc.ois.readObject();
      }

      for(int i = 0; i < received.size(); i++)
      {
        LinkData link = (LinkData)received.elementAt(i);
        if(link instanceof ImageLinkData)
        {
          ImageLinkData imageLink = (ImageLinkData)link;
          // An image link is kept only if its target collection is connected. Each dropped link
          // also logs a stack trace through getCollectionConnection.
          if(isConnectionGood(new CollectionKeyWrapper(imageLink.getLinkedImageInstitutionID(), imageLink.getLinkedImageCollectionID(), imageLink.getLinkedImageVCID())))
          {
            links.addElement(link);
          }
        }
        else
        {
          links.addElement(link);
        }
      } // end for
      return links;
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getLinks(): " + exc, 2);
    } // end catch(Exception)

    return links;
  } // end getLinks(CollectionKey, long, Vector)

  public boolean saveLink(LinkData link)
  {
    boolean results = false;

    try
    {
      CollectionConnection cc = getCollectionConnection(link);
      cc.oos.writeInt(SAVE_LINK);
      cc.oos.writeObject(link);
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        results = cc.ois.readBoolean();
      }
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in saveLink(): " + exc, 2);
    } // end catch(Exception)

    return results;
  } // end saveLink(LinkData)

  public boolean removeLink(LinkData link)
  {
    boolean results = false;

    try
    {
      CollectionConnection cc = getCollectionConnection(link);
      cc.oos.writeInt(REMOVE_LINK);
      cc.oos.writeObject(link.getInstitutionID());
      cc.oos.writeObject(link.getCollectionID());
      cc.oos.writeObject(link.getVCID());
      cc.oos.writeObject(link.getGroupName());
      cc.oos.writeObject(link.getGroupCodeKey());
      cc.oos.writeLong(link.getImageID());
      cc.oos.writeObject(link.getRegion());
      cc.oos.writeInt(link.getSaveLocation());
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        results = cc.ois.readBoolean();
      }
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in removeLink(): " + exc, 2);
    } // end catch(Exception)

    return results;
  } // end removeLink(LinkData)

  /**
    Returns the collection description data, or null if the server has none.
   */
  public Vector getDescriptionData(TrinityCollectionInfo tci)
  {
    Vector descriptionData = null;

    try
    {
      debugOut("Getting collection description data for [InstID: " + tci.getInstitutionID() + ", CollID: " + tci.getCollectionID() + ", VCID: " + tci.getVCID() + "].");
      CollectionConnection cc = getCollectionConnection(tci);
      cc.oos.writeInt(GET_DESC_DATA);
      cc.oos.writeObject(tci.getInstitutionID());
      cc.oos.writeObject(tci.getCollectionID());
      cc.oos.writeObject(tci.getVCID());
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        debugOut("Receiving data.");
        // A false flag means there is no description data, and no object follows it.
        if(cc.ois.readBoolean())
        {
          descriptionData = (Vector)cc.ois.readObject();
        }
        else
        {
          debugOut("Description data not found for collection " + tci.getCollectionID(), 2);
        }
      } // end if
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getDescriptionData().", 2);
    } // end catch(Exception)

    return descriptionData;
  } // end getDescriptionData(TrinityCollectionInfo)

  /**
    Returns the server properties of the first connection, with feature flags
    set to false where any other connection reports them false.
   */
  public Hashtable getServerProps()
  {
    debugOut("Retrieving server properties.");
    Hashtable serverProps = null;
    boolean firstConnection = true;

    try
    {
      for(Enumeration e = collectionConnections.elements(); e.hasMoreElements();)
      {
        CollectionConnection cc = (CollectionConnection)e.nextElement();
        Hashtable props = null;
        cc.oos.writeInt(GET_SERVER_PROPS);
        cc.oos.flush();

        if(waitForInput(cc) > 0)
        {
          props = (Hashtable)cc.ois.readObject();
          // The server's "Language" entry becomes the locale of this collection.
          cc.tci.setLocaleCollectionServer((Locale)props.get("Language"));
          Locale locale = cc.tci.getLocaleCollectionServer();
          debugOut("The tci locale for this collections is: " + locale, 3);
        } // end if

        // The first connection's properties are the base. Later connections can only switch
        // feature flags off, never on.
        if(firstConnection)
        {
          serverProps = props;
        }
        else
        {
          if(props.get("Implementation") != serverProps.get("Implementation"))
          {
            debugOut("Non-matching implementations", 2);
          }
          // Implementation and version differences are only logged.
          if(props.get("Version") != serverProps.get("Version"))
          {
            debugOut("Non-matching versions", 2);
          }
          if(props.get("LexiconTree") != serverProps.get("LexiconTree"))
          {
            debugOut("Non-matching LexiconTree", 2);
            if(props.get("LexiconTree").equals(new Boolean(false)))
            {
              serverProps.put("LexiconTree", new Boolean(false));
            }
          }
          if(props.get("FuzzyDate") != serverProps.get("FuzzyDate"))
          {
            debugOut("Non-matching FuzzyDate", 2);
            if(props.get("FuzzyDate").equals(new Boolean(false)))
            {
              serverProps.put("FuzzyDate", new Boolean(false));
              serverProps.put("FuzzyDateHelpText", "");
            }
            else if(serverProps.get("FuzzyDate").equals(new Boolean(true)) && props.get("FuzzyDateHelpText") != serverProps.get("FuzzyDateHelpText"))
            {
              debugOut("Non-matching FuzzyDateHelpText", 2);
            }
          }
          if(props.get("JTIP") != serverProps.get("JTIP"))
          {
            debugOut("Non-matching JTIP", 2);
            if(props.get("JTIP").equals(new Boolean(false)))
            {
              serverProps.put("JTIP", new Boolean(false));
            }
          }
          if(props.get("UCB_DB") != serverProps.get("UCB_DB"))
          {
            debugOut("Non-matching UCB_DB", 2);
            if(props.get("UCB_DB").equals(new Boolean(false)))
            {
              serverProps.put("UCB_DB", new Boolean(false));
            }
          }
          if(props.get("VirtualCollections") != serverProps.get("VirtualCollections"))
          {
            debugOut("Non-matching VirtualCollections", 2);
            if(props.get("VirtualCollections").equals(new Boolean(false)))
            {
              serverProps.put("VirtualCollections", new Boolean(false));
            }
          }
          if(props.get("ObjectsEditable") != serverProps.get("ObjectsEditable"))
          {
            debugOut("Non-matching ObjectsEditable", 2);
            if(props.get("ObjectsEditable").equals(new Boolean(false)))
            {
              serverProps.put("ObjectsEditable", new Boolean(false));
            }
          }
          if(props.get("CollectionConfiguration") != serverProps.get("CollectionConfiguration"))
          {
            debugOut("Non-matching versions", 2);
            if(props.get("CollectionConfiguration").equals(new Boolean(false)))
            {
              serverProps.put("CollectionConfiguration", new Boolean(false));
            }
          }
        } // end else
        firstConnection = false;
      } // end for
      return serverProps;
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in getServerProps(): " + exc, 2);
    } // end catch(Exception)

    return serverProps;
  } // end getServerProps()

  /**
    Sends the client version to every server.  Returns a VersionResult for each
    server that rejected the version.
   */
  public Vector verifyVersion(int majorVersion, int minorVersion, int revision)
  {
    debugOut("Verifying that client version is correct.");
    Vector versionResults = new Vector();

    try
    {
      for(Enumeration e = collectionConnections.elements(); e.hasMoreElements();)
      {
        CollectionConnection cc = (CollectionConnection)e.nextElement();
        cc.oos.writeInt(VERIFY_VERSION);
        cc.oos.writeInt(majorVersion);
        cc.oos.writeInt(minorVersion);
        cc.oos.writeInt(revision);
        cc.oos.flush();

        // A true reply means the version was accepted and nothing more follows. Only a false reply
        // is followed by the update details.
        if(waitForInput(cc) > 0 && !cc.ois.readBoolean())
        {
          // Both branches read the URL and then the message in the same order. Only the
          // isZipUpdate flag differs.
          boolean isZipUpdate = cc.ois.readBoolean();
          VersionResult result = new VersionResult();
          if(isZipUpdate)
          {
            result.isZipUpdate = true;
            result.suitableUpdateURL = (String)cc.ois.readObject();
            result.message = (String)cc.ois.readObject();
          }
          else
          {
            result.isZipUpdate = false;
            result.suitableUpdateURL = (String)cc.ois.readObject();
            result.message = (String)cc.ois.readObject();
          }
          result.tci = cc.tci;
          versionResults.addElement(result);
        } // end if
      } // end for
      return versionResults;
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in verifyVersion(): " + exc, 2);
    } // end catch(Exception)

    return versionResults;
  } // end verifyVersion(int, int, int)

  /**
    Tells every server to shut down.
   */
  public void shutdown()
  {
    debugOut("Shutdown server.");

    try
    {
      for(Enumeration e = collectionConnections.elements(); e.hasMoreElements();)
      {
        CollectionConnection cc = (CollectionConnection)e.nextElement();
        cc.oos.writeInt(SHUTDOWN);
        cc.oos.flush();
      }
      return;
    } // end try
    catch(Exception exc)
    {
      debugOut("Exception in shutdown().", 2);
    } // end catch(Exception)
  } // end shutdown()

  /**
    Returns the local address of the first connection's socket.
   */
  public String getLocalAddress()
  {
    String localAddr = null;
    InetAddress iaTmp = null;
    // With no connections, firstElement() throws NoSuchElementException. Callers that send this
    // address then end in their own catch.
    CollectionConnection cc = (CollectionConnection)collectionConnections.firstElement();
    // All servers are sent the first socket's local address, whichever connection the request goes
    // to.
    iaTmp = cc.connectSocket.getLocalAddress();

    if(iaTmp != null)
    {
      localAddr = iaTmp.getHostAddress();
    } // end if
    else
    {
      localAddr = "(none)";
    } // end else

    return localAddr;
  } // end getLocalAddress()

  /**
    This closes the connection to each of the collections.<br><br>
   */
  public void closeConnections()
  {
    byte counter;
    debugOut("Requesting close connection to all collections.");
    CollectionConnection cc = null;
    for(Enumeration e = collectionConnections.elements(); e.hasMoreElements();)
    {
      cc = (CollectionConnection)e.nextElement();
      if(cc.oos != null)
      {
        // Each connection has its own try, so one failed close does not stop the others from
        // closing.
        try
        {
          counter = 0;

          do
          {
            cc.oos.writeInt(CLOSE_CONNECTION);
          } while(++counter < 80);

          cc.oos.flush();
          debugOut("Closing socket.");
          cc.connectSocket.close();
        } // end try()
        catch(Exception exc)
        {
          debugOut("Exception in closeConnections(): " + exc, 2);
        } // end catch(Exception)
      } // end if()
    } // end for
  } // end closeConnections()

  /**
    Starts a session on every server.  Returns the collection infos of the servers
    that started one.<br><br>
   */
  public Vector startSessions()
  {
    UserGroupSessionResults myUserSession = new UserGroupSessionResults();
    Vector successfulTCIs = new Vector();
    CollectionConnection cc = null;

    for(Enumeration e = collectionConnections.elements(); e.hasMoreElements();)
    {
      cc = (CollectionConnection)e.nextElement();

      // This try is inside the loop, so one failing server does not keep sessions from starting on
      // the others.
      try
      {
        debugOut("Starting a session.", 3);
        cc.oos.writeInt(START_SESSION);
        cc.oos.writeObject(cc.tci.getSessionGroupName());
        cc.oos.writeObject(cc.tci.getSessionCodeKey());
        cc.oos.writeObject(getLocalAddress());
        cc.oos.flush();

        debugOut("Waiting for a response.", 3);
        if(waitForInput(cc) > 0)
        {
          myUserSession = (UserGroupSessionResults)cc.ois.readObject();

          // A connection counts as started only when the server set sessionStarted, and the
          // session results are kept on its tci.
          if((myUserSession != null) && myUserSession.sessionStarted)
          {
            cc.tci.sessionResults = myUserSession;
            successfulTCIs.addElement(cc.tci);
          } // end if
          else
          {
            debugOut("No available sessions on server.");
          } // end else
        } // end if
      } // end try()
      catch(Exception exc)
      {
        debugOut("Exception in startSessions(): " + exc, 2);
      } // end catch(Exception)
    } // end for(cc)

    return successfulTCIs;
  } // end startSessions()

  /**
    Ends the session started by startSessions() on every server.<br><br>
   */
  public void endSession()
  {
    for(Enumeration e = collectionConnections.elements(); e.hasMoreElements();)
    {
      CollectionConnection cc = (CollectionConnection)e.nextElement();
      try
      {
        debugOut("Ending session.", 3);
        cc.oos.writeInt(END_SESSION);
        cc.oos.writeObject(cc.tci.sessionGroupName);
        cc.oos.writeObject(cc.tci.sessionCodeKey);
        cc.oos.writeObject(getLocalAddress());
        cc.oos.flush();
      } // end try()
      catch(Exception exc)
      {
        debugOut("Exception in endSession(): " + exc, 2);
      } // end catch(Exception)
    } // end for(CollectionConnections)
  } // end endSession()

  public void sendKeepAlive()
  {
    CollectionConnection cc = null;
    try
    {
      for(Enumeration e = collectionConnections.elements(); e.hasMoreElements();)
      {
        cc = (CollectionConnection)e.nextElement();
        debugOut("Contacting collection server; keeping alive.", 3);
        cc.oos.writeInt(KEEP_ALIVE);
        cc.oos.writeObject(cc.tci.sessionGroupName);
        cc.oos.writeObject(cc.tci.sessionCodeKey);
        cc.oos.writeObject(getLocalAddress());
        cc.oos.flush();
      } // end for()
    } // end try()
    catch(Exception exc)
    {
      debugOut("Exception in keepAlive().", 2);
    } // end catch(Exception)
    return;
  } // end sendKeepAlive()

  /**
    Refreshes the data field mappings, sort field mappings and search criteria
    of the collection info from the server.
   */
  public void updateConfigurationInfo(TrinityCollectionInfo tci, String objectsTableName)
  {
    try
    {
      debugOut("Updating configuration info for " + tci.getCollectionName() + ".");
      CollectionConnection cc = getCollectionConnection(tci);

      cc.oos.writeInt(CONFIG_INFO_UPDATE);

      cc.oos.writeObject(tci.getInstitutionID());
      cc.oos.writeObject(tci.getCollectionID());
      cc.oos.writeObject(tci.getVCID());
      cc.oos.writeObject(objectsTableName);
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        debugOut("Receiving data.");
        Vector datafieldMappings = (Vector)cc.ois.readObject();
        Vector sortFieldMappings = (Vector)cc.ois.readObject();
        Vector searchCriteria = (Vector)cc.ois.readObject();

        tci.dataFieldMappings = datafieldMappings;
        tci.sortFieldMappings = sortFieldMappings;
        tci.setSearchCriteria(searchCriteria);
      }
    }
    catch(Exception e)
    {
      debugOut("Exception in updateConfigurationInfo()" + e + ".");
    }

    return;
  } // end updateConfigurationInfo(TrinityCollectionInfo, String)

  /**
    Gets the configuration of a collection from its server, then the user
    privileges for its profile.
   */
  public TrinityCollectionInfo getConfigurationInfo(TrinityCollectionInfo tci, String vocabulary)
  {
    TrinityCollectionInfo rqTci = tci;
    VirtualCollectionInfo vci = tci.getVCIReference();

    try
    {
      debugOut("Getting configuration info for " + tci.getCollectionName() + ".");
      CollectionConnection cc = getCollectionConnection(tci);

      // tci is written with its VCI reference cleared. The reference is restored right after the
      // write, and again on rqTci before returning.
      tci.clearVCIReference();

      cc.oos.writeInt(GET_CONFIG_INFO);
      cc.oos.writeObject(tci);
      cc.oos.writeObject(vocabulary);
      cc.oos.flush();

      tci.setVirtualCollection(vci);

      debugOut("Waiting for data.");

      if(waitForInput(cc) > 0)
      {
        debugOut("Receiving data.");

        // The server sends back a full TrinityCollectionInfo that replaces the caller's object.
        // Without a reply, rqTci stays the tci that was passed in.
        rqTci = (TrinityCollectionInfo)cc.ois.readObject();

        if(!rqTci.isInfoComplete())
        {
          debugOut("Configuration information not retreived properly.");
        }
      }

      // Get secondary vector: user privs
      debugOut("Getting user privs for profile " + rqTci.profileID + ", collection " + rqTci.collectionID);

      // These defaults stay at 0 when no privilege reply arrives, so every privilege below ends up
      // 0 or false.
      int[] myPrivs = new int[20];

      for(int i = 0; i < myPrivs.length; i++)
      {
        myPrivs[i] = 0;
      } // end for

      cc.oos.writeInt(GET_PRIVS);

      cc.oos.writeInt(rqTci.profileID);
      cc.oos.writeInt(rqTci.userCollection);
      cc.oos.flush();

      debugOut("Waiting for data.");

      if(waitForInput(1, 150000L, cc) > 0)
      {
        debugOut("Receiving data.");

        myPrivs = (int[])cc.ois.readObject();
      }
      else
      {
        debugOut("Did not receive privs from server.", 2);
      }

      // The array positions are fixed: 0 is export resolution, 1 is print resolution, 2 is object
      // editing, 3 is vocabulary editing. For a flag, only the value 1 means true.
      rqTci.exportMaxResolution = myPrivs[0];
      rqTci.printResolution = myPrivs[1];
      rqTci.objectEditorPriv = (myPrivs[2] == 1 ? true : false);
      rqTci.vocabEditorPriv = (myPrivs[3] == 1 ? true : false);
      // Servers may send shorter arrays. Positions 4 to 7 are used only if 8 or more entries
      // arrive, position 8 only with 9 or more, and position 9 only with 10 or more. Fields beyond
      // the array keep their earlier values.
      if(myPrivs.length >= 8)
      {
        rqTci.maxViewableSize = myPrivs[4];
        rqTci.htmlExportPriv = (myPrivs[5] == 1 ? true : false);
        rqTci.saveDBGroupsPriv = (myPrivs[6] == 1 ? true : false);
        rqTci.deleteDBGroupsPriv = (myPrivs[7] == 1 ? true : false);
      }
      if(myPrivs.length >= 9)
      {
        rqTci.mviPriv = (myPrivs[8] == 1 ? true : false);
      }
      if(myPrivs.length >= 10)
      {
        rqTci.linkPriv = (myPrivs[9] == 1 ? true : false);
      }
    }
    catch(Exception e)
    {
      debugOut("Exception in getConfigurationInfo()" + e + ".");
    }

    rqTci.setVirtualCollection(vci);

    return rqTci;
  } // end getConfigurationInfo(TrinityCollectionInfo, String)

  /**
    Adds a term to a vocabulary.<br><br>
    <b>PARAMETERS</b>
    <li> institutionID - The institution of the vocabulary.</li>
   */
  public void addVocabulary(String institutionID, String vocabulary, String vocabValue, CollectionKey ck)
  {
    debugOut("Adding vocabulary \"" + vocabValue + "\" to " + institutionID + "." + vocabulary);
    try
    {
      CollectionConnection cc = getCollectionConnection(ck);

      cc.oos.writeInt(ADD_VOCABULARY);
      cc.oos.writeObject(institutionID);
      cc.oos.writeObject(vocabulary);
      cc.oos.writeObject(vocabValue);
      cc.oos.flush();
    }
    catch(Exception exc)
    {
      debugOut("Exception in addVocabulary(): " + exc, 2);
    } // end catch(Exception)

    return;
  } // end addVocabulary(String, String, String, CollectionKey)

  /**
    Removes a term from a vocabulary.<br><br>
    <b>PARAMETERS</b>
    <li> institutionID - The institution of the vocabulary.</li>
   */
  public void removeVocabulary(String institutionID, String vocabulary, String vocabValue, CollectionKey ck)
  {
    debugOut("Removing vocabulary \"" + vocabValue + "\" from " + institutionID + "." + vocabulary);
    try
    {
      CollectionConnection cc = getCollectionConnection(ck);

      cc.oos.writeInt(REMOVE_VOCABULARY);
      cc.oos.writeObject(institutionID);
      cc.oos.writeObject(vocabulary);
      cc.oos.writeObject(vocabValue);
      cc.oos.flush();
    }
    catch(Exception exc)
    {
      debugOut("Exception in removeVocabulary(): " + exc, 2);
    } // end catch(Exception)

    return;
  } // end removeVocabulary(String, String, String, CollectionKey)

  protected static void debugOut(String outString)
  {
    // The single-argument form logs at level 3.
    Debug.debugOut("ISC" + ": " + outString, 3);
  } // end debugOut(String)

  protected static void debugOut(String outString, int level)
  {
    Debug.debugOut("ISC" + ": " + outString, level);
  } // end debugOut(String, int)

} // end class InsightSmartClient
