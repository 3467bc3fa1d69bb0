package gui;

/**
 * A class that holds a Formula database for sample and testing purposes.
 */
class SampleFormulae {
	
	// Static formulae DB
	static String[] formulaeDB = 
	{
		"[](A => B) => ([]A => []B)",                           //K
		"[]A => ~<>~A",
		"A | ~A",								                              // Propositional tautology 
		"(A => B) => A",
		"(A & (A => B)) =>B",					                          // Modus Ponens
		"<>(A => B) => ([]A => <>B)",
		"[](A => B) => (<>A => <>B)",
		"<>(A | B) => (<>A | <> B)",
		"[](A & B) <=> ([]A & []B)",
		"[]B => [](A => B)",
		"<>A => []A",
		"<>[]A | []<>~A",
		"[]A => A",                                             //T
		"[]A => <>A",
		"[]A => [][]A",
		"<>A => []<>A",
		"<>(<>P => [](<>P | P))",
		"([][]A => []A) => []([]A => A)",
		"<>A => <><>A",
		"[](A & []A => B)|([](B & []B => A))",
		"<>[]Direct => []<>Direct",
		"[]([]A => A) => []A",
		"[]([]A => A) <=> []A",
		"[]([]A => A) => (<>[]A => []A)",
		"[](A=>B=>C)=>(<>A=><>B=><>C)",
		"[](A=>B=>C)=>(<>A=><>(B=>C))",
		"([](A & B & C & D & E & F & G)=>([]A & []B & []C & []D & []E & []F & []G))" +
		"|(([]A & ([]A => B)) => B)",
		"[]( [](A & B & C & D & (E => ([]F))) <=> ([]A & []B & []C & []D & [](E => []F)))",
		"<>[]<>[]<>[]<>[]<>(A|~A)",
		"(A & <>B & []C & <>[]D & []<>E) => ((A => <>E) & (B => C))",
	};

	// Returns a random formula from the formulae DB
	public static String getRandomFormula()
	{
		// Math.random() is in [0,1), so the truncated product is an index from 0 to length-1. An
		// empty array would throw ArrayIndexOutOfBoundsException here.
		return formulaeDB[(int)(Math.random()*formulaeDB.length)];
	}
	
	// Returns the first formula of the formulae DB
	public static String getFavouriteFormula()
	{
		return formulaeDB[0];
	}
	
	/**
	 * Returns a copy, so callers can reorder or replace entries without touching the shared static
	 * array.
	 */
	public String[] getAllFormulae()
	{
		return formulaeDB.clone();
	}
}
