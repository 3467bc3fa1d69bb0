package lorviVia.logics;

/**
 * The rules of the modal logic KT: the relation of K, made reflexive.
 */
public class KTModalRules
	extends ModalRules
{
	private KModalRules k;
	
	/**
	 * @param separator the separator of world label parts
	 */
	public KTModalRules(String separator)
	{
		super(separator);
		k = new KModalRules(separator);
	}
	
	/**
	 * @param world the world to reach
	 * @param fromWorld the world to start from
	 * @return true iff world is fromWorld or accessible from it in K
	 */
	public boolean isAccessible(String world, String fromWorld)
	{
		return world.equals(fromWorld) || k.isAccessible(world, fromWorld);
	}
}
