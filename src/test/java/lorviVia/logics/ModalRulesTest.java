/*
 * Checks each rule of ModalRules on single nodes parsed from text, comparing the result with the
 * expected node list by equality. It also checks the K and KT accessibility relations on
 * dot-separated world labels.
 */
package lorviVia.logics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import formulaParsing.FormulaParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import lorviVia.TableauNode;

import org.junit.Test;

public class ModalRulesTest
{
	/**
	 * K rules with "." as separator, shared by every test; KT is made where needed.
	 */
	private ModalRules k = new KModalRules(".");

	private static TableauNode node(String world, String formula) throws Exception
	{
		return new TableauNode(world, new FormulaParser(new StringReader(formula), false).parse());
	}

	/**
	 * The strings alternate world and formula, and their order counts, since beta lists the left
	 * branch first.
	 */
	private static void assertNodes(List<TableauNode> actual, String... worldsAndFormulae) throws Exception
	{
		ArrayList<TableauNode> expected = new ArrayList<TableauNode>();
		for(int i = 0; i < worldsAndFormulae.length; i += 2)
			expected.add(node(worldsAndFormulae[i], worldsAndFormulae[i + 1]));
		assertEquals(expected, actual);
	}

	@Test
	public void alphaAndBetaRules() throws Exception
	{
		assertNodes(k.alphaRuleExpand(node("1", "A & B")), "1", "A", "1", "B");
		assertNodes(k.alphaRuleExpand(node("1", "~(A | B)")), "1", "~A", "1", "~B");
		assertNodes(k.alphaRuleExpand(node("1", "~(A => B)")), "1", "A", "1", "~B");
		assertNodes(k.betaRuleExpand(node("1", "A | B")), "1", "A", "1", "B");
		assertNodes(k.betaRuleExpand(node("1", "~(A & B)")), "1", "~A", "1", "~B");
		assertNodes(k.betaRuleExpand(node("1", "A => B")), "1", "~A", "1", "B");
		// A biconditional splits into a both-true and a both-false branch; the negated form splits
		// into the two mixed cases.
		assertNodes(k.betaRuleExpand(node("1", "A <=> B")), "1", "A & B", "1", "~A & ~B");
		assertNodes(k.betaRuleExpand(node("1", "~(A <=> B)")), "1", "A & ~B", "1", "~A & B");
	}

	@Test
	public void modalRules() throws Exception
	{
		// From 1, label 1.1 is taken, so the first free label is 1.2. From 1.3, no child label is
		// taken yet, so the new world is 1.3.1.
		HashSet<String> worlds = new HashSet<String>(Arrays.asList("1", "1.1", "1.3", "1.1.1"));
		assertNodes(k.worldGeneratorRuleExpand(node("1", "<>A"), worlds), "1.2", "A");
		assertNodes(k.worldGeneratorRuleExpand(node("1.3", "~[]A"), worlds), "1.3.1", "~A");
		// From 1.1 only 1.1.1 is a direct child in the set; 1 and 1.3 are not.
		assertNodes(k.generatedTableauNodesRuleExpand(node("1.1", "[]A"), worlds), "1.1.1", "A");
		assertNodes(k.generatedTableauNodesRuleExpand(node("1.1", "~<>A"), worlds), "1.1.1", "~A");
	}

	@Test
	public void wrongNodeIsNotApplicable()
	{
		// Each rule refuses a node of another shape: A | B needs beta, ~(A | B) needs alpha, []A
		// needs the generated-nodes rule and ~[]A needs the generator rule.
		assertThrows(RuleNotApplicable.class, () -> k.alphaRuleExpand(node("1", "A | B")));
		assertThrows(RuleNotApplicable.class, () -> k.betaRuleExpand(node("1", "~(A | B)")));
		assertThrows(RuleNotApplicable.class, () -> k.worldGeneratorRuleExpand(node("1", "[]A"), new HashSet<String>()));
		assertThrows(RuleNotApplicable.class, () -> k.generatedTableauNodesRuleExpand(node("1", "~[]A"), new HashSet<String>()));
	}

	@Test
	public void accessibilityOfKAndKT()
	{
		ModalRules kt = new KTModalRules(".");
		assertTrue(k.isAccessible("1.2", "1") && kt.isAccessible("1.2", "1"));
		assertFalse(k.isAccessible("1.2.1", "1") || kt.isAccessible("1.2.1", "1"));
		assertFalse(k.isAccessible("1", "1.2") || kt.isAccessible("1", "1.2"));
		// "1.21" starts with "1.2" but not with "1.2.", so the separator in the prefix keeps it
		// out.
		assertFalse(k.isAccessible("1.21", "1.2") || kt.isAccessible("1.21", "1.2"));
		// K is not reflexive here, while KT adds every world to itself.
		assertFalse(k.isAccessible("1", "1"));
		assertTrue(kt.isAccessible("1", "1"));
	}
}
