package lorviVia.event;

/**
 * A branch was closed by a clash.
 */
public class TableauClashEvent
	extends TableauModificationEvent
{
	/**
	 * @param location the id of the closed branch
	 */
	public TableauClashEvent(String location)
	{
		super(location);
	}
	
	/**
	 * @return a readable description of the event
	 */
	public String toString()
	{
		return "Closed " + getLocation();
	}
}
