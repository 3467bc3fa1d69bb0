package lorviVia.event;

import lorviVia.TableauNode;

/**
 * A rule was applied to a node of a branch.
 */
public class TableauExpansionEvent
	extends TableauModificationEvent
{
	private TableauNode node;
	
	/**
	 * @param location the id of the branch
	 * @param node the expanded node
	 */
	public TableauExpansionEvent(String location, TableauNode node)
	{
		super(location);
		this.node = node;
	}
	
	/**
	 * @return a readable description of the event
	 */
	public String toString()
	{
		return "Expanded " + node + " in " + getLocation();
	}
}
