package dorneTia;

/**
 * An equality of two basic sub-formulas.
 *
 */
@SuppressWarnings("hiding")
public class FormulaIffNode extends FormulaBinaryNode {

    /**
     * Constructs an equality of the two basic sub-formulas.
     *
     * @param l The left hand side sub-formula.
     * @param r The right hand side sub-formula.
     */
    public FormulaIffNode(Formula l, Formula r) {
        super(l, r);
    }

    public FormulaIffNode(Formula l, Formula r, boolean isNegated) {
        super(l, r, isNegated);
    }

    /**
     * Renders the instance as <i>String</i> by a conventional infix notation
     * in respect of possibly imposed negation.
     *
     * @return the String representation of the two arguments separated by equality (<=>).
     */
    @Override
    public String toString() {
        // The leading ~ negates the whole equivalence. For example, a negated p <=> q renders as "
        // ~ ( p <=> q )".
        return new String((negated ? " ~ " : "") + "( " + firstArgument.toString()
                + " <=> " + secondArgument.toString() + " )");
    }

    @Override
    public Formula negatedClone() {
        // Both sides are deep-cloned, so the new node shares nothing with this one. Only the
        // top-level flag is inverted.
        return new FormulaIffNode((Formula) firstArgument.clone(),
                (Formula) secondArgument.clone(),
                !negated);
    }

    @Override
    public Object clone() {
        return new FormulaIffNode((Formula) firstArgument.clone(),
                (Formula) secondArgument.clone(),
                negated);
    }

    @Override
    public boolean equals(Object n) {
        if (n == null) {
            return false;
        }
        if (n instanceof FormulaIffNode) {
            // The comparison is order-sensitive: ( p <=> q ) and ( q <=> p ) are not equal, even
            // though they are logically the same.
            return this.negated == ((FormulaIffNode) n).negated
                    && firstArgument.equals(((FormulaIffNode) n).firstArgument)
                    && secondArgument.equals(((FormulaIffNode) n).secondArgument);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // The constant 19 marks the equivalence kind and also a non-negated node. Keep it distinct
        // from the other connectives' constants.
        hash = 31 * hash + 19;
        hash = 31 * hash + (this.negated ? 0 : 19);
        hash = 31 * hash + (this.firstArgument == null ? 0 : this.firstArgument.hashCode());
        hash = 31 * hash + (this.secondArgument == null ? 0 : this.secondArgument.hashCode());
        return hash;
    }
}
