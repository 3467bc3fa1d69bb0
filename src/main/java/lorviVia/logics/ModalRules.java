package lorviVia.logics;

import dorneTia.Formula;
import dorneTia.FormulaAndNode;
import dorneTia.FormulaBinaryNode;
import dorneTia.FormulaIffNode;
import dorneTia.FormulaImplicationNode;
import dorneTia.FormulaNecNode;
import dorneTia.FormulaOrNode;
import dorneTia.FormulaPosNode;
import dorneTia.FormulaUnaryNode;

import java.util.ArrayList;
import java.util.Set;

import lorviVia.TableauNode;

/**
 * The tableau rules of a modal logic. The logics differ in their accessibility relation, read off
 * the world labels: the k-th world generated from world w is labelled w, separator, k.
 */
public abstract class ModalRules
{
	/**
	 * The separator of world label parts
	 */
	protected String separator;
	
	/**
	 * @param separator the separator of world label parts
	 */
	public ModalRules(String separator)
	{
		this.separator = separator;
	}
	
	/**
	 * Checks whether a formula is a conjunction: A &amp; B, ~(A | B), ~(A =&gt; B)
	 * @param f the formula
	 * @return true iff the alpha rule applies
	 */
	public static boolean isAlphaRuleExpandable(Formula f)
	{
		return f instanceof FormulaAndNode && !f.isNegated()
			|| (f instanceof FormulaOrNode || f instanceof FormulaImplicationNode) && f.isNegated();
	}
	
	/**
	 * Checks whether a formula is a disjunction: A | B, ~(A &amp; B), A =&gt; B, A &lt;=&gt; B, ~(A &lt;=&gt; B)
	 * @param f the formula
	 * @return true iff the beta rule applies
	 */
	public static boolean isBetaRuleExpandable(Formula f)
	{
		return f instanceof FormulaBinaryNode && !isAlphaRuleExpandable(f);
	}
	
	/**
	 * Checks whether a node makes a new world: &lt;&gt;A, ~[]A
	 * @param node the node
	 * @return true iff the world generator rule applies
	 */
	public static boolean isTableauNodeGeneratorRuleExpandable(TableauNode node)
	{
		Formula f = node.getFormula();
		return f instanceof FormulaPosNode && !f.isNegated() || f instanceof FormulaNecNode && f.isNegated();
	}
	
	/**
	 * Checks whether a node applies to every accessible world: []A, ~&lt;&gt;A
	 * @param node the node
	 * @return true iff the generated tableau nodes rule applies
	 */
	public static boolean isGeneratedTableauNodeRuleExpandable(TableauNode node)
	{
		return node.getFormula() instanceof FormulaUnaryNode && !isTableauNodeGeneratorRuleExpandable(node);
	}
	
	/**
	 * Checks the accessibility relation
	 * @param world the world to reach
	 * @param fromWorld the world to start from
	 * @return true iff world is accessible from fromWorld
	 */
	public abstract boolean isAccessible(String world, String fromWorld);
	
	/**
	 * Expands a conjunction in its world
	 * @param node the node to expand
	 * @return the two conjuncts
	 * @throws RuleNotApplicable if the node is no conjunction
	 */
	public ArrayList<TableauNode> alphaRuleExpand(TableauNode node)
	throws RuleNotApplicable
	{
		if(!isAlphaRuleExpandable(node.getFormula()))
			throw new RuleNotApplicable("No alpha rule for " + node);
		
		FormulaBinaryNode f = (FormulaBinaryNode) node.getFormula();
		Formula first = f.getFirstArgument();
		if(f instanceof FormulaOrNode)
			first = first.negatedClone();
		Formula second = f.isNegated() ? f.getSecondArgument().negatedClone() : f.getSecondArgument();
		return pair(node.getWorld(), first, second);
	}
	
	/**
	 * Expands a disjunction in its world
	 * @param node the node to expand
	 * @return the two disjuncts, the left branch first
	 * @throws RuleNotApplicable if the node is no disjunction
	 */
	public ArrayList<TableauNode> betaRuleExpand(TableauNode node)
	throws RuleNotApplicable
	{
		if(!isBetaRuleExpandable(node.getFormula()))
			throw new RuleNotApplicable("No beta rule for " + node);
		
		FormulaBinaryNode f = (FormulaBinaryNode) node.getFormula();
		Formula first = f.getFirstArgument();
		Formula second = f.getSecondArgument();
		if(f instanceof FormulaIffNode)
		{
			Formula otherSecond = f.isNegated() ? second : second.negatedClone();
			second = f.isNegated() ? second.negatedClone() : second;
			return pair(node.getWorld(), new FormulaAndNode(first, second),
				new FormulaAndNode(first.negatedClone(), otherSecond));
		}
		if(f.isNegated() || f instanceof FormulaImplicationNode)
			first = first.negatedClone();
		if(f.isNegated())
			second = second.negatedClone();
		return pair(node.getWorld(), first, second);
	}
	
	/**
	 * Expands a possibility in a new world
	 * @param node the node to expand
	 * @param generatedWorlds the worlds already in use
	 * @return the one node of the new world
	 * @throws RuleNotApplicable if the node makes no new world
	 */
	public ArrayList<TableauNode> worldGeneratorRuleExpand(TableauNode node, Set<String> generatedWorlds)
	throws RuleNotApplicable
	{
		if(!isTableauNodeGeneratorRuleExpandable(node))
			throw new RuleNotApplicable("No world generator rule for " + node);
		
		String newWorld;
		int k = 1;
		while(generatedWorlds.contains(newWorld = node.getWorld() + separator + k))
			k++;
		
		ArrayList<TableauNode> nodes = new ArrayList<TableauNode>(1);
		nodes.add(new TableauNode(newWorld, argument(node)));
		return nodes;
	}
	
	/**
	 * Expands a necessity in every accessible world
	 * @param node the node to expand
	 * @param worlds the worlds to consider
	 * @return a node for each world of worlds accessible from the node's world
	 * @throws RuleNotApplicable if the node is no necessity
	 */
	public ArrayList<TableauNode> generatedTableauNodesRuleExpand(TableauNode node, Set<String> worlds)
	throws RuleNotApplicable
	{
		if(!isGeneratedTableauNodeRuleExpandable(node))
			throw new RuleNotApplicable("No generated tableau nodes rule for " + node);
		
		ArrayList<TableauNode> nodes = new ArrayList<TableauNode>();
		for(String world : worlds)
			if(isAccessible(world, node.getWorld()))
				nodes.add(new TableauNode(world, argument(node)));
		return nodes;
	}
	
	// The argument of a modal node, negated when the node is
	private static Formula argument(TableauNode node)
	{
		FormulaUnaryNode f = (FormulaUnaryNode) node.getFormula();
		return f.isNegated() ? f.getArgument().negatedClone() : f.getArgument();
	}
	
	private static ArrayList<TableauNode> pair(String world, Formula first, Formula second)
	{
		ArrayList<TableauNode> nodes = new ArrayList<TableauNode>(2);
		nodes.add(new TableauNode(world, first));
		nodes.add(new TableauNode(world, second));
		return nodes;
	}
}
