/*
 * Holds one merger-tree node's identifiers, its links to a host and a descendant, and its redshift
 * values, as a mutable bean that extends Hdf5. Instances are built empty and filled through
 * setters, cloned from another MergerTreeNode, or converted from a Node by reading its getters.
 * All fields are primitives, so every constructor produces a fully independent value with no
 * shared state.
 */
package pl.edu.sybeto.cocos.imports.model.hdf5;

public class MergerTreeNode extends Hdf5 {

	private static final long serialVersionUID = 3593402060941608147L;

	private long treeId;
	private long branchId;
	private long snapshot;
	private long nodeIndex;
	private long hostIndex;
	/**
	 * Stored as a long rather than a boolean, so the value is copied unchanged in both directions
	 * instead of being narrowed to true or false.
	 */
	private long isInterpolated;
	private long descendantIndex;
	private long descendantHostIndex;
	private long descendantSnapshot;
	private double redshift;
	private double redshiftMax;

	public MergerTreeNode() {
		super();
	}
	
	/**
	 * Copies only the eleven fields declared here; the implicit super() leaves any Hdf5 state at
	 * its defaults, and a null argument throws NullPointerException.
	 */
	public MergerTreeNode(MergerTreeNode node) {
		this.treeId = node.treeId;
		this.branchId = node.branchId;
		this.snapshot = node.snapshot;
		this.nodeIndex = node.nodeIndex;
		this.hostIndex = node.hostIndex;
		this.descendantIndex = node.descendantIndex;
		this.descendantHostIndex = node.descendantHostIndex;
		this.descendantSnapshot = node.descendantSnapshot;
		this.isInterpolated = node.isInterpolated;
		this.redshift = node.redshift;
		this.redshiftMax = node.redshiftMax;
	}
	
	/**
	 * The source getters are named differently: getSnapshotNumber fills snapshot and
	 * getDescendantHost fills descendantHostIndex, so renaming either side must keep this mapping.
	 */
	public MergerTreeNode(Node node) {
		this.treeId = node.getTreeId();
		this.branchId = node.getBranchId();
		this.snapshot = node.getSnapshotNumber();
		this.nodeIndex = node.getNodeIndex();
		this.hostIndex = node.getHostIndex();
		this.descendantIndex = node.getDescendantIndex();
		this.descendantHostIndex = node.getDescendantHost();
		this.descendantSnapshot = node.getDescendantSnapshot();
		this.isInterpolated = node.getIsInterpolated();
		this.redshift = node.getRedshift();
		this.redshiftMax = node.getRedshiftMax();
	}

	/**
	 * The accessors below neither validate nor convert, so any long or double, including negative
	 * values, is stored as given.
	 */
	public long getSnapshot() {
		return snapshot;
	}

	public void setSnapshot(long snapshot) {
		this.snapshot = snapshot;
	}

	public long getBranchId() {
		return branchId;
	}

	public void setBranchId(long branchId) {
		this.branchId = branchId;
	}

	public long getNodeIndex() {
		return nodeIndex;
	}

	public void setNodeIndex(long nodeIndex) {
		this.nodeIndex = nodeIndex;
	}

	public long getTreeId() {
		return treeId;
	}

	public void setTreeId(long treeId) {
		this.treeId = treeId;
	}

	public long getIsInterpolated() {
		return isInterpolated;
	}

	public void setIsInterpolated(long isInterpolated) {
		this.isInterpolated = isInterpolated;
	}

	public long getDescendantIndex() {
		return descendantIndex;
	}

	public void setDescendantIndex(long descendantIndex) {
		this.descendantIndex = descendantIndex;
	}

	public long getHostIndex() {
		return hostIndex;
	}

	public void setHostIndex(long hostIndex) {
		this.hostIndex = hostIndex;
	}

	public long getDescendantHostIndex() {
		return descendantHostIndex;
	}

	public void setDescendantHostIndex(long descendantHostIndex) {
		this.descendantHostIndex = descendantHostIndex;
	}

	public long getDescendantSnapshot() {
		return descendantSnapshot;
	}

	public void setDescendantSnapshot(long descendantSnapshot) {
		this.descendantSnapshot = descendantSnapshot;
	}

	public double getRedshift() {
		return redshift;
	}

	public void setRedshift(double redshift) {
		this.redshift = redshift;
	}
	
	public double getRedshiftMax() {
		return redshiftMax;
	}

	public void setRedshiftMax(double redshiftMax) {
		this.redshiftMax = redshiftMax;
	}

}
