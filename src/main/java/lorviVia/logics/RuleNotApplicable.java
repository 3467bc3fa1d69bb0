package lorviVia.logics;

/**
 * Thrown when a rule is given a node it does not apply to.
 */
public class RuleNotApplicable
	extends Exception
{
	/**
	 * @param message what the rule was given
	 */
	public RuleNotApplicable(String message)
	{
		super(message);
	}
}
