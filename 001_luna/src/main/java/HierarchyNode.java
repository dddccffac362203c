/*
 * Draws one row of a hierarchy tree as a Swing panel with a null layout. The row holds an
 * expand/collapse button or a leaf icon, then the node's name label, and, for non-leaf nodes on
 * servers without lexicon-tree support, a hidden child-search toggle. Clicks on the label go to
 * the owning Hierarchy, which selects the node or activates it. Clicks on the expand button ask
 * the Hierarchy to expand or collapse the branch, and setExpanded and setPartiallyExpanded swap
 * the button icons to match. Children are fetched lazily through getChildren, and addToChildren
 * merges them by node ID, comparing the loaded count with the total child count kept in the node
 * data.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HierarchyNode extends JPanel
    implements ActionListener, MouseListener
{
    /**
     * Each state has three icons: the normal icon, the rollover icon and the pressed icon. These
     * static fields call InsightConstants.main when the class is initialized, so that object must
     * exist before any HierarchyNode is created.
     */
    public static final ImageIcon PASSIVE_COLLAPSED_ICON =
        InsightConstants.main.createImage("images/passive-collapsed-tree-branch.gif");
    public static final ImageIcon ROLLOVER_COLLAPSED_ICON =
        InsightConstants.main.createImage("images/rollover-collapsed-tree-branch.gif");
    public static final ImageIcon SELECTED_COLLAPSED_ICON =
        InsightConstants.main.createImage("images/selected-collapsed-tree-branch.gif");

    public static final ImageIcon PASSIVE_EXPANDED_ICON =
        InsightConstants.main.createImage("images/passive-expanded-tree-branch.gif");
    public static final ImageIcon ROLLOVER_EXPANDED_ICON =
        InsightConstants.main.createImage("images/rollover-expanded-tree-branch.gif");
    public static final ImageIcon SELECTED_EXPANDED_ICON =
        InsightConstants.main.createImage("images/selected-expanded-tree-branch.gif");

    public static final ImageIcon PASSIVE_PARTIAL_EXPANDED_ICON =
        InsightConstants.main.createImage("images/passive-partially-expanded-tree-branch.gif");
    public static final ImageIcon ROLLOVER_PARTIAL_EXPANDED_ICON =
        InsightConstants.main.createImage("images/rollover-partially-expanded-tree-branch.gif");
    public static final ImageIcon SELECTED_PARTIAL_EXPANDED_ICON =
        InsightConstants.main.createImage("images/selected-partially-expanded-tree-branch.gif");

    public static final ImageIcon LEAF_ICON =
        InsightConstants.main.createImage("images/leaf-node-icon.gif");

    /**
     * Pixel gap placed between the icon, the label and the search button, both when positioning
     * them and when sizing the panel.
     */
    public static final int HORIZONTAL_SPACING = 4;
    /**
     * Set as the expand button's action command, but actionPerformed identifies the button by
     * event source, not by this string.
     */
    public static final String EXPAND_CONTROL_COMMAND = "expand-collapse-control";

    protected Hierarchy tree = null;
    protected HierarchyNode parentNode = null;
    protected HierarchyNodeData nodeData = null;              // data on system (ID, parentID, name etc)
    protected HierarchyNodeChildSearchButton childSearchButton;  // allows the user to check if we should search against all of this node's children
    /**
     * Zero for a root node; otherwise it is one more than the parent's depth, set in the
     * constructor.
     */
    protected int depth = 0;
    protected Vector children = null;                         // child HierarchyNodes of this node
    /**
     * Set true when the number of merged children equals the total child count in nodeData. While
     * false, getChildren queries the server again.
     */
    protected boolean childrenLoaded = false;                 // all children are loaded
    protected boolean expanded = false;
    /**
     * A partially expanded node shows only some of its children, the ones passed to
     * setPartiallyExpanded.
     */
    protected boolean partiallyExpanded = false;
    protected Vector partialChildNodes = null;                // child nodes given when the node was partially expanded

    protected JButton expandButton;
    protected JLabel nodeLabel;
    protected JLabel leafLabel;

    protected Color background;
    protected Color textColor;
    protected Font font;

    public HierarchyNode(HierarchyNodeData nodeData, Hierarchy tree, HierarchyNode parentNode, Color background, Color textColor, Font font) {
        this(nodeData, null, tree, parentNode, background, textColor, font);
    }

    /**
     * Creates the node
     * @param nodeData              contains information from the database node.
     * @param children              children of this node. Null if they are not loaded yet.
     */
    public HierarchyNode(HierarchyNodeData nodeData, Vector children, Hierarchy tree, HierarchyNode parentNode, Color background, Color textColor, Font font) {
        // There is no layout manager, so every child component is placed with explicit setLocation
        // and setSize calls.
        super(null);

        this.nodeData = nodeData;
        this.children = children;
        this.tree = tree;
        this.parentNode = parentNode;
        this.background = background;
        this.textColor = textColor;
        this.font = font;
        // A null or empty children vector counts as not loaded, so the first getChildren call
        // fetches the children. A non-empty vector counts as loaded even if it holds fewer entries
        // than the total child count.
        this.childrenLoaded = children != null && children.size() > 0;

        setLayout(null);

        nodeLabel = new JLabel(nodeData.getNodeName());
        nodeLabel.setBackground(background);
        nodeLabel.setForeground(textColor);
        nodeLabel.setFont(font);
        nodeLabel.setOpaque(true);
        // The label is fixed to the measured width of its text in the given font, so its size does
        // not change later.
        nodeLabel.setSize(MultilineLabel.computeStringWidth(font, nodeLabel.getText()), nodeLabel.getPreferredSize().height);
        nodeLabel.setPreferredSize(nodeLabel.getSize());
        nodeLabel.addMouseListener(this);

        int labelY = 0;

        if(parentNode != null) depth = parentNode.getDepth() + 1;

        // The taller of the icon and the label sits at y = 0, and the shorter is moved down by
        // half the height difference. For example, a 16-pixel icon and a 12-pixel label put the
        // label at y = 2, using integer division.
        if(isLeaf()) {
            leafLabel = new JLabel(LEAF_ICON);
            leafLabel.setSize(LEAF_ICON.getIconWidth(), LEAF_ICON.getIconHeight());
            leafLabel.setPreferredSize(leafLabel.getSize());
            leafLabel.setMinimumSize(leafLabel.getSize());
            add(leafLabel);
            if(leafLabel.getHeight() >= nodeLabel.getHeight()) {
                leafLabel.setLocation(0, 0);
                labelY = (leafLabel.getHeight() - nodeLabel.getHeight()) / 2;
            } else {
                leafLabel.setLocation(0, (nodeLabel.getHeight() - leafLabel.getHeight()) / 2);
            }
        } else {
            expandButton = createButton(
                EXPAND_CONTROL_COMMAND,
                PASSIVE_COLLAPSED_ICON,
                ROLLOVER_COLLAPSED_ICON,
                SELECTED_COLLAPSED_ICON,
                this);
            add(expandButton);

            if(expandButton.getHeight() >= nodeLabel.getHeight()) {
                expandButton.setLocation(0, 0);
                labelY = (expandButton.getHeight() - nodeLabel.getHeight()) / 2;
            } else {
                expandButton.setLocation(0, (nodeLabel.getHeight() - expandButton.getHeight()) / 2);
            }
        }
        add(nodeLabel);

        // The label's x position always uses the collapsed icon's width, even for leaf rows. For
        // example, a 9-pixel icon gives x = 9 + 4 = 13.
        nodeLabel.setLocation(PASSIVE_COLLAPSED_ICON.getIconWidth() + HORIZONTAL_SPACING, labelY);

        int searchButtonWidth = 0;
        // The isLeaf check means expandButton exists whenever this block runs, so its y position
        // can be used. The toggle starts on when the tree is in include-children mode, and stays
        // hidden until the node is selected.
        if(!InsightConstants.main.serverSupportsUcbLexiconTrees() &&
            !isLeaf()) {
            if(tree.hierarchyMode == Field.HIERARCHY_MODE_INCLUDE_CHILDREN)
                childSearchButton = new HierarchyNodeChildSearchButton(true);
            else
                childSearchButton = new HierarchyNodeChildSearchButton();

            childSearchButton.setLocation(nodeLabel.getX() + nodeLabel.getWidth() + HORIZONTAL_SPACING, expandButton.getY());
            childSearchButton.setVisible(false);
            add(childSearchButton);
            searchButtonWidth = childSearchButton.getWidth() + HORIZONTAL_SPACING;
        }

        setBackground(background);

        // The panel height is the taller of the label and the icon.
        setSize(PASSIVE_COLLAPSED_ICON.getIconWidth() + HORIZONTAL_SPACING + nodeLabel.getWidth() + searchButtonWidth,
            Math.max(nodeLabel.getHeight(), isLeaf() ? leafLabel.getHeight() : expandButton.getHeight()));
        // The computed size is fixed as both the preferred and minimum size. For example, a
        // 9-pixel icon, a 60-pixel label and a 16-pixel search button give a width of 9 + 4 + 60 +
        // 16 + 4 = 93.
        setPreferredSize(getSize());
        setMinimumSize(getSize());

        setVisible(true);
    }

    public int getNodeID() {
        return nodeData.getNodeID();
    }

    /**
     * Selecting the node swaps the label's text and background colours and shows the search
     * toggle. Deselecting restores the colours, hides the toggle and resets it to the tree's mode
     * default, so any choice made while the node was selected is dropped.
     */
    public void selectNode(boolean selected){
        if(selected) {
            nodeLabel.setBackground(textColor);
            nodeLabel.setForeground(background);
            if(childSearchButton != null)
                childSearchButton.setVisible(true);
        } else {
            nodeLabel.setBackground(background);
            nodeLabel.setForeground(textColor);
            if(childSearchButton != null) {
                childSearchButton.setOnStatus(tree.hierarchyMode == Field.HIERARCHY_MODE_INCLUDE_CHILDREN);
                childSearchButton.setVisible(false);
            }
        }
    }

    /**
     * Adds the "HNode: " prefix and uses debug level 2 when no level is given.
     */
    public static void debugOut(String message) {
        debugOut(message, 2);
    }

    public static void debugOut(String message, int debugLevel) {
        Debug.debugOut("HNode: " + message, debugLevel);
    }

    /*
     * Handle mouse input
     */
    public void mouseClicked(MouseEvent me){
        // Only clicks on the name label count. Every click selects the node, and the event whose
        // click count is 2 also activates it.
        if(me.getSource() == nodeLabel) {
            tree.setSelectedNode(this);
            if(me.getClickCount() == 2)
                tree.nodeActivated(this);
        }
    }

    public void mousePressed(MouseEvent mouseEvent) {
    }

    public void mouseReleased(MouseEvent me){
    }

    public void mouseEntered(MouseEvent me){
    }

    public void mouseExited(MouseEvent me){
    }

    /*
     * Access methods
     */
    public int getDepth() {
        return depth;
    }

    public boolean isRoot() {
        if (parentNode != null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A node without node data is treated as a leaf. Otherwise the answer depends on the node
     * data's child count being greater than zero.
     */
    public boolean isLeaf() {
        if (nodeData != null) {
            return nodeData.isLeaf();
        } else {
            // without node data the node is treated as a leaf
            return true;
        }
    }

    public boolean isExpanded() {
        return(expanded);
    }

    /*
     * Affects the view state of the node
     */
    public void setExpanded(boolean b) {
        // This works only on non-leaf nodes, because only they create expandButton. It also clears
        // the partial state but keeps partialChildNodes.
        expanded = b;
        if(b) {
            expandButton.setIcon(PASSIVE_EXPANDED_ICON);
            expandButton.setRolloverIcon(ROLLOVER_EXPANDED_ICON);
            expandButton.setPressedIcon(SELECTED_EXPANDED_ICON);
        } else {
            expandButton.setIcon(PASSIVE_COLLAPSED_ICON);
            expandButton.setRolloverIcon(ROLLOVER_COLLAPSED_ICON);
            expandButton.setPressedIcon(SELECTED_COLLAPSED_ICON);
        }
        this.partiallyExpanded = false;
    }

    /**
     * Fetches the raw child records, has the tree turn them into HierarchyNode objects, and stores
     * a non-empty result's size as the new total child count before merging. Doing nothing for
     * leaves or when there is no tree leaves children unchanged.
     */
    protected void loadChildren() {
        Vector itemVector;

        if(isLeaf() == false && tree != null)
        {
            itemVector = HierarchyUtilities.getNodeChildren(this);

            itemVector = tree.convertToNodes(itemVector, this);

            if (itemVector != null && itemVector.size() > 0)
            {
                nodeData.setTotalChildCount(itemVector.size());
            }

            addToChildren(itemVector);
        }
    }

    /**
     * Returns null for leaves. For non-leaves it can still return null when no tree is set and no
     * children were ever given.
     */
    public Vector getChildren() {
        if(isLeaf() == false) {
            if(childrenLoaded == false) {
                loadChildren();
            }
            return children;
        }
        return null;
    }

    public boolean isChildLoaded( int nodeID ) {
        HierarchyNode node = getChild(nodeID);

        if(node == null) {
            return false;
        }

        return true;
    }

    public boolean areChildrenLoaded() {
        return(childrenLoaded);
    }

    /**
     * Linear scan by node ID through the children loaded so far. Returns null for a leaf, when no
     * children are loaded, or when no child has that ID.
     */
    public HierarchyNode getChild( int nodeID ) {
        int index;
        HierarchyNode node;

        if(isLeaf())
            return null;

        if(children == null)
        {
            return null;
        }
        else
        {
            for(index = 0; index < children.size(); ++index)
            {
                node = (HierarchyNode) children.elementAt(index);
                if(node.getNodeID() == nodeID) {
                    return ( node );
                }
            }
        }

        return ( null );
    }

    public boolean isPartiallyExpanded() {
        return( partiallyExpanded );
    }

    public Vector getPartialChildNodes() {
        if(partiallyExpanded)
            return(partialChildNodes);
        else
            return(null);
    }

    /**
     * Merges the given nodes into the children. If they account for every child, for example 10 of
     * 10, the node becomes fully expanded, which clears the partial flag again. With 3 of 10 it
     * shows the partial icons instead. Passing false or a null list only updates the stored fields
     * and leaves the icons alone.
     */
    public void setPartiallyExpanded(boolean b, Vector childNodes) {
        partiallyExpanded = b;
        partialChildNodes = childNodes;

        if(partiallyExpanded && partialChildNodes != null) {
            addToChildren(partialChildNodes);

            if(getTotalChildCount() == partialChildNodes.size()) {
                setExpanded(true);
            } else {
                expandButton.setIcon(PASSIVE_PARTIAL_EXPANDED_ICON);
                expandButton.setRolloverIcon(ROLLOVER_PARTIAL_EXPANDED_ICON);
                expandButton.setPressedIcon(SELECTED_PARTIAL_EXPANDED_ICON);
                expanded = false;
            }
        }
    }

    /**
     * Does the search include all children?
     * @return true if yes, false if not. False if this has no button.
     */
    public boolean searchAllChildren() {
        if(childSearchButton != null) {
            return(childSearchButton.getOnStatus());
        }
        return(false);
    }

    public HierarchyNodeData getNodeData() {
        return(nodeData);
    }

    public String getNodeName() {
        return ( nodeData.getNodeName() );
    }

    public int getTotalChildCount() {
        return ( nodeData.getTotalChildCount() );
    }

    /**
     * Children are kept unique by node ID. When an incoming node's ID is already present, the
     * caller's list entry is replaced by the existing node, so callers keep working with the
     * instances already in the tree. A null list still creates an empty children vector but leaves
     * childrenLoaded unchanged.
     */
    protected void addToChildren(Vector newList) {
        int index;
        HierarchyNode node;
        HierarchyNode existingNode;

        if(children == null) {
            children = new Vector();
        }

        if(newList != null)
        {
            for(index = 0; index < newList.size(); ++index)
            {
                node = (HierarchyNode) newList.elementAt(index);
                existingNode = getChild(node.getNodeID());
                if(existingNode == null) {
                    children.addElement(node);
                } else {
                    // Force the pre-existing node to be at this index
                    newList.setElementAt(existingNode, index);
                }
            }
            // For example, a total count of 5 with 5 merged children marks the children as loaded,
            // while 4 leaves them marked as not loaded.
            childrenLoaded = getTotalChildCount() == children.size();
        }
    }

    public String toString() {
        if(nodeData != null)
            return(nodeData.getNodeName());
        else
            return("undefined");
    }

    /**
     * Toggles the branch through the tree. Leaves and nodes without a tree ignore the click.
     */
    public void expandButtonClicked() {
        if(isLeaf() == false)
        {
            if ( tree != null)
            {
                if(isExpanded()) {
                    tree.collapseBranch(this);
                } else {
                    tree.expandBranch(this);
                }
            }
        }
    }

    public void actionPerformed(ActionEvent ae) {
        if(ae.getSource() == expandButton) {
            expandButtonClicked();
        }
    }

    /**
     * Builds a transparent, borderless button that shows only its icon, sized exactly to the
     * normal icon. The disabled icon is the same as the normal icon.
     */
    protected JButton createButton(String cmd, ImageIcon button, ImageIcon rollover, ImageIcon pressed, ActionListener listener) {
        JButton newButton = new JButton(button);
        newButton.setOpaque(false);
        newButton.setBorderPainted(false);
        newButton.setFocusPainted(false);
        newButton.setContentAreaFilled(false);
        newButton.setMargin(new Insets(0, 0, 0, 0));

        // keep button size the same, even when disabled
        newButton.setPressedIcon(pressed);
        newButton.setRolloverIcon(rollover);
        newButton.setDisabledIcon(button);
        newButton.setActionCommand(cmd);
        newButton.addActionListener(listener);
        newButton.setSize(button.getIconWidth(), button.getIconHeight());
        newButton.setPreferredSize(newButton.getSize());
        newButton.setMinimumSize(newButton.getSize());

        return(newButton);
    }
}
