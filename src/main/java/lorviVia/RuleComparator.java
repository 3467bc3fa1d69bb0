package lorviVia;

import java.util.Comparator;

import lorviVia.logics.ModalRules;

/**
 * The default comparator of rules.
 * Allows rule ordering by a given priority system.
 */
class RuleComparator
	implements Comparator<TableauNode>
{
	/**
	 * Compares two formulae by priority
	 * @param firstNode
	 * @param secondNode
	 * @return negative if the first is lower than the second, and so on
	 * 
	 */
	public int compare(TableauNode firstNode, TableauNode secondNode)
	{
		// Expand modal formulae last
		boolean firstIsModal = ModalRules.isGeneratedTableauNodeRuleExpandable(firstNode);
		// The modal test is checked before the beta test, so a node that passes both counts as
		// modal.
		boolean secondIsModal = ModalRules.isGeneratedTableauNodeRuleExpandable(secondNode);
		boolean firstIsBeta = ModalRules.isBetaRuleExpandable(firstNode.getFormula());
		boolean secondIsBeta = ModalRules.isBetaRuleExpandable(secondNode.getFormula());
		
		if(firstIsModal)
		{
			if(secondIsModal)
				return 0;
			
			// Positive puts the first node after the second. An ascending sort therefore yields
			// other nodes first, then beta, then modal.
			return 1;
		}
		else if(secondIsModal)
			return -1;
		
		// Expand beta rules after the remaining ones
		if(firstIsBeta)
		{
			if(secondIsBeta)
				return 0;
			
			return 1;
		}
		else if(secondIsBeta)
			return -1;
		
		// All remaining formulae are equal
		return 0;
	}
}
