package dorneTia;

/**
 * A conjunction of two basic sub-formulas.
 *
 */
@SuppressWarnings("hiding")
public class FormulaAndNode extends FormulaBinaryNode {

    /**
     * Constructs a conjunction of the two basic sub-formulas.
     *
     * @param l The left hand side sub-formula.
     * @param r The right hand side sub-formula.
     */
    public FormulaAndNode(Formula l, Formula r) {
        super(l, r);
    }

    public FormulaAndNode(Formula l, Formula r, boolean isNegated) {
        super(l, r, isNegated);
    }

    /**
     * Renders the instance as <i>String</i> by a conventional infix notation
     * in respect of possibly imposed negation.
     *
     * @return the String representation of the two arguments separated by ampersand (&).
     */
    @Override
    public String toString() {
        // The leading ~ covers the whole parenthesised conjunction. For example, a negated p & q
        // renders as " ~ ( p & q )".
        return new String((negated ? " ~ " : "") + "( " + firstArgument.toString()
                + " & " + secondArgument.toString() + " )");
    }

    @Override
    public Formula negatedClone() {
        // Both arguments are deep-cloned, so the result shares no sub-tree with this node. Only
        // the top flag flips; the arguments keep their own negation.
        return new FormulaAndNode((Formula) firstArgument.clone(),
                (Formula) secondArgument.clone(),
                !negated);
    }

    @Override
    public Object clone() {
        return new FormulaAndNode((Formula) firstArgument.clone(),
                (Formula) secondArgument.clone(),
                negated);
    }

    @Override
    public boolean equals(Object n) {
        if (n == null) {
            return false;
        }
        if (n instanceof FormulaAndNode) {
            // Equality is structural and order-sensitive, so ( p & q ) does not equal ( q & p ).
            return this.negated == ((FormulaAndNode) n).negated
                    && firstArgument.equals(((FormulaAndNode) n).firstArgument)
                    && secondArgument.equals(((FormulaAndNode) n).secondArgument);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // The constant 23 separates conjunctions from the other node kinds, which use 19, 17, 13,
        // 31 and 7. The same constant marks a non-negated node.
        hash = 31 * hash + 23;
        hash = 31 * hash + (this.negated ? 0 : 23);
        hash = 31 * hash + (this.firstArgument == null ? 0 : this.firstArgument.hashCode());
        hash = 31 * hash + (this.secondArgument == null ? 0 : this.secondArgument.hashCode());
        return hash;
    }
}
