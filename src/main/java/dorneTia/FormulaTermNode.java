package dorneTia;

/**
 * A lexical atom of a formula tree.
 *
 */
public class FormulaTermNode extends Formula {

    /**
     * The lexical name of the expression.
     */
    String proposition;

    /**
     * Constructs a non-negated term formula instance.
     *
     * @param t The identifier.
     */
    public FormulaTermNode(String t) {
        // The name is stored as given, without checks. The negated flag comes from Formula's
        // default, which is false.
        this.proposition = t;
    }

    /**
     * Constructs a term formula instance, specifying explicitly whether
     * the atom should be negated.
     *
     * @param t         The identifier.
     * @param isNegated Determines whether the atom should be negated.
     */
    public FormulaTermNode(String t, boolean isNegated) {
        super(isNegated);
        this.proposition = t;
    }

    @Override
    public String toString() {
        // Unlike compound nodes, an atom renders without spaces or parentheses, for example "~p".
        return new String((negated ? "~" : "") + proposition);
    }

    @Override
    public Formula negatedClone() {
        // The new String gives the clone its own name object. Since equals compares text, the copy
        // still equals the original apart from negation.
        return new FormulaTermNode(new String(proposition), !negated);
    }

    @Override
    public Object clone() {
        return new FormulaTermNode(new String(proposition), negated);
    }

    @Override
    public boolean equals(Object n) {
        if (n == null) {
            return false;
        }
        if (n instanceof FormulaTermNode) {
            // Atoms match only when both the negation flag and the exact name text agree.
            return this.negated == ((FormulaTermNode) n).isNegated() && proposition.equals(((FormulaTermNode) n).getProposition());
        } else {
            return false;
        }
    }

    public String getProposition() {
        return proposition;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Here 7 marks a non-negated atom, mixed with the name's String hash.
        hash = 31 * hash + (this.negated ? 0 : 7);
        hash = 31 * hash + (this.proposition == null ? 0 : this.proposition.hashCode());
        return hash;
    }
}
