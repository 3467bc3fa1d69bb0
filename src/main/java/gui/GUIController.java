package gui;

import formulaParsing.FormulaParser;
import formulaParsing.FormulaValidator;
import formulaParsing.MolleLexicalErrorException;
import formulaParsing.MolleSyntaxErrorException;

import dorneTia.Formula;

import java.io.StringReader;
import java.util.Hashtable;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import lorviVia.Model;
import lorviVia.Tableau;
import lorviVia.event.TableauAddNodeEvent;
import lorviVia.event.TableauBranchEvent;
import lorviVia.event.TableauClashEvent;
import lorviVia.event.TableauModificationEvent;
import lorviVia.event.TableauRootGenEvent;
import lorviVia.logics.KModalRules;
import lorviVia.logics.KTModalRules;

/**
 * A controller-class for the MolleView instance.
 *
 */
public class GUIController {

    /**
     * The unique, singleton, GUIController instance.
     */
    private static GUIController gcinstance = null;

    FormulaParser parser;
    FormulaValidator validator;
    /**
     * Maps a tableau location string to the tree node drawn for it. Root and branch events fill
     * it; add, branch and clash events look nodes up in it.
     */
    Hashtable<String, DefaultMutableTreeNode> tableauView;
    FramePropertyOptions frameProperties;
    Tableau tableau;
    JTree modelTree;
    DefaultTreeModel modelTreeModel;
    MolleView molleView;

    /**
     * Returns the plausible Kripke model example for the proven formula.
     * if no proving attempt has succeeded, will thrown an IllegalState exception
     * by the tableau.
     */
    public Model getProofExampleModel() throws IllegalStateException {
        // Nothing is caught here, so the tableau's IllegalStateException reaches the caller,
        // unlike the counter-example getter below.
        return tableau.getExampleModel();
    }

    /**
     * Returns the possible counter-example Kripke model for the unproven formula.
     */
    public Model getProofCounterExampleModel() throws IllegalStateException {
        try {
            // A null return means no counter-example model is available, so callers must check for
            // it.
            return tableau.getCounterExampleModel();
        } catch (IllegalStateException e) {
            // Tableau wasn't really closed
            return null;
        }

    }

    /**
     * Constructs the formula tree parser and validator.<br>
     * Initializes the settings for frame properties.
     */
    private GUIController() {
        parser = new FormulaParser();
        validator = new FormulaValidator();
        tableauView = new Hashtable<String, DefaultMutableTreeNode>();
        frameProperties = new FramePropertyOptions();
    }

    /**
     * Returns the singleton instance of this controller.
     *
     * @return GUIController
     */
    public static GUIController getInstance() {
        // Creation is lazy and unsynchronized; the first call fixes the instance for the rest of
        // the run.
        if (gcinstance == null) {
            gcinstance = new GUIController();
        }
        return gcinstance;
    }

    /**
     * Sets the interactive view for this controller.
     *
     * @param molleView the view to use with this controller.
     */
    public void setView(MolleView molleView) {
        this.molleView = molleView;
    }

    /**
     * Provides access to the interactive set of frame related properties.
     *
     * @return a <i>FramePropertyOptions</i> instance.
     */
    public FramePropertyOptions getFramePropertyOptions() {
        return frameProperties;
    }

    /**
     * Attempts to motivate the truth of the formula.
     *
     * @param formulaString a <i>String</i> representation of the formula
     * @param tableauTree   the tree that represents the tableau as it happens.
     */
    public boolean proveFormula(String formulaString, JTree tableauTree)
            throws MolleSyntaxErrorException, MolleLexicalErrorException {
        // This replaces any earlier tableau. Neither tableauView nor the given tree is cleared
        // first.
        this.initTableau(formulaString, tableauTree);

        // Run prover loops until fully branched
        int iters = 0;
        // The do-while runs at least one step, even if nothing remains to branch, and stops as
        // soon as proofStep returns false.
        do {
            iters++;
        } while (proofStep());
        // Only a closed tableau counts as proven; a tableau still open after the last step gives
        // false.
        if (tableau.isClosed()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Validates the correctness of formula syntax.
     *
     * @param formulaText complete formula text to check
     * @return true if formula syntax is correct,
     * false otherwise.
     */
    public boolean formulaSyntaxOK(String formulaText) {
        return validator.check(new StringReader(formulaText));
    }

    /**
     * Adapter method that uses the local structures to process the parser
     * results into the tableau.
     *
     * @param formulaText the text to interpret as a formula
     * @param tableauTree the <i>JTree</i> instance onto which the tableau is to be <i>rendered</i>
     */
    public void initTableau(String formulaText, JTree tableauTree)
            throws MolleSyntaxErrorException, MolleLexicalErrorException {
        // Parse formula, create new tableau
        FormulaParser parser = new FormulaParser(new StringReader(formulaText), false);
        Formula formula = parser.parse();

        // If T property, use KT rules
        // otherwise use minimal K rules
        if (frameProperties.hasReflexivity()) {
            // Both rule sets receive the same "." argument; only the rule class differs with the
            // reflexivity option.
            tableau = new Tableau(new KTModalRules("."), formula);
        } else {
            tableau = new Tableau(new KModalRules("."), formula);
        }

        // Set the tree where the modifications are modelled onto
        modelTree = tableauTree;
        // The cast requires a DefaultTreeModel, which is what a JTree gets from its standard
        // constructors. Any other model throws ClassCastException.
        modelTreeModel = (DefaultTreeModel) modelTree.getModel();

        // Handle the root node
        for (TableauModificationEvent e : tableau.pollLastModifications()) {
            handleModificationEvent(e);
        }
    }

    /**
     * Carries out a single proof attempt step for the currently active
     * tableau.
     */
    public boolean proofStep() {
        // Run single step, propagate modifications
        boolean moreBranchable = tableau.step();
        // Events are drained after every single step, so the tree and the proof log keep pace with
        // the tableau.
        for (TableauModificationEvent e : tableau.pollLastModifications()) {
            handleModificationEvent(e);
        }
        return moreBranchable;
    }

    /**
     * Depending on the instance type of modification event,
     * scrolls the <i>modelTree</i> to make the event nodes visible
     * and sets their text representation.
     */
    private void handleModificationEvent(TableauModificationEvent modEvent) {
        // Handle the root node
        if (modEvent instanceof TableauRootGenEvent) {
            // The root event adds no node; it only ties its location to the tree's existing root.
            // The early return also skips the proof-log line at the end.
            tableauView.put(((TableauRootGenEvent) modEvent).getLocation(),
                    (DefaultMutableTreeNode) modelTreeModel.getRoot());
            return;
        } else if (modEvent instanceof TableauAddNodeEvent) {
            // A formula added onto the branch
            TableauAddNodeEvent ev = (TableauAddNodeEvent) modEvent;
            // An unregistered location gives null here and then throws NullPointerException, so
            // the root or branch event for a location must be handled first.
            DefaultMutableTreeNode parentTrNode = tableauView.get(ev.getLocation());
            // The node is created with allowsChildren set to false, because a formula node is a
            // leaf and never gets children of its own.
            DefaultMutableTreeNode newNode =
                    new DefaultMutableTreeNode(ev.getArgument().toString(), false);

            modelTreeModel.insertNodeInto(newNode, parentTrNode,
                    parentTrNode.getChildCount());
            modelTree.scrollPathToVisible(new TreePath(newNode.getPath()));
        } else if (modEvent instanceof TableauBranchEvent) {
            // The branch is split in two
            TableauBranchEvent ev = (TableauBranchEvent) modEvent;
            DefaultMutableTreeNode parentTrNode = tableauView.get(ev.getLocation());
            // Branch nodes allow children and show their location string as the label.
            DefaultMutableTreeNode leftNode =
                    new DefaultMutableTreeNode(ev.getLeftBranch(), true);
            DefaultMutableTreeNode rightNode =
                    new DefaultMutableTreeNode(ev.getRightBranch(), true);

            // Both new locations are registered before drawing, so later events for either branch
            // find their node.
            tableauView.put(ev.getLeftBranch(), leftNode);
            tableauView.put(ev.getRightBranch(), rightNode);

            // Draw left branch
            modelTreeModel.insertNodeInto(leftNode, parentTrNode,
                    parentTrNode.getChildCount());
            modelTree.scrollPathToVisible(new TreePath(leftNode.getPath()));

            // Draw right branch
            modelTreeModel.insertNodeInto(rightNode, parentTrNode,
                    parentTrNode.getChildCount());
            modelTree.scrollPathToVisible(new TreePath(rightNode.getPath()));
        } else if (modEvent instanceof TableauClashEvent) {
            // Branch closed by a clash, append text
            TableauClashEvent ev = (TableauClashEvent) modEvent;
            DefaultMutableTreeNode trNode = tableauView.get(ev.getLocation());
            // The cast relies on a String label, which holds for every node this class creates.
            // Calling nodeChanged makes the tree repaint the new text.
            trNode.setUserObject(((String) trNode.getUserObject()) + " (Closed)");
            modelTreeModel.nodeChanged(trNode);
        }
        // Every event except the root event is logged. setView must have been called before
        // proving, or this throws NullPointerException.
        molleView.appendProofLog(modEvent.toString());
    }
}
