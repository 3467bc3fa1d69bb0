package lorviVia;

import dorneTia.Formula;
import dorneTia.FormulaTermNode;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.PriorityQueue;
import java.util.Set;

import lorviVia.event.TableauAddNodeEvent;
import lorviVia.event.TableauBranchEvent;
import lorviVia.event.TableauClashEvent;
import lorviVia.event.TableauExpansionEvent;
import lorviVia.event.TableauModificationEvent;
import lorviVia.event.TableauRootGenEvent;
import lorviVia.logics.KModalRules;
import lorviVia.logics.ModalRules;
import lorviVia.logics.RuleNotApplicable;

/**
 * This object represent a branch of the semantic tableau or a leaf in the semantic tree (it must understood relating to the Java programming paradigm).
 * A tableau is thus a tree of this objects. 
 *
 */

class TableauBranch {

	//labeled model inferred from current node expansion
	private Hashtable<String, ArrayList<Formula>> model = null; 
	//formulae to expand
	private PriorityQueue<TableauNode> activeFormulae;
	//generator rules formulae that could not be expanded because of some conditions
	private Hashtable<String, HashSet<Formula>> pendingFormulae;
	//expansions of world-labeled formulae
	private Hashtable<TableauNode, HashSet<String>>nodeWorldExpansions;
	//descendants
	private TableauBranch leftBranch = null;
	private TableauBranch rightBranch = null;
	private TableauBranch fatherBranch = null;
	//leaf status and closure
	private boolean leaf;
	private boolean closed;
	private Set<String> generatedWorlds;
	//log of tableau modification (nodes addition) 
	private ArrayList<TableauModificationEvent> tableauModifications = null;
	//branch id 
	String branchId;
	//specific logic rules
	ModalRules specificLogicRules;
	//partial model accessibility relation labeled with generated worlds
	HashMap<String, HashSet<String>> partialAccessibilityRelation;
	//worlds where branch is locally closed
	HashSet<String> partialContradictoryWorlds;
	//root generating world if any
	String rootWorld = null;

	/**
	 * Constructor of a tableau branch. It receives the starting node, which is added to this branch. The <code>fatherBranch</code>,
	 * if not set to <code>null</code> is the branch from which this one descend.
	 * 
	 * @param rules the specific logic rules
	 * @param node the starting node
	 * @param fatherBranch the father branch, or <code>null</code> for the root
	 * @param alphaBranch true for the left descendant, false for the right one
	 */

	public TableauBranch(ModalRules rules, TableauNode node, TableauBranch fatherBranch, boolean alphaBranch) {

		model = new Hashtable<String, ArrayList<Formula>>();
		this.fatherBranch = fatherBranch;
		leaf = true;
		activeFormulae = new PriorityQueue<TableauNode>(10);
		pendingFormulae = new Hashtable<String, HashSet<Formula>>(10);
		nodeWorldExpansions = new Hashtable<TableauNode, HashSet<String>>(10);
		specificLogicRules = rules;
		partialAccessibilityRelation = new HashMap<String, HashSet<String>>(10);
		partialContradictoryWorlds = new HashSet<String>(1);

		if (fatherBranch == null) {

			//root
			this.branchId = "ρ";
			this.tableauModifications = new ArrayList<TableauModificationEvent>();
			tableauModifications.add(new TableauRootGenEvent(getId()));
			generatedWorlds = new HashSet<String>();

			//set accessibility of root node if root is reflexive for the logic under consideration
			String root = node.getWorld();
			HashSet<String> set = new HashSet<String>(3);
			// The root world gets a self edge only when the logic makes it reflexive. Otherwise it
			// starts with an empty successor set.
			if (rules.isAccessible(root, root))
				set.add(root);
			partialAccessibilityRelation.put(root, set);
			rootWorld = node.getWorld();

		} else {
			// Children share the parent's world set and event log, so the whole tree has one of
			// each. A poll from any branch empties the log for all of them.
			generatedWorlds = fatherBranch.generatedWorlds;
			tableauModifications = fatherBranch.tableauModifications;

			if (alphaBranch)
				this.branchId = fatherBranch.getId() + "α";
			else
				this.branchId = fatherBranch.getId() + "β";
		}

		// The start node is stored before it is queued. addNode checks this node and all ancestors
		// for the negated formula, so a new branch can be closed as soon as it is built.
		addNode(node);

		// Term nodes are stored in the model but never queued, because no rule expands them.
		if (!(node.getFormula() instanceof FormulaTermNode))
			activeFormulae.offer(node);

		generatedWorlds.add(node.getWorld());

	}

	/**
	 * Get this branch ID. Provisionally consist of a String of greek letters representing the branching rules application
	 * @return
	 */

	public String getId() {
		return this.branchId;
	}

	protected void describeSubModel(HashMap<String, HashSet<String>> ar, HashMap<String, HashSet<Formula>> m, HashSet<String> partialWorlds,
			HashSet<String> contradictoryWorlds, StringBuffer rootWorld) {

		//it's assumed  that branch has already run. So partial accessibility relation is already upgraded

		for (String world : partialAccessibilityRelation.keySet()) {

			HashSet<String> connected;
			if (ar.get(world) == null) {
				connected = new HashSet<String>();
				ar.put(world, connected);
			} else
				connected = ar.get(world);

			if (partialAccessibilityRelation.get(world) != null)
				for (String target : partialAccessibilityRelation.get(world))
					connected.add(target);
		}

		for (String world : model.keySet()) {
			HashSet<Formula> formulae;
			if (m.get(world) == null) {
				formulae = new HashSet<Formula>();
				m.put(world, formulae);
			} else
				formulae = m.get(world);

			for (Formula f : model.get(world))
				formulae.add(f);
		}

		partialWorlds.addAll(model.keySet());
		contradictoryWorlds.addAll(this.partialContradictoryWorlds);

		if (fatherBranch == null)
			rootWorld.append(this.rootWorld);

		return;

	}

	/**
	 * Get the longest sequence of root-ancestor closed branches from a set of leaves which are all closed.
	 * If at least one of them is not closed return null
	 * @return
	 */

	protected ArrayList<TableauBranch> getLongestClosedPath() {

		ArrayList<TableauBranch> path;

		if (leaf && !closed)
			return null;

		// A closed non-leaf always has both children closed. So neither child returns null here,
		// and on equal lengths the left path is kept.
		if (closed) {

			if (leaf) {
				//identify with this leaf
				path = new ArrayList<TableauBranch>();
			} else {
				ArrayList<TableauBranch> pathLeft = leftBranch.getLongestClosedPath();
				ArrayList<TableauBranch> pathRight = rightBranch.getLongestClosedPath();
				if (pathRight.size() > pathLeft.size())
					path = pathRight;
				else
					path = pathLeft;
			}

		} else {
			//this is an open node with non leaf children (both should be non null)
			ArrayList<TableauBranch> pathLeft = leftBranch.getLongestClosedPath();
			ArrayList<TableauBranch> pathRight = rightBranch.getLongestClosedPath();

			if (pathLeft == null && pathRight == null)
				return null;

			if (pathLeft == null)
				path = pathRight;
			else
				path = pathLeft;
		}

		path.add(0, this);
		return path;
	}

	/**
	 * Get the longest sequence of root-ancestor branches from a set of leaves which at least one is open 
	 * If this branch is closed return null
	 * @return
	 */

	public ArrayList<TableauBranch> getLongestOpenPath() throws IllegalStateException {

		if (closed)
			return null;

		ArrayList<TableauBranch> path;

		if (leaf)
			path = new ArrayList<TableauBranch>();
		else {
			ArrayList<TableauBranch> leftPath = leftBranch.getLongestOpenPath();
			ArrayList<TableauBranch> rightPath = rightBranch.getLongestOpenPath();

			if (leftPath == null)
				path = rightPath;
			else
				if (rightPath == null)
					path = leftPath;
				else
					if (leftPath.size() > rightPath.size())
						path = leftPath;
					else
						//choose arbitrarily because are of equal length
						path = rightPath;
		}

		// The path runs from this branch at index 0 down to a leaf. On equal lengths the right
		// path is chosen.
		path.add(0, this);
		return path;
	}

	/**
	 * It determines if adding node to this branch result in a contradiction. This is possible in local logics
	 * 
	 * @param node the node to eventually add
	 * @return
	 */

	public boolean contradicts(TableauNode node) {
		//negate node formula
		Formula f = node.getFormula().negatedClone();

		// The model holds only formulae added to this branch, so the check walks up through every
		// ancestor. The root answers false when no match is found.
		ArrayList<Formula> worldNodeFormulaeList = model.get(node.getWorld());

		if (worldNodeFormulaeList == null) {
			if (fatherBranch != null)
				return fatherBranch.contradicts(node);
			else
				return false;
		} else if (worldNodeFormulaeList.contains(f))
			return true;
		else if (fatherBranch != null)
			return fatherBranch.contradicts(node);
		else
			return false;

	}

	/**
	 * It determines if node is already present in this branch
	 * 
	 * @param node the node to seek
	 * @return
	 */

	public boolean contains(TableauNode node) {
		// Unlike contradicts, this looks only at this branch's own model and not at its ancestors.
		ArrayList<Formula> worldNodeFormulaeList = model.get(node.getWorld());

		if (worldNodeFormulaeList == null)
			return false;
		else if (worldNodeFormulaeList.contains(node.getFormula()))
			return true;
		else
			return false;
	}

	/**
	 * It returns the set of generated worlds of this branch
	 * 
	 * @return
	 */

	public Set<String> branchGeneratedWorlds() {
		// This builds a fresh set of every world labeling a formula here or in any ancestor, so
		// callers may change it.
		HashSet<String> v = new HashSet<String>(model.keySet());

		if (fatherBranch != null)
			v.addAll(fatherBranch.branchGeneratedWorlds());

		return v;
	}

	/**
	 * It returns the set of already processed generated worlds by a generation tableau node expansion rule
	 * 
	 * @param node
	 * @return
	 */

	public HashSet<String> branchNodeWorldExpansions(TableauNode node) {
		HashSet<String> v = null;
		// The result is copied, so changes by the caller never reach nodeWorldExpansions.
		HashSet<String> worlds = nodeWorldExpansions.get(node);

		if (worlds == null)
			v = new HashSet<String>();
		else
			v = new HashSet<String>(worlds);

		if (fatherBranch != null)
			v.addAll(fatherBranch.branchNodeWorldExpansions(node));

		return v;
	}

	private void checkPendingFormulas(String addedWorld) {

		for (String world : pendingFormulae.keySet()) {

			// For each world with pending generator formulae that isAccessible(addedWorld, world)
			// reports, those formulae are queued again. This is skipped when they were already
			// expanded toward addedWorld or are already queued.
			if (specificLogicRules.isAccessible(addedWorld, world)) {

				HashSet<Formula> generatorFormulae = pendingFormulae.get(world);

				if (generatorFormulae != null) {

					for (Formula f : generatorFormulae) {
						TableauNode tableauNode = new TableauNode(world, f);
						HashSet<String> expanded = this.branchNodeWorldExpansions(tableauNode);

						if (expanded == null || !expanded.contains(addedWorld))
							if (!activeFormulae.contains(tableauNode)) {
								pendingFormulae.remove(tableauNode);
								activeFormulae.offer(tableauNode);
							}
					}
				}
			}
		}

		if (fatherBranch != null)
			fatherBranch.checkPendingFormulas(addedWorld);
	}

	/**
	 * It add the specified modal node to the model labeled with the node world
	 * 
	 * @param node the node to add
	 * @return true if this branch becomes closed (at least one of its leaves is closed when branch is closed) due to addition of <code>node</code>
	 */

	public boolean addNode(TableauNode node) {

		boolean thisBranchClosed = false;

		ArrayList<Formula> formulae = null;
		String world = node.getWorld();

		// A duplicate returns false and logs nothing. The result is true only when this call
		// closed the branch.
		if (leaf) {
			if (contains(node))
				return false;
			else {
				formulae = model.get(world);

				if (formulae == null)
					formulae = new ArrayList<Formula>();

				formulae.add(node.getFormula());

				model.put(world, formulae);
				tableauModifications.add(new TableauAddNodeEvent(this.getId(), node));

				if (this.contradicts(node)) {
					partialContradictoryWorlds.add(node.getWorld());
					close();
					thisBranchClosed = true;
				} else
					//on addition of a new formula all pending formulae should be checked to find which one should now be expanded
					checkPendingFormulas(world);

			}

		} else {
			// Nodes are forwarded only to open children. A non-leaf closes only once every open
			// child has closed.
			if (leftBranch.isClosed()) {
				if (rightBranch.addNode(node)) {
					close();
					thisBranchClosed = true;
				}
			} else
				if (rightBranch.isClosed()) {
					if (leftBranch.addNode(node)) {
						close();
						thisBranchClosed = true;
					}
				} else {

					boolean leftClosed = leftBranch.addNode(node);
					boolean rightClosed = rightBranch.addNode(node);

					if (leftClosed && rightClosed) {
						close();
						thisBranchClosed = true;
					}
				}
		}

		return thisBranchClosed;
	}

	/**
	 * Expand the node specified by expanding the contained formula in all leaves in non closed subtrees. Return true if branch is closed
	 * 
	 * @param toExpand
	 * @return
	 */

	public boolean expandFormulaInLeaves(TableauNode toExpand) {

		boolean branchClosed = false;

		ArrayList<TableauNode> nodes = null;
		TableauBranch leaf = null;

		HashSet<String> expandedWorlds = this.branchNodeWorldExpansions(toExpand);

		if (this.leaf) {

			leaf = this;
			Set<String> ws = this.branchGeneratedWorlds();
			// Worlds where toExpand was already expanded in this leaf or its ancestors are left
			// out, so each world is expanded at most once.
			ws.removeAll(expandedWorlds);

			try {
				nodes = specificLogicRules.generatedTableauNodesRuleExpand(toExpand, ws);
			} catch (RuleNotApplicable e) {
				System.err.println("Molle: fatal error! Not yet implemented");
				System.exit(1);
			}

			// Expansion worlds are recorded in the leaf that did the expansion, and
			// branchNodeWorldExpansions later gathers them upward.
			HashSet<String> current = nodeWorldExpansions.get(toExpand);

			for (TableauNode tn2 : nodes) {

				if (current != null) {
					current.add(tn2.getWorld());
				} else {
					current = new HashSet<String>(5);
					current.add(tn2.getWorld());
					nodeWorldExpansions.put(toExpand, current);
				}

				if (leaf.addNode(tn2)) {
					leaf.propagateClosure();
					branchClosed = true;
					// After a clash the remaining generated nodes are not added, because the leaf
					// is already closed.
					break;
				} else {
					if (!(tn2.getFormula() instanceof FormulaTermNode))
						if (!activeFormulae.contains(tn2))
							activeFormulae.offer(tn2);
				}
			}

		} else {
			if (leftBranch.isClosed()) {
				branchClosed = rightBranch.expandFormulaInLeaves(toExpand);
			} else {
				if (rightBranch.isClosed()) {
					branchClosed = leftBranch.expandFormulaInLeaves(toExpand);
				} else {

					boolean leftClosed = leftBranch.expandFormulaInLeaves(toExpand);
					boolean rightClosed = rightBranch.expandFormulaInLeaves(toExpand);

					// A non-leaf reports closure only when both open children closed in this call.
					if (leftClosed && rightClosed)
						branchClosed = true;
				}
			}
		}

		return branchClosed;
	}

	private void addPending(TableauNode pendingNode) {
		HashSet<Formula> pending = pendingFormulae.get(pendingNode.getWorld());
		if (pending == null) {
			HashSet<Formula> pendingW = new HashSet<Formula>(5);
			pendingW.add(pendingNode.getFormula());
			pendingFormulae.put(pendingNode.getWorld(), pendingW);
		} else
			pending.add(pendingNode.getFormula());
	}

	/**
	 * Perform a tableau step
	 */

	public boolean step() {

		ArrayList<TableauNode> nodes = null;
		TableauNode tn = null;
		boolean si = true;

		//this branch is closed. Finish everything
		if (closed) {
			si = false;
			return si;
		}

		//active formulae all processed
		if (activeFormulae.isEmpty()) {

			//this is a completed leaf, no further steps can be performed
			if (leaf)
				return false;

			//otherwise perform a step in an incompleted branch eventually starting from the left (this operation always take place)

			if (!leftBranch.isCompleted()) {

				if (!leftBranch.step()) {
					//else finished, wait until branch closure propagates upwards to eventually finish elsewhere
					if (rightBranch.isCompleted())
						si = false;
				}

			} else {
				if (!rightBranch.isCompleted())
					si = rightBranch.step();
				else
					//finished, wait until branch closure propagates upwards to eventually finish elsewhere
					si = false;
			}

		} else {

			//take the head of the queue (generator rule nodes come last, after all other rules)
			tn = activeFormulae.peek();

			if (ModalRules.isGeneratedTableauNodeRuleExpandable(tn)) {

				// Open descendants get to step first. This branch expands the generator node only
				// when none of them can make progress.
				if (!leaf && !closed) {
					//non leaf step recursively in leaves
					if (!leftBranch.isClosed() && leftBranch.step())
						return true;
					if (!rightBranch.isClosed() && rightBranch.step())
						return true;
				}

				tableauModifications.add(new TableauExpansionEvent(this.getId(), tn));
				activeFormulae.remove(tn);
				// The node leaves the queue but is kept as pending. A world added later can then
				// queue it again through checkPendingFormulas.
				addPending(tn);
				si = !this.expandFormulaInLeaves(tn);

			} else {
				this.tableauModifications.add(new TableauExpansionEvent(this.getId(), tn));

				// Only this branch touches the queue between peek and poll, so this is the node
				// that was logged.
				tn = activeFormulae.poll();

				//determine formula type
				if (ModalRules.isAlphaRuleExpandable(tn.getFormula())) {
					//alpha node
					try {
						nodes = specificLogicRules.alphaRuleExpand(tn);
					} catch (RuleNotApplicable e) {
						System.exit(1);
					}
					for (TableauNode n : nodes) {
						if (this.addNode(n)) {
							si = false;
							this.propagateClosure();
							break;
						} else {
							if (!(n.getFormula() instanceof FormulaTermNode))
								if (!activeFormulae.contains(n))
									activeFormulae.offer(n);
						}
					}

				} else
					if (ModalRules.isBetaRuleExpandable(tn.getFormula())) {
						//beta node
						try {
							nodes = specificLogicRules.betaRuleExpand(tn);
						} catch (RuleNotApplicable e) {
							System.err.println("Molle: fatal error!");
							System.exit(1);
						}
						// The beta result is split into two child branches. The step fails only
						// when both new leaves close at once.
						si = this.branch(nodes.get(0), nodes.get(1));

					} else
						if (ModalRules.isTableauNodeGeneratorRuleExpandable(tn)) {

							//active node generator rule (worlds generation)
							try {

								// The first generated node carries the new world, and that world
								// is added to the set shared by the whole tree.
								nodes = specificLogicRules.worldGeneratorRuleExpand(tn, this.generatedWorlds);
							} catch (RuleNotApplicable e) {
								System.err.println("Molle: fatal error! ");
								System.exit(1);
							}
							TableauNode node = nodes.get(0);
							String newWorld = node.getWorld();

							//set accessibility
							generatedWorlds.add(newWorld);

							// Under K the only edge goes from the generating world to the new one.
							// The new world starts with no successors.
							if (this.specificLogicRules instanceof KModalRules) {

								String father = tn.getWorld();
								HashSet<String> connected = this.partialAccessibilityRelation.get(father);

								//there is no accessibility relation from father
								if (connected == null) {
									connected = new HashSet<String>(3);
									connected.add(newWorld);
									this.partialAccessibilityRelation.put(father, connected);
								} else
									connected.add(newWorld);

								this.partialAccessibilityRelation.put(newWorld, new HashSet<String>());

							} else {
								//T, S4, S5 -> bound to generated worlds in this Tableau branch

								//set newly generated world accessibility if is reflexive for current modal logic
								if (specificLogicRules.isAccessible(newWorld, newWorld)) {
									HashSet<String> connected = new HashSet<String>(3);
									connected.add(newWorld);
									this.partialAccessibilityRelation.put(newWorld, connected);
								}

								//set newly generated world accessibility relation from former-generated worlds
								for (String formerWorld : this.branchGeneratedWorlds()) {
									HashSet<String> connected = this.partialAccessibilityRelation.get(formerWorld);
									if (specificLogicRules.isAccessible(newWorld, formerWorld)) {
										//there is no accessibility relation from the former world
										if (connected == null) {
											connected = new HashSet<String>(3);
											connected.add(newWorld);
											this.partialAccessibilityRelation.put(formerWorld, connected);
										} else
											connected.add(newWorld);
									}
								}
							}

							if (this.addNode(node)) {
								si = false;
								this.propagateClosure();
							} else {
								if (!(node.getFormula() instanceof FormulaTermNode))
									if (!activeFormulae.contains(node))
										activeFormulae.offer(node);
							}
						}

			}
		}

		return si;

	}

	/**
	 * Make this leaf branch upon expansion of the specified nodes
	 * 
	 * @param newAlphaNode
	 * @param newBetaNode
	 * @return
	 */

	protected boolean branch(TableauNode newAlphaNode, TableauNode newBetaNode) {

		boolean branched = true;

		if (leaf) {
			leaf = false;
			leftBranch = new TableauBranch(specificLogicRules, newAlphaNode, this, true);
			rightBranch = new TableauBranch(specificLogicRules, newBetaNode, this, false);

			// Both children have already logged their start nodes, so the log has at least two
			// entries. The branch event goes in right after the first entry, ahead of the
			// children's add-node events.
			tableauModifications.add(1, new TableauBranchEvent(this.getId(), leftBranch.getId(), rightBranch.getId()));

			// The step reports failure only when both new leaves close immediately.
			if (leftBranch.isClosed() && rightBranch.isClosed()) {
				close();
				propagateClosure();
				branched = false;
			}
		} else {
			if (!leftBranch.isClosed())
				leftBranch.branch(newAlphaNode, newBetaNode);
			if (!rightBranch.isClosed())
				rightBranch.branch(newAlphaNode, newBetaNode);
		}

		return branched;
	}

	/**
	 * Predicate to know if this branch is closed
	 * 
	 * @return
	 */

	public boolean isClosed() {
		return this.closed;
	}

	/**
	 * A branch is completed if it is closed, if it is a leaf with no active formulae, or if it has no active formulae
	 * and both its descendants are completed
	 * @return
	 */

	public boolean isCompleted() {
		// && binds tighter than ||, and a leaf makes the second clause true when its queue is
		// empty. A queue that is not empty stops the third clause early, so children are only
		// reached on non-leaves.
		if (closed
				|| activeFormulae.isEmpty() && leaf
				|| activeFormulae.isEmpty() && leftBranch.isCompleted() && rightBranch.isCompleted())
			return true;
		else
			return false;
	}

	/**
	 * Print the branch information and its descendants to the specified output stream and indentation
	 * 
	 * @param output
	 * @param indent
	 */

	public void print(PrintStream output, String indent) {

		output.println(indent + "|- " + (closed ? "closed" : "open"));
		for (String w : model.keySet())
			for (Formula f : model.get(w))
				output.println(indent + "|    [ " + w + " , " + f + " ] ");

		if (!leaf) {
			leftBranch.print(output, indent + "|    ");
			rightBranch.print(output, indent + "|    ");
		}

		return;
	}

	/**
	 * Mark this branch as closed
	 */

	private void close() {
		tableauModifications.add(new TableauClashEvent(getId()));
		this.closed = true;
	}

	/**
	 * Propagate this branch closure in ancestors which result closed consequently
	 */

	private void propagateClosure() {

		//I'm root do nothing -> every couple of descendants has been closed updating their father (this) and this does the same
		if (fatherBranch != null) {
			if (fatherBranch.closed == false) {
				// A parent closes only once both children are closed. The walk goes on to the root
				// either way.
				fatherBranch.closed = fatherBranch.leftBranch.isClosed() && fatherBranch.rightBranch.isClosed();

				if (fatherBranch.closed)
					tableauModifications.add(new TableauClashEvent(fatherBranch.getId()));

			}
			//inductive step
			fatherBranch.propagateClosure();
		}
	}

	/**
	 * Poll the last unlogged tableau modifications
	 * @return
	 */

	public ArrayList<TableauModificationEvent> pollLastModifications() {

		// The log is copied before clearing so the caller keeps the events.
		ArrayList<TableauModificationEvent> logged = new ArrayList<TableauModificationEvent>(this.tableauModifications);
		tableauModifications.clear();
		return logged;
	}

}
