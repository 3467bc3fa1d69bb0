package dorneTia;

/**
 * A possibility operator statement about a basic formula.
 *
 */
public class FormulaPosNode extends FormulaUnaryNode {

    /**
     * Constructs a possibility claim of the basic formula.
     *
     * @param ch Any formula tree.
     */
    public FormulaPosNode(Formula ch) {
        super(ch);
    }

    public FormulaPosNode(Formula ch, boolean isNegated) {
        super(ch, isNegated);
    }

    /**
     * Renders the instance as <i>String</i> that uses diamond (&lt;&gt;) to
     * denote the possibility operator.
     *
     * @return the String representation of the actual formula preceded by
     *         a possibility operator.
     */
    @Override
    public String toString() {
        // The negation sits outside the diamond, so a negated node renders " ~ ( <> p )", meaning
        // not possibly p.
        return new String((negated ? " ~ " : "") + "( <> " + argument.toString() + " )");
    }

    @Override
    public Formula negatedClone() {
        // The argument is deep-cloned and only the outer flag is inverted.
        return new FormulaPosNode((Formula) argument.clone(), !negated);
    }

    @Override
    public Object clone() {
        return new FormulaPosNode((Formula) argument.clone(), negated);
    }

    @Override
    public boolean equals(Object n) {
        if (n == null) {
            return false;
        }
        if (n instanceof FormulaPosNode) {
            // Equality needs the same node kind, the same outer flag and an equal argument.
            return this.negated == ((FormulaPosNode) n).negated
                    && argument.equals(((FormulaPosNode) n).argument);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // The hash uses 7 for the kind and 5 for a non-negated node. Any change must stay
        // consistent with equals, which compares the flag and the argument.
        hash = 31 * hash + 7;
        hash = 31 * hash + (this.negated ? 0 : 5);
        hash = 31 * hash + (this.argument == null ? 0 : this.argument.hashCode());
        return hash;
    }
}
