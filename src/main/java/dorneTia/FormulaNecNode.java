package dorneTia;

/**
 * An necessity operator statement about a basic formula.
 *
 */
public class FormulaNecNode extends FormulaUnaryNode {

    /**
     * Constructs a necessity claim of the basic formula.
     *
     * @param ch Any formula tree.
     */
    public FormulaNecNode(Formula ch) {
        super(ch);
    }

    public FormulaNecNode(Formula ch, boolean isNegated) {
        super(ch, isNegated);
    }

    /**
     * Renders the instance as <i>String</i> that uses box ([]) to
     * denote the necessity operator.
     *
     * @return the String representation of the actual formula preceded by
     *         a necessity operator.
     */
    @Override
    public String toString() {
        // The negation sits outside the box, so a negated node renders " ~ ( [] p )", meaning not
        // necessarily p.
        return new String((negated ? " ~ " : "") + "( [] " + argument.toString() + " )");
    }

    @Override
    public Formula negatedClone() {
        // The argument is deep-cloned and only the outer flag is inverted; the argument's own
        // negation is left as it was.
        return new FormulaNecNode((Formula) argument.clone(), !negated);
    }

    @Override
    public Object clone() {
        return new FormulaNecNode((Formula) argument.clone(), negated);
    }

    @Override
    public boolean equals(Object n) {
        if (n == null) {
            return false;
        }
        if (n instanceof FormulaNecNode) {
            // Equality needs the same node kind, the same outer flag and an equal argument.
            return this.negated == ((FormulaNecNode) n).negated
                    && argument.equals(((FormulaNecNode) n).argument);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // The constant 31 marks the necessity kind and a non-negated node in the hash.
        hash = 31 * hash + 31;
        hash = 31 * hash + (this.negated ? 0 : 31);
        hash = 31 * hash + (this.argument == null ? 0 : this.argument.hashCode());
        return hash;
    }
}
