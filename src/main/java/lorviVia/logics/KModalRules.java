package lorviVia.logics;

/**
 * The rules of the modal logic K: every world reaches the worlds it generated.
 */
public class KModalRules
	extends ModalRules
{
	/**
	 * @param separator the separator of world label parts
	 */
	public KModalRules(String separator)
	{
		super(separator);
	}
	
	/**
	 * @param world the world to reach
	 * @param fromWorld the world to start from
	 * @return true iff world is a direct child label of fromWorld
	 */
	public boolean isAccessible(String world, String fromWorld)
	{
		String prefix = fromWorld + separator;
		return world.startsWith(prefix) && !world.substring(prefix.length()).contains(separator);
	}
}
