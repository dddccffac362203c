import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * A <code>Hierarchy</code> allows users to navigate through a collection using a hierarchy structure. The hierarchy consists of a number of <code>HierarchyNode</code>s, a <code>JScrollPane</code> and an optional <code>HierarchyAncillarySearchPanel</code>.
 * 
 * @see HierarchyNode
 * @see HierarchyAncillarySearchPanel
 */
public class Hierarchy extends JPanel {

  public static final int VERTICAL_SPACING = 2;

  /**
   * A reference to the main gui interface of this hierarchy.
   */
  protected GroupWorkspace main = null;

  /**
   * The name of this hierarchy.
   */
  protected String hierarchyName;

  /**
   * An optional ancillary search panel that can be used with this hierarchy.
   */
  protected HierarchyAncillarySearchPanel ancillarySearchPanel = null;

  /**
   * <code>Vector</code> of nodes at the top level of this hierarchy.
   */
  protected Vector rootNodes;

  /**
   * The panel in which the nodes are present.
   */
  protected JPanel treePanel;

  /**
   * The scroller for this hierarchy.
   */
  protected JScrollPane treeScroller;

  /**
   * The currently selected node of the hierarchy.
   */
  protected HierarchyNode currentSelectedNode = null;

  /**
   * <code>Vector</code> of top level nodes.
   */
  protected Vector topLevelNodes;

  /**
   * Background colour of all the nodes.
   */
  protected Color background;

  /**
   * Foreground colour of all the nodes.
   */
  protected Color foreground;

  /**
   * Font to use for each node's label.
   */
  protected Font font;

  /**
   * Width of hierarchy.
   */
  protected int width;

  /**
   * Height of hierarchy.
   */
  protected int height;

  /**
   * The mode - either just the hierarchy that the current selection is part of or all hierarchies.
   */
  protected int hierarchyMode = Field.HIERARCHY_MODE_CURRENT_ONLY;

  /**
   * Callback method for a hierarchy node that has been activated.
   * 
   * @param activatedNode The node that has been activated.
   */
  public void nodeActivated(HierarchyNode activatedNode) {
    // main is null when the six-argument constructor is used, so activating a node then starts no
    // search.
    if (main != null)
      main.searchByHierarchyProcessNode(activatedNode);
  }

  /**
   * Create a hierarchy with the specified node data. This <code>Hierarchy</code> should just be used when a custom ancillary tab has been specified instead of one of the existing field ones. This is because we don't have a reference to the gui so we can't do any searching.
   * 
   * @see Hierarchy
   * 
   * @param topLevelNodes <code>Vector</code> of <code>HierarchyNodeData</code>.
   * @param background Background colour.
   * @param foreground Foreground colour.
   * @param font Font to be used.
   * @param width The desired width of the hierarchy.
   * @param height The desired height of the hierarchy.
   */
  public Hierarchy(Vector topLevelNodes,
                   Color background,
                   Color foreground,
                   Font font,
                   int width,
                   int height) {
    this(topLevelNodes, null, background, foreground, font, width, height);
  }

  /**
   * Create a hierarchy with the specified node data.
   * 
   * @param topLevelNodes <code>Vector</code> of <code>HierarchyNodeData</code>.
   * @param main <code>GroupWorkspace</code>.
   * @param background Background colour.
   * @param foreground Foreground colour.
   * @param font Font to be used.
   * @param width The desired width of the hierarchy.
   * @param height The desired height of the hierarchy.
   */
  public Hierarchy(Vector topLevelNodes,
                   GroupWorkspace main,
                   Color background,
                   Color foreground,
                   Font font,
                   int width,
                   int height) {
    this(topLevelNodes,
         main,
         background,
         foreground,
         font,
         width,
         height,
         Field.HIERARCHY_MODE_CURRENT_ONLY);
  }

  /**
   * Create a hierarchy with the specified node data.
   * 
   * @param topLevelNodes <code>Vector</code> of <code>HierarchyNodeData</code>.
   * @param main <code>GroupWorkspace</code>.
   * @param background Background colour.
   * @param foreground Foreground colour.
   * @param font Font to be used.
   * @param width The desired width of the hierarchy.
   * @param height The desired height of the hierarchy.
   * @param mode Indicates whether or not the search will be restricted or not.
   */
  public Hierarchy(Vector topLevelNodes,
                   GroupWorkspace main,
                   Color background,
                   Color foreground,
                   Font font,
                   int width,
                   int height,
                   int mode) {
    this.main = main;
    this.background = background;
    this.foreground = foreground;
    this.font = font;
    this.width = width;
    this.height = height;
    hierarchyMode = mode;

    // With a null layout the scroller is placed only by the setBounds call below, and the
    // preferred and minimum sizes are pinned to width x height.
    setLayout(null);
    setBackground(background);
    setOpaque(true);
    setSize(width, height);
    setPreferredSize(getSize());
    setMinimumSize(getSize());

    // With no nodes, treePanel, treeScroller, rootNodes and hierarchyName stay null, and the
    // methods that use them cannot be called.
    if ((topLevelNodes == null) || topLevelNodes.isEmpty()) {
      debugOut("Top level nodes invalid.");
    }
    else {
      HierarchyNodeData tempNode;
      HierarchyNode tl;

      // Get the hierarchy name.
      hierarchyName = ((HierarchyNodeData)topLevelNodes.firstElement()).getHierarchyName();

      // Create the panel for the tree branches.
      treePanel = new JPanel(new HierarchyLayout(HierarchyNode.PASSIVE_COLLAPSED_ICON.getIconWidth(),
                                                 VERTICAL_SPACING));

      // Create the root nodes of th tree,
      rootNodes = new Vector(topLevelNodes.size());

      // Root nodes have no parent and are added to rootNodes and treePanel in the same order as
      // topLevelNodes. The hierarchy name comes from the first node only.
      for (int i = 0; i < topLevelNodes.size(); i++) {
        tempNode = (HierarchyNodeData)topLevelNodes.elementAt(i);

        // Create and add the root node.
        tl = new HierarchyNode(tempNode, this, null, background, foreground, font);

        rootNodes.addElement(tl);
        treePanel.add(tl);
      }

      // Set the panel background and opaqueness.
      treePanel.setBackground(background);
      treePanel.setOpaque(true);

      treePanel.doLayout();

      // Create the hierarchy scroller.
      treeScroller = new JScrollPane(treePanel,
                                     JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                     JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      treeScroller.setBorder(new EmptyBorder(0, 0, 0, 0));

      // Smooth scrolling.
      treeScroller.getVerticalScrollBar().setUnitIncrement(CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);
      treeScroller.getHorizontalScrollBar().setUnitIncrement(CollectionConfiguration.SCROLL_SPEED_COEFFICIENT);

      treeScroller.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);

      // Add the hierarchy scroller to the panel.
      add(treeScroller);
      treeScroller.setBounds(0, 0, width, height);

      treeScroller.doLayout();
    }
  }

  /**
   * Mark the given node as being the currently selected node.
   * 
   * @param newSelectedNode The node that is to become the new selected node of the hierarchy.
   */
  public void setSelectedNode(HierarchyNode newSelectedNode) {
    // A null or already selected node is ignored, so selectNode and the ancillary panel are called
    // only on an actual change.
    if (newSelectedNode == null) {
      // do nothing
    }
    else if (currentSelectedNode == newSelectedNode) {
      // do nothing
    }
    else {
      // Unmark the old selected node.
      if (currentSelectedNode != null)
        currentSelectedNode.selectNode(false);

      newSelectedNode.selectNode(true);
      currentSelectedNode = newSelectedNode;

      if (ancillarySearchPanel != null)
        ancillarySearchPanel.nodeSelected(newSelectedNode);
    }
  }

  /**
   * Get the currently selected node of this hierarchy.
   * 
   * @return The selected node of this hierarchy.
   */
  public HierarchyNode getSelectedNode() {
    return currentSelectedNode;
  }

  /**
   * Remove all child nodes from the given node. The other nodes may still be expanded.
   * 
   * @param nodeToCollapse Parent node to have all its child nodes removed.
   */
  public void collapseBranch(HierarchyNode nodeToCollapse) {
    collapseBranch(nodeToCollapse, true);
  }

  /**
   * Get the name of this hierarchy.
   * 
   * @return The name of this hierarchy.
   */
  public String getHierarchyName() {
    return hierarchyName;
  }

  /**
   * Remove all child nodes from the given node. The other nodes may still be expanded.
   * 
   * @param nodeToCollapse Parent node to have all its child nodes removed.
   * @param performLayoutAndRepaint If set then the treePanel will perform a doLayout() and the gui will be
   *        repainted. This should only be set to false iff collapseBranch is being called from
   *        expandToNode().
   */
  public void collapseBranch(HierarchyNode nodeToCollapse,
                             boolean performLayoutAndRepaint) {
    Component[] nodes;

    // Get all of the nodes in the hierarchy.
    nodes = treePanel.getComponents();

    // treePanel holds every displayed node as one flat list in display order, with each node's
    // displayed descendants directly after it and deeper than it. A node that is not displayed
    // leaves everything unchanged, including its expanded flag.
    int idx = findNodePosition(nodes, nodeToCollapse);
    HierarchyNode hn;

    if (idx > -1) {
      // Now remove all children that have deeper depth than the given node.
      for (int i = idx + 1; i < nodes.length; i++) {
        hn = (HierarchyNode)nodes[i];

        // The first node at the same or a shallower depth ends the branch. For depths 1, 2, 3, 2,
        // 1, collapsing the first node removes the next three.
        if (hn.getDepth() <= nodeToCollapse.getDepth())
          break;

        // Removing while looping works because the loop walks the array taken before it, not the
        // live panel.
        treePanel.remove(hn);
      }

      // Set the parent such that it isn't expanded.
      nodeToCollapse.setExpanded(false);

      // expandToNode passes false to batch several collapses and leaves layout to the final
      // expandBranch call.
      if (performLayoutAndRepaint) {
        // Do the layout and then repaint the gui.
        treePanel.doLayout();
        treeScroller.invalidate();
        treeScroller.validate();
        treeScroller.repaint();
      }
    }
  }

  /**
   * This method is used when a hierarchy needs to send back the list of nodes that are children of the selected node. The method will create the correct <code>HierarchyNode</code> for every entry in the input list.
   * 
   * @param originalNodes Collection of <code>HierarchyNodeData</code>s that are child nodes of the currently selected node of this <code>Hierarchy</code>
   * @param parentNode The node just above the level of these nodes.
   * 
   * @see HierarchyNode
   */
  public Vector convertToNodes(Vector originalNodes, HierarchyNode parentNode) {
    // A null list or parent gives null, and an empty list gives an empty Vector.
    if ((originalNodes == null) || (parentNode == null))
      return null;

    Vector newNodes = new Vector();

    for (int i = 0; i < originalNodes.size(); i++) {
      newNodes.addElement(new HierarchyNode((HierarchyNodeData)originalNodes.elementAt(i),
                                            this,
                                            parentNode,
                                            background,
                                            foreground,
                                            font));
    }

    return newNodes;
  }

  /**
   * Partially expand the given node, thereby displaying the first level of every branch on and beneath the
   * given node.
   * 
   * @param nodeToPartiallyExpand The node that is to be partially expanded.
   */
  public void partiallyExpandBranch(HierarchyNode nodeToPartiallyExpand) {
    expandBranch(nodeToPartiallyExpand, true);
  }

  /**
   * All debugging output should be handled this way - easier to see what's going on. Currently prepends 'Hierarchy: ' to all outgoing debug messages.
   * 
   * @param message Message to output.
   */
  public static void debugOut(String message) {
    // Messages are printed at debug level 2 by default.
    debugOut(message, 2);
  }

  /**
   * All debugging output should be handled this way - easier to see what's going on. Currently prepends 'Hierarchy: ' to all outgoing debug messages.
   * 
   * @param message Message to output.
   * @param depth Debugging level at which message will be printed.
   */
  public static void debugOut(String message, int depth) {
    Debug.debugOut("Hierarchy: " + message, depth);
  }

  /**
   * Set the <code>HierarchyAncillarySearchPanel</code> with which this <code>Hierarchy</code> is associated.
   * 
   * @param ancillarySearchPanel The associated ancillary <code>Tab</code>.
   */
  public void setAncillarySearchPanel(HierarchyAncillarySearchPanel ancillarySearchPanel) {
    this.ancillarySearchPanel = ancillarySearchPanel;
  }

  /**
   * This should be called when an expandToNode search has completed. This will set the colours of the nodes involved; the selected node and its ancestor nodes; and it will display all top-level nodes and partially expand branches that lead to the selected node.
   * 
   * @param path The list of <code>HierarchyNodeData</code> along the path to the selected node.
   * @param target The selected node.
   */
  public void expandToNode(Vector path, HierarchyNodeData target) {
    if ((path == null) || (target == null))
      return;

    // The path of nodes leading to the selected node.
    Vector selectedNodes;

    // Make an array of all of the node datas.
    HierarchyNodeData[] data = new HierarchyNodeData[path.size()];
    path.copyInto(data);

    // Search for the position of the selected node in the array.
    int targetPos = -1;
    // Searched from the end, so if an ID appears twice the later entry is the target. Entries
    // after the target are shown as its children.
    for (int i = data.length - 1; i >= 0; i--) {
      if (data[i].getNodeID() == target.getNodeID()) {
        targetPos = i;
        break;
      }
    }

    // The node has to exist in the array.
    if (targetPos > -1) {
      selectedNodes = new Vector();

      // The path is resolved from the first root node only, with data[0] looked up among its
      // children, so rootNodes must be non-empty.
      HierarchyNode root = (HierarchyNode)rootNodes.firstElement();
      HierarchyNode selected = root;
      HierarchyNode tempParent = root;
      HierarchyNode newParent;

      // Collect the nodes along the path, creating any that don't exist yet.
      for (int i = 0; i <= targetPos; i++) {
        newParent = tempParent.getChild(data[i].getNodeID());

        if (newParent != null) {
          if (newParent.isExpanded()) {
            // An already expanded node on the path is collapsed without layout so it can be
            // redisplayed showing only the path.
            collapseBranch(newParent, false);
          }

          selectedNodes.addElement(newParent);
          tempParent = newParent;
        }
        else {
          // A node missing from its parent is created with the previous path node as parent.
          newParent = new HierarchyNode(data[i],
                                        this,
                                        tempParent,
                                        background,
                                        foreground,
                                        font);
          selectedNodes.addElement(newParent);
          tempParent = newParent;
        }

        // If this is the selected node then remember the object for later.
        if (i == targetPos)
          selected = newParent;
      }

      // Partially expand each expanded node so that they appear correctly when the tree is regenerated.
      HierarchyNode parent;
      // Each path node except the last is partially expanded to show just the next path node. For
      // A, B, C, A shows B and B shows C.
      for (int i = 0; i < selectedNodes.size() - 1; i++) {
        parent = (HierarchyNode)selectedNodes.elementAt(i);
        tempParent = (HierarchyNode)selectedNodes.elementAt(i + 1);

        Vector temp = new Vector();
        temp.addElement(tempParent);

        parent.setPartiallyExpanded(true, temp);
      }

      // Expand any nodes beneath the currently selected node.
      if (!selected.isExpanded()) {
        // Get all of the nodes after the last node in the tree path.
        Vector remainingNodes = new Vector();

        // For path A, B, C, x, y with target C, x and y become C's partial children.
        for (int i = targetPos + 1; i < data.length; i++) {
          remainingNodes.addElement(data[i]);
        }

        // Create HierarchyNode objects for the remaining nodes and set the
        // selected nodes as being partially expanded.
        if (remainingNodes.size() > 0) {
          // A leaf has no nodes underneath.
          Vector newNodes = convertToNodes(remainingNodes, selected);
          selected.setPartiallyExpanded(true, newNodes);
        }
      }

      // Removes everything currently displayed below the root before its partial children are
      // replaced.
      if (root.isExpanded() || root.isPartiallyExpanded())
        collapseBranch(root, false);

      // Now partially expand to reveal the first node in the selected nodes.
      Vector veryTemp = new Vector();
      veryTemp.addElement(selectedNodes.firstElement());
      root.setPartiallyExpanded(true, veryTemp);

      // Now partially expand the root node to reveal all of the expanded nodes.
      partiallyExpandBranch(root);
      setSelectedNode(selected);
    }
    else {
      debugOut("expandToNode(), requested node not found.");
    }
  }

  /**
   * Attempt to expand the root node so that all nodes that are beneath it either expanded or partially
   * expanded will be displayed.
   * 
   * @param root The node to be expanded.
   * @param nodeList The list of all nodes that have to be added to the screen.
   * @param expandFull If set then the root will always be fully expanded, regardless of it's current state.
   */
  private void expandNode(HierarchyNode root,
                          Vector nodeList,
                          boolean expandFull) {
    if (nodeList == null)
      nodeList = new Vector();

    if (root != null) {
      // Nodes are added in pre-order, which gives the parent-then-descendants order that
      // collapseBranch relies on.
      nodeList.addElement(root);

      // A leaf cannot be expanded.
      if (!root.isLeaf()) {
        // Partial children take precedence over full children. expandFull applies only to the top
        // call, so descendants are listed fully only if they are expanded themselves.
        if (root.isPartiallyExpanded()) {
          Vector parentsChildren = root.getPartialChildNodes();
          if (parentsChildren != null) {
            for (int i = 0; i < parentsChildren.size(); i++) {
              expandNode((HierarchyNode)parentsChildren.elementAt(i),
                         nodeList,
                         false);
            }
          }
        }
        else if (root.isExpanded() || expandFull) {
          Vector parentsChildren = root.getChildren();
          if (parentsChildren != null) {
            for (int i = 0; i < parentsChildren.size(); i++) {
              expandNode((HierarchyNode)parentsChildren.elementAt(i),
                         nodeList,
                         false);
            }
          }
        }
      }
    }
  }

  /**
   * Fully expand the given node, thereby displaying all level of every branch on and beneath the given node.
   * 
   * @param nodeToFullyExpand The node that is to be fully expanded.
   */
  public void expandBranch(HierarchyNode nodeToFullyExpand) {
    expandBranch(nodeToFullyExpand, false);
  }

  /**
   * Expand the given node, thereby displaying all level of every branch on and beneath the given node.
   * 
   * @param nodeToExpand The node that is to be expanded.
   * @param partialExpandOnly If set then the given node will not be set to be expanded after this method is
   *        called.
   */
  public void expandBranch(HierarchyNode nodeToExpand, boolean partialExpandOnly) {
    int idx = findNodePosition(treePanel.getComponents(), nodeToExpand);

    if (idx > -1) {
      // A full expand first removes the partial children from the panel and clears the partial
      // state, so expandNode lists the full children instead.
      if (!partialExpandOnly && nodeToExpand.isPartiallyExpanded()) {
        // Remove the children that are displayed.
        Vector children = nodeToExpand.getPartialChildNodes();

        if (children != null) {
          for (int i = 0; i < children.size(); i++) {
            treePanel.remove((HierarchyNode)children.elementAt(i));
          }
        }

        nodeToExpand.setPartiallyExpanded(false, null);
      }

      // Check if the node to expand is the last one.
      if (idx == (treePanel.getComponentCount() - 1)) {
        idx = -1;
      }

      // Get the list of all nodes to be contained in the selected branch.
      Vector nodeList = new Vector();
      expandNode(nodeToExpand, nodeList, true);

      // Start at 1 because the first node is nodeToExpand itself, which is already in the panel.
      for (int i = 1; i < nodeList.size(); i++) {
        // Element i of nodeList goes to idx + i, directly after the node. With idx 3, elements 1
        // and 2 land at 4 and 5.
        if (idx > -1)
          treePanel.add((HierarchyNode)nodeList.elementAt(i), (idx + i));
        else
          treePanel.add((HierarchyNode)nodeList.elementAt(i));
      }

      // Partial expansion leaves the expanded flag untouched, so partiallyExpandBranch does not
      // mark the node expanded.
      if (!partialExpandOnly)
        nodeToExpand.setExpanded(true);

      // Do the layout and then repaint the gui.
      treePanel.doLayout();
      treeScroller.invalidate();
      treeScroller.validate();
      treeScroller.repaint();

      // Force the display to update now.
      Insight.repaintImmediately();
    }
  }

  /**
   * Find the position (i.e. index) of the given node in the branch panel. If the node is not member of the panel then -1 is returned.
   * 
   * @param allNodes The list of nodes to compare to.
   * @param searchNode The node to be searched for.
   * 
   * @return The index of <code>searchNode</code> in <code>allNodes</code>.
   */
  private int findNodePosition(Object[] allNodes, HierarchyNode searchNode) {
    for (int i = 0; i < allNodes.length; i++) {
      // Compared by identity, not equals().
      if (allNodes[i] == searchNode)
        return i;
    }

    return -1;
  }
}
