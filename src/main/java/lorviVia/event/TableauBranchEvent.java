package lorviVia.event;

/**
 * A branch was split in two new branches.
 */
public class TableauBranchEvent
	extends TableauModificationEvent
{
	private String leftBranch;
	private String rightBranch;
	
	/**
	 * @param location the id of the split branch
	 * @param leftBranch the id of the new left branch
	 * @param rightBranch the id of the new right branch
	 */
	public TableauBranchEvent(String location, String leftBranch, String rightBranch)
	{
		super(location);
		this.leftBranch = leftBranch;
		this.rightBranch = rightBranch;
	}
	
	/**
	 * @return the id of the new left branch
	 */
	public String getLeftBranch()
	{
		return leftBranch;
	}
	
	/**
	 * @return the id of the new right branch
	 */
	public String getRightBranch()
	{
		return rightBranch;
	}
	
	/**
	 * @return a readable description of the event
	 */
	public String toString()
	{
		return "Branched " + getLocation() + " into " + leftBranch + " and " + rightBranch;
	}
}
