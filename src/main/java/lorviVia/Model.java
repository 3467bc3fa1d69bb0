package lorviVia;

import dorneTia.Formula;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * A model, as calculated by Tableau.
 * This class is just a data structure for holding information about the model.
 */
public class Model 
{
	//Represents the accessibility relation between the worlds:
	//each world name is looked up for the HashSet<String>, which consists of all
	//worlds accessible from it.
	HashMap<String, HashSet<String>> accessibilityRelation;
	
	//Formulae of all worlds in the model
	//(referred by their names)
	HashMap<String, HashSet<Formula>> formulas;
	
	//A list of all world names
	HashSet<String> worlds;
	
	//A list of contradictory world names
	HashSet<String> contradictoryWorlds;
		
	/**
	 * Concatenation of whatever each branch appends to the shared buffer, in list order.
	 */
	String rootWorld;
	
	/**
	 * Creates a new model from the given branches of a tableau
	 * @param subModels the branches for generating the model
	 */
	public Model(ArrayList<TableauBranch> subModels)
	{	
		this.accessibilityRelation = new HashMap<String, HashSet<String>>(10);
		
		this.formulas = new HashMap<String, HashSet<Formula>>(10);
		
		this.worlds = new HashSet<String>(10);
		
		this.contradictoryWorlds = new HashSet<String>(10);
		
		StringBuffer b = new StringBuffer();
		for(TableauBranch subModel : subModels)
		{
			// All branches write into the same maps, sets and buffer, in the order of the list.
			subModel.describeSubModel(accessibilityRelation, formulas, worlds, contradictoryWorlds, b);
		}
		
		this.rootWorld = new String(b);
	}
	
	public Set<String> getWorlds()
	{
		// A copy, so callers cannot change the model's world set.
		return new HashSet<String>(worlds);
	}
	
	public int getNumberOfWorlds()
	{
		return worlds.size();
	}
	
	public Set<String> getAccessibleWorldsFrom(String world)
	{
		// The world must have an entry, since new HashSet(null) throws NullPointerException.
		return new HashSet<String>(accessibilityRelation.get(world));
	}
	
	public HashSet<String> getFormulas(String world)
	{
		HashSet<Formula> origin = formulas.get(world);
		HashSet<String> copy = new HashSet<String>();
		// An unknown world yields an empty set, not null.
		if(origin==null)
			return copy;
		for(Formula f:origin)
		{
			// Distinct formulae with equal text collapse into one string.
			copy.add(f.toString());
		}
		return copy;
	}

	/**
	 * Returns the formulae string set of the given world, with a certain formula class
	 * @param world the world to analyze
	 * @param formulaClass the class of formulae to NOT be filtered
	 * @return the set of formulae in the given world and type to consider
	 */
	public HashSet<String> getFormulas(String world, Class formulaClass)
	{
		HashSet<Formula> origin = formulas.get(world);
		HashSet<String> copy = new HashSet<String>();
		if(origin==null)
			return copy;
		for(Formula f:origin)
		{
			// isInstance also accepts subclasses, so passing a superclass keeps all of its
			// subtypes.
			if(formulaClass.isInstance(f))
				copy.add(f.toString());
		}
		return copy;
	}

	
	public boolean isContradictory(String name)
	{
		if(contradictoryWorlds.contains(name))
			return true;
		return false;
	}

	public String getRootWorld() {
		return rootWorld;
	}
}
