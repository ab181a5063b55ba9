/*
 * Holds the seven long-valued identifiers of one merger tree node as plain get/set fields, which
 * are filled either field by field through setters, copied from another MergerTreeNode, or read
 * from a Node through its getters.
 */
package pl.edu.sybeto.cocos.imports.model.hdf5;

public class MergerTreeNode extends Hdf5 {
	
	private static final long serialVersionUID = 3593402060941608147L;
	public MergerTreeNode() {
	}

	/**
	 * Copies every one of the seven fields from the given node, so the new node carries the same
	 * values without sharing an instance; a null argument throws NullPointerException on the first
	 * field read.
	 */
	public MergerTreeNode(MergerTreeNode node) {
		super();
		this.treeId = node.treeId;
		this.branchId = node.branchId;
		this.nodeIndex = node.nodeIndex;
		this.hostIndex = node.hostIndex;
		this.descendantIndex = node.descendantIndex;
		this.descendantHostIndex = node.descendantHostIndex;
		this.isInterpolated = node.isInterpolated;
	}

	/**
	 * Builds a node from a Node by reading its getters.
	 */
	public MergerTreeNode(Node node) {
		super();
		this.treeId = node.getTreeId();
		this.branchId = node.getBranchId();
		this.nodeIndex = node.getNodeIndex();
		this.hostIndex = node.getHostIndex();
		this.descendantIndex = node.getDescendantIndex();
		// The source getter is getDescendantHost, not getDescendantHostIndex, so a rename on Node
		// must be matched here.
		this.descendantHostIndex = node.getDescendantHost();
		this.isInterpolated = node.getIsInterpolated();
	}

	private long treeId;
	private long branchId;
	private long nodeIndex;
	private long hostIndex;
	/**
	 * Stored as a long, not a boolean, so any value the source reports is kept as is.
	 */
	private long isInterpolated;
	private long descendantIndex;
	private long descendantHostIndex;
	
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

	
}
