package lorviVia.event;

/**
 * A modification of the tableau, reported to whoever draws it.
 */
public abstract class TableauModificationEvent
{
	private String location;
	
	/**
	 * @param location the id of the branch where the modification happened
	 */
	protected TableauModificationEvent(String location)
	{
		this.location = location;
	}
	
	/**
	 * Get the id of the branch where the modification happened
	 * @return the branch id
	 */
	public String getLocation()
	{
		return location;
	}
}
