package lorviVia.event;

/**
 * The root branch of the tableau was created.
 */
public class TableauRootGenEvent
	extends TableauModificationEvent
{
	/**
	 * @param location the id of the root branch
	 */
	public TableauRootGenEvent(String location)
	{
		super(location);
	}
	
	/**
	 * @return a readable description of the event
	 */
	public String toString()
	{
		return "Created root " + getLocation();
	}
}
