package dorneTia;

/**
 * A representation of a basic <i>Formula</i> used throughout the program.
 * It allows any component of a proof to abstractly get the <i>instance of
 * the interface</i> type and obtain methods for receiving the canonical
 * <i>String</i> representation of the formula and, if needed, a negated
 * instance of the original formula.
 *
 */
public abstract class Formula implements Cloneable {

    /**
     * Determines whether this instance is a negated formula.
     */
    protected boolean negated = false;

    /**
     * A field reserved for the components that evaluate the truth value of
     * the formula in a possible world they live in.
     */
    protected String world;

    /**
     * Constructs a non-negated <i>Formula</i> instance.
     */
    public Formula() {
        // A new formula always starts non-negated; a subclass that needs a negated node must pass
        // the flag through the other constructor or set the field itself.
        this.negated = false;
    }

    /**
     * Constructs a <i>Formula</i> instance, specifying explicitly whether
     * the formula is to be negated.
     *
     * @param isNegated Determines whether the formula is to be negated.
     */
    public Formula(boolean isNegated) {
        // Negation is a flag on the node, not a separate wrapper node. Flipping it twice gives
        // back an unnegated node, as each negatedClone does.
        this.negated = isNegated;
    }

    /**
     * Determines whether this instance is a negated formula.
     *
     * @return <ul>
     * <li><i>true</i> if the instance is to be interpreted as negated,</li>
     * <li><i>false</i> otherwise</li>
     * </ul>
     */
    public boolean isNegated() {
        // This reports only this node's own flag. Sub-formulas carry their own negation
        // independently.
        return negated;
    }

    /**
     * Constructs an opposite of this formula.
     *
     * @return A negated formula instance.
     */
    public abstract Formula negatedClone();

    /**
     * Constructs a deep copy of this formula.
     *
     * @return An object instance that is independent of any previously given
     * copy references but semantically identical to this instance.
     */
    @Override
    public abstract Object clone();
}
