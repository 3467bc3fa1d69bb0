package lorviVia.event;

import lorviVia.TableauNode;

/**
 * A node was added to a branch.
 */
public class TableauAddNodeEvent
	extends TableauModificationEvent
{
	private TableauNode node;
	
	/**
	 * @param location the id of the branch
	 * @param node the added node
	 */
	public TableauAddNodeEvent(String location, TableauNode node)
	{
		super(location);
		this.node = node;
	}
	
	/**
	 * Get the added node
	 * @return the node
	 */
	public TableauNode getArgument()
	{
		return node;
	}
	
	/**
	 * @return a readable description of the event
	 */
	public String toString()
	{
		return "Added " + node + " in " + getLocation();
	}
}
