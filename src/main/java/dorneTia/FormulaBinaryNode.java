package dorneTia;

/**
 * A two-argument connective formula abstraction.
 *
 */
@SuppressWarnings("hiding")
public abstract class FormulaBinaryNode extends Formula {

    /**
     * The left hand side sub-formula.
     */
    protected Formula firstArgument;
    /**
     * The right hand side sub-formula.
     */
    protected Formula secondArgument;

    /**
     * Constructs a non-negated <i>FormulaBinaryNode</i> with the given two arguments.
     *
     * @param l The left hand side sub-formula tree.
     * @param r The right hand side sub-formula tree.
     */
    public FormulaBinaryNode(Formula l, Formula r) {
        // Arguments are kept by reference; only clone and negatedClone copy them. Null is accepted
        // here, but toString, clone and equals dereference both arguments.
        this.firstArgument = l;
        this.secondArgument = r;
        this.negated = false;
    }

    /**
     * Constructs a <i>FormulaBinaryNode</i> with the given two arguments, specifying
     * whether the node is to be negated.
     *
     * @param l         The left hand side sub-formula tree.
     * @param r         The right hand side sub-formula tree.
     * @param isNegated Determines whether the node is to be negated.
     */
    public FormulaBinaryNode(Formula l, Formula r, boolean isNegated) {
        // Subclasses use this from negatedClone and clone to carry the flipped or kept flag onto
        // the new node.
        this.firstArgument = l;
        this.secondArgument = r;
        this.negated = isNegated;
    }

    /**
     * Returns the left hand side sub-formula of the binary connective.
     *
     * @return The left hand sub-formula.
     */
    public Formula getFirstArgument() {
        // This returns the stored sub-tree itself, not a copy.
        return this.firstArgument;
    }

    /**
     * Returns the right hand side sub-formula of the binary connective.
     *
     * @return The right hand sub-formula.
     */
    public Formula getSecondArgument() {
        return this.secondArgument;
    }
}
