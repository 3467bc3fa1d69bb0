package gui;

/**
 * Method(s) any class GUI should exhibit, since they will be used by
 * the controller to interact with the user.
 */
interface MolleView {

	/**
	 * Used to write down events that occurred during proving phase.
	 * Implementation details could differ.
	 * 
	 * @param s
	 *            A message describing the event taken place.
	 */
	void appendProofLog(String s);
}
