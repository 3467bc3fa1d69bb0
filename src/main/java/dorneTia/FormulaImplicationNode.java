package dorneTia;

/**
 * An implication of two basic sub-formulas.
 *
 */
@SuppressWarnings("hiding")
public class FormulaImplicationNode extends FormulaBinaryNode {

    /**
     * Constructs an implication of the two basic sub-formulas.
     *
     * @param l The left hand side sub-formula (antecedents).
     * @param r The right hand side sub-formula (consequents).
     */
    public FormulaImplicationNode(Formula l, Formula r) {
        super(l, r);
    }

    public FormulaImplicationNode(Formula l, Formula r, boolean isNegated) {
        super(l, r, isNegated);
    }

    /**
     * Renders the instance as <i>String</i> by a conventional infix notation
     * in respect of possibly imposed negation.
     *
     * @return the String representation of the two arguments separated by right arrow (=>).
     */
    @Override
    public String toString() {
        // The ~ applies to the whole implication, not to the antecedent. For example, a negated p
        // => q renders as " ~ ( p => q )".
        return new String((negated ? " ~ " : "") + "( " + firstArgument.toString()
                + " => " + secondArgument.toString() + " )");
    }

    @Override
    public Formula negatedClone() {
        // Deep-clones both sides and inverts only this node's flag; the antecedent and consequent
        // keep their own negation.
        return new FormulaImplicationNode((Formula) firstArgument.clone(),
                (Formula) secondArgument.clone(),
                !negated);
    }

    @Override
    public Object clone() {
        return new FormulaImplicationNode((Formula) firstArgument.clone(),
                (Formula) secondArgument.clone(),
                negated);
    }

    @Override
    public boolean equals(Object n) {
        if (n == null) {
            return false;
        }
        if (n instanceof FormulaImplicationNode) {
            // Argument order matters here both logically and for equality: ( p => q ) never equals
            // ( q => p ) unless p equals q.
            return this.negated == ((FormulaImplicationNode) n).negated
                    && firstArgument.equals(((FormulaImplicationNode) n).firstArgument)
                    && secondArgument.equals(((FormulaImplicationNode) n).secondArgument);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // The constant 13 tags implications and non-negated nodes, keeping their hashes apart from
        // those of other connectives with the same arguments.
        hash = 31 * hash + 13;
        hash = 31 * hash + (this.negated ? 0 : 13);
        hash = 31 * hash + (this.firstArgument == null ? 0 : this.firstArgument.hashCode());
        hash = 31 * hash + (this.secondArgument == null ? 0 : this.secondArgument.hashCode());
        return hash;
    }
}
