/*
 * Runs whole proofs. prove parses the text, builds a Tableau with the given rules and steps it
 * until step returns false. A formula counts as valid when the finished tableau is closed. The
 * tests compare known answers in K and KT and check the counter-model of a non-valid formula.
 */
package lorviVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import formulaParsing.FormulaParser;

import java.io.StringReader;
import java.util.Arrays;
import java.util.HashSet;

import lorviVia.logics.KModalRules;
import lorviVia.logics.KTModalRules;
import lorviVia.logics.ModalRules;

import org.junit.Test;

public class TableauTest
{
	private static Tableau prove(ModalRules rules, String formula) throws Exception
	{
		// step is called until it returns false, so the tableau is finished before it is checked.
		Tableau tableau = new Tableau(rules, new FormulaParser(new StringReader(formula), false).parse());
		while(tableau.step());
		return tableau;
	}

	private static void assertValidity(boolean valid, ModalRules rules, String... formulae) throws Exception
	{
		// The formula is the assertion message, so a failure names it.
		for(String formula : formulae)
			assertEquals(formula, valid, prove(rules, formula).isClosed());
	}

	@Test
	public void knownAnswersInK() throws Exception
	{
		assertValidity(true, new KModalRules("."), "[](A => B) => ([]A => []B)", "A | ~A", "<>[]A | []<>~A",
			"~((P | Q) & <>[]A & []<>~A)");
		assertValidity(false, new KModalRules("."), "[]A => A", "[]A => <>A", "<>A => <><>A",
			"<>(A => ([]A & A))", "(A => B) => A", "<>A => []A", "[]A => [][]A");
	}

	@Test
	public void knownAnswersInKT() throws Exception
	{
		// Reflexive access makes []A => A and its kin valid in KT. []A => [][]A needs transitive
		// access, so it fails in both logics.
		assertValidity(true, new KTModalRules("."), "[](A => B) => ([]A => []B)", "A | ~A", "<>[]A | []<>~A",
			"~((P | Q) & <>[]A & []<>~A)", "[]A => A", "[]A => <>A", "<>A => <><>A", "<>(A => ([]A & A))",
			"~[](~A <=> []A)");
		assertValidity(false, new KTModalRules("."), "(A => B) => A", "<>A => []A", "[]A => [][]A");
	}

	@Test
	public void counterExampleModel() throws Exception
	{
		// With "." as separator, the root is 1 and the two worlds generated from it are 1.1 and
		// 1.2; 1.1 reaches no world.
		Model model = prove(new KModalRules("."), "<>A => []A").getCounterExampleModel();
		assertEquals(new HashSet<String>(Arrays.asList("1", "1.1", "1.2")), model.getWorlds());
		assertEquals(new HashSet<String>(Arrays.asList("1.1", "1.2")), model.getAccessibleWorldsFrom("1"));
		assertTrue(model.getAccessibleWorldsFrom("1.1").isEmpty());
		assertEquals("1", model.getRootWorld());
	}
}
