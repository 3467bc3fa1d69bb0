package dorneTia;

/**
 * A disjunction of two basic sub-formulas.
 *
 */
@SuppressWarnings("hiding")
public class FormulaOrNode extends FormulaBinaryNode {

    /**
     * Constructs a disjunction of the two basic sub-formulas.
     *
     * @param l The left hand side sub-formula.
     * @param r The right hand side sub-formula.
     */
    public FormulaOrNode(Formula l, Formula r) {
        super(l, r);
    }

    public FormulaOrNode(Formula l, Formula r, boolean isNegated) {
        super(l, r, isNegated);
    }

    /**
     * Renders the instance as <i>String</i> by a conventional infix notation
     * in respect of possibly imposed negation.
     *
     * @return the String representation of the two arguments separated by vertical line (|).
     */
    @Override
    public String toString() {
        // The ~ prefix applies to the whole parenthesised disjunction. For example, a negated p |
        // q renders as " ~ ( p | q )".
        return new String((negated ? " ~ " : "") + "( " + firstArgument.toString()
                + " | " + secondArgument.toString() + " )");
    }

    @Override
    public Formula negatedClone() {
        // Deep-clones both sides so the result is independent of this tree. Only the outer flag is
        // inverted.
        return new FormulaOrNode((Formula) firstArgument.clone(),
                (Formula) secondArgument.clone(),
                !negated);
    }

    @Override
    public Object clone() {
        return new FormulaOrNode((Formula) firstArgument.clone(),
                (Formula) secondArgument.clone(),
                negated);
    }

    @Override
    public boolean equals(Object n) {
        if (n == null) {
            return false;
        }
        if (n instanceof FormulaOrNode) {
            // Equality is structural and order-sensitive, so ( p | q ) does not equal ( q | p ).
            return this.negated == ((FormulaOrNode) n).negated
                    && firstArgument.equals(((FormulaOrNode) n).firstArgument)
                    && secondArgument.equals(((FormulaOrNode) n).secondArgument);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // The constant 17 separates disjunctions from the other connectives and marks a
        // non-negated node.
        hash = 31 * hash + 17;
        hash = 31 * hash + (this.negated ? 0 : 17);
        hash = 31 * hash + (this.firstArgument == null ? 0 : this.firstArgument.hashCode());
        hash = 31 * hash + (this.secondArgument == null ? 0 : this.secondArgument.hashCode());

        return hash;
    }
}
