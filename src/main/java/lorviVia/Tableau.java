package lorviVia;

import dorneTia.Formula;

import java.util.ArrayList;

import lorviVia.event.TableauModificationEvent;
import lorviVia.logics.ModalRules;

/**
 * The semantic tableau mechanism for the Molle library.
 * Uses a tableau tree and contains satisfiability checking algorithms.
 */
public class Tableau
{
	TableauBranch root;
	
	public Tableau(ModalRules rule, Formula targetFormula)
	{
		// The root target is the negation of the original formula
		Formula rootFormula = targetFormula.negatedClone();
		// The tableau refutes the negation: if every branch closes, the original formula is valid,
		// and an open branch describes a counterexample.
		TableauNode rootNode = new TableauNode("1", rootFormula);
		this.root = new TableauBranch(rule, rootNode, null, false);
	}
	
	/**
	 * Performs one suggested tableau step, possibly breaking
	 * an inner tableau into sub-tableaus.
	 * @return the result of the root branch step
	 */
	public boolean step()
	{
		return root.step();
	}
	
	/**
	 * Polls the latest modifications of the tableau.
	 * @return the modification events reported by the root
	 */
	public ArrayList<TableauModificationEvent> pollLastModifications()
	{
		return root.pollLastModifications();
	}
	
	/**
	 * Checks whether the tableau has been closed
	 * @return true iff the root is marked as closed.
	 */
	public boolean isClosed()
	{
		return root.isClosed();
	}
	
	/**
	 * Extracts a counter-example model from this tableau.
	 * If the tableau is closed, this method throws.
	 * @return the model built from the longest open path
	 */
	public Model getCounterExampleModel()
	throws IllegalStateException
	{
		// A closed root means the formula is valid, so no counterexample can exist.
		if(root.isClosed())
			throw new IllegalStateException("No counterexamples exist for valid formulae!");
		
		// Every branch on the path is merged into one model, in path order.
		ArrayList<TableauBranch> infiniteModel = root.getLongestOpenPath();
		return new Model(infiniteModel);
	}

	// Builds a model from the longest closed path, or null if there is none
	public Model getExampleModel()
	{
		// Null when the root has no closed path; callers must check before use.
		ArrayList<TableauBranch> finiteModel = root.getLongestClosedPath();
		if(finiteModel==null){
			return null;		
		}
		else{
			return new Model(finiteModel);	
		}
		
	}
}
