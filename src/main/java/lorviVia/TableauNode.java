package lorviVia;

import dorneTia.Formula;

import lorviVia.logics.ModalRules;

/**
 * This class represent a semantic tableau node, treated as a {@link java.lang.String labeled} relational {@link dorneTia.Formula formula/function}. 
 * A TableauNode is therefore an ordered couple {@literal <world/i, Formula/f>}.
 *
 */

public class TableauNode implements Comparable<TableauNode> {
	
	private String world;
	private Formula formula;
	
	/** <p>Generate a semantic tree node
	 * 
	 * @param w the String label
	 * @param f the Formula
	 * @throws NullPointerException always when a null argument is provided
	 */
	
	public TableauNode(String w, Formula f) {
		
		if ( w == null || f == null)
			throw new NullPointerException();
		else {
			this.formula = f;
			// World strings are copied in and copied again on every getWorld call, so callers
			// never share the stored label.
			this.world = new String(w);
		}
		
	}

	/** <p>Get the world (label) of this node
	 * 
	 * @return the label
	 */
	
	public String getWorld() {
		return new String(world);
	}

	/** <p>Get the modal formula associated to this node</p>
	 * 
	 * @return the modal formula
	 */
	
	public Formula getFormula() {
		return formula;
	}

	/** <p>Print this node to a string using the following format:</p>
	 * <p>[ world , formula ]</p>
	 */
	
	public String toString() {
		return new String("[ " + world + " , " +  formula + " ]");
	}

	/** <p>Check if this node is equal to the one given.</p>Two nodes are equal iff their label and their contained formula are equal. 
	 * 
	 * @param o the object to compare
	 * @return equality of the two nodes
	 */
	
	public boolean equals(Object o) {
		
		if ( o == null )
			return false;
		else if ( o instanceof TableauNode)
			return this.world.equals(((TableauNode) o).world) && this.formula.equals(((TableauNode) o).formula);
		else
			return false;
	
	}
	
	/** <p>Return the semantic tableau node hash</p>
	 * 
	 */
	
	public int hashCode() {
		int hash = 7;
		hash = 31 * hash + (null == world ? 0 : this.world.hashCode());
		hash = 31 * hash + (null == formula ? 0 : this.formula.hashCode());
		return hash;
	}

	/** <p>Compare two nodes expandability precedence. Nodes expandable by the generated tableau node rule come after
	 * all the others, beta expandable nodes come after the remaining ones.</p>
	 * 
	 * <p>This predicate is independent of the specific rule set; it performs
	 * a mere status check.</p>
	 * 
	 * 
	 * @param other the node to compare this instance to
	 * @return <code> -1 </code>iff this node precedes {@literal <other/>}, <code> +1 </code>
	 * when other precedes this node. Otherwise returns <code>0</code> if they are equals (and replaceable within priority with the respective order of invocation)
	 */
	
	public int compareTo(TableauNode other) {
		
		// The order is other nodes first, then beta-expandable nodes, then generated-node-rule
		// nodes. For example, a generator node compared with a beta node gives 1.
		boolean thisExpandableGenerator = ModalRules.isGeneratedTableauNodeRuleExpandable(this);
		boolean otherExpandableGenerator = ModalRules.isGeneratedTableauNodeRuleExpandable(other);
		boolean thisBetaExpandable = ModalRules.isBetaRuleExpandable(this.getFormula());
		boolean otherBetaExpandable = ModalRules.isBetaRuleExpandable(other.getFormula());
		
		if (thisExpandableGenerator) {
			// A 0 result does not mean equals. PriorityQueue breaks such ties in no fixed order,
			// so equal-priority nodes may come out in any order.
			if (otherExpandableGenerator)
				return 0;
			else
				return 1;
		} else {
			if (otherExpandableGenerator)
				return -1;
			else if (thisBetaExpandable) {
				if (otherBetaExpandable)
					return 0;
				else
					return 1;
			} else
				if (otherBetaExpandable)
					return -1;
				else
					return 0;
		}
	}
}
