/*
 * Holds the full record of one node: 23 long fields of identifiers, counts and flags, and 16
 * double fields of physical values, including three components each for position, angular momentum
 * and velocity. Each field has a plain getter and setter with no checks, and the class is
 * serializable through Hdf5. A copy constructor duplicates the record, and MergerTreeNode's Node
 * constructor reads eleven of these values through the getters to build its reduced view.
 */
package pl.edu.sybeto.cocos.imports.model.hdf5;

public class Node extends Hdf5 {

    /**
     * Java serialization rejects data written under another value, so it should change only when
     * the stored form is meant to become incompatible.
     */
    private static final long serialVersionUID = -8274481530780769005L;
    
    /**
     * fileId, treeId and branchId are among the values MergerTreeNode copies, so renaming their
     * getters breaks that constructor.
     */
    private long fileId;
    private long treeId;
    private long branchId;

    private long snapshotNumber;
    
    /**
     * The long fields hold whatever integer is set; despite the is* names, none is restricted to 0
     * or 1 or checked against another field.
     */
    private long wdmFlag;
    private long descendantHost;
    private long descendantIndex;
    private long descendantSnapshot;
    private long enclosingIndex;
    private long fofIndex;
    private long hostIndex;
    private long isDHaloCentre;
    private long isFoFCentre;
    private long isInterpolated;
    private long isMainProgenitor;
    private long isRemerged;
    private long mbpsContributed;
    private long mostBoundID;
    private long nodeIndex;
    private long originalParticleNumber;
    private long particleNumber;
    private long positionInCatalogue;
    
    // main branch stats
    private double mainBranchMaximumVmax;
    private long mainBranchMaximumNp;
    
    private double maximumCircularVelocity;
    private double halfMassRadius;
    private double nodeMass;
    
    /**
     * redshift and redshiftMax are stored independently; no method compares them or derives one
     * from the other.
     */
    private double redshift;
    private double redshiftMax;
    private double velocityDispersion;
    
    /**
     * Each vector is split into three double fields rather than an array, so the copy constructor
     * assigns all nine one by one and a missed component would stay 0.0.
     */
    private double position_x;
    private double position_y;
    private double position_z;

    private double angularMomentum_x;
    private double angularMomentum_y;
    private double angularMomentum_z;
    
    private double velocity_x;
    private double velocity_y;
    private double velocity_z;

    /**
     * Leaves every long at 0 and every double at 0.0, ready to be filled through the setters.
     */
    public Node() {
        
    }
    
    /**
     * Copy constructor; copies every field. A new field must be added here by hand or the copy
     * will hold 0 for it. A null node throws NullPointerException.
     */
    public Node(Node node) { 
        
        fileId = node.fileId;
        treeId = node.treeId;
        branchId = node.branchId;
        snapshotNumber = node.snapshotNumber;
        
        wdmFlag = node.wdmFlag;
        descendantHost = node.descendantHost;
        descendantIndex = node.descendantIndex;
        descendantSnapshot = node.descendantSnapshot;
        enclosingIndex = node.enclosingIndex;
        fofIndex = node.fofIndex;
        hostIndex = node.hostIndex;
        isDHaloCentre = node.isDHaloCentre;
        isFoFCentre = node.isFoFCentre;
        isInterpolated = node.isInterpolated;
        isMainProgenitor = node.isMainProgenitor;
        isRemerged = node.isRemerged;
        mbpsContributed = node.mbpsContributed;
        mostBoundID = node.mostBoundID;
        nodeIndex = node.nodeIndex;
        originalParticleNumber = node.originalParticleNumber;
        particleNumber = node.particleNumber;
        positionInCatalogue = node.positionInCatalogue;
        
        mainBranchMaximumVmax = node.mainBranchMaximumVmax;
        mainBranchMaximumNp = node.mainBranchMaximumNp;
        
        maximumCircularVelocity = node.maximumCircularVelocity;
        halfMassRadius = node.halfMassRadius;
        nodeMass = node.nodeMass;
        
        redshift = node.redshift;
        redshiftMax = node.redshiftMax;
        velocityDispersion = node.velocityDispersion;
        
        position_x = node.position_x;
        position_y = node.position_y;
        position_z = node.position_z;

        angularMomentum_x = node.angularMomentum_x;
        angularMomentum_y = node.angularMomentum_y;
        angularMomentum_z = node.angularMomentum_z;
        
        velocity_x = node.velocity_x;
        velocity_y = node.velocity_y;
        velocity_z = node.velocity_z;
        
    }

    /**
     * Each accessor below only reads or writes one field; none copies, validates or converts, so a
     * setter call is seen at once by every holder of the same Node.
     */
    public long getBranchId() {
        return branchId;
    }

    public void setBranchId(long branchId) {
        this.branchId = branchId;
    }

    public long getWdmFlag() {
        return wdmFlag;
    }

    public void setWdmFlag(long wdmFlag) {
        this.wdmFlag = wdmFlag;
    }

    /**
     * MergerTreeNode(Node) reads this getter and stores the value as descendantHostIndex, so a
     * rename here must be carried into that constructor.
     */
    public long getDescendantHost() {
        return descendantHost;
    }

    public void setDescendantHost(long descendantHost) {
        this.descendantHost = descendantHost;
    }

    public long getDescendantIndex() {
        return descendantIndex;
    }

    public void setDescendantIndex(long descendantIndex) {
        this.descendantIndex = descendantIndex;
    }

    /**
     * getDescendantSnapshot and getDescendantIndex are also read by MergerTreeNode(Node), whose
     * fields are long, so their return types must stay long.
     */
    public long getDescendantSnapshot() {
        return descendantSnapshot;
    }

    public void setDescendantSnapshot(long descendantSnapshot) {
        this.descendantSnapshot = descendantSnapshot;
    }

    public long getEnclosingIndex() {
        return enclosingIndex;
    }

    public void setEnclosingIndex(long enclosingIndex) {
        this.enclosingIndex = enclosingIndex;
    }

    public long getFofIndex() {
        return fofIndex;
    }

    public void setFofIndex(long fofIndex) {
        this.fofIndex = fofIndex;
    }

    public double getHalfMassRadius() {
        return halfMassRadius;
    }

    public void setHalfMassRadius(double halfMassRadius) {
        this.halfMassRadius = halfMassRadius;
    }

    public long getHostIndex() {
        return hostIndex;
    }

    public void setHostIndex(long hostIndex) {
        this.hostIndex = hostIndex;
    }

    public long getIsDHaloCentre() {
        return isDHaloCentre;
    }

    public void setIsDHaloCentre(long isDHaloCentre) {
        this.isDHaloCentre = isDHaloCentre;
    }

    public long getIsFoFCentre() {
        return isFoFCentre;
    }

    public void setIsFoFCentre(long isFoFCentre) {
        this.isFoFCentre = isFoFCentre;
    }

    /**
     * getIsInterpolated is the only is* getter MergerTreeNode(Node) uses; the other flags exist
     * only in Node.
     */
    public long getIsInterpolated() {
        return isInterpolated;
    }

    public void setIsInterpolated(long isInterpolated) {
        this.isInterpolated = isInterpolated;
    }

    public long getIsMainProgenitor() {
        return isMainProgenitor;
    }

    public void setIsMainProgenitor(long isMainProgenitor) {
        this.isMainProgenitor = isMainProgenitor;
    }

    public long getIsRemerged() {
        return isRemerged;
    }

    public void setIsRemerged(long isRemerged) {
        this.isRemerged = isRemerged;
    }

    public double getMaximumCircularVelocity() {
        return maximumCircularVelocity;
    }

    public void setMaximumCircularVelocity(double maximumCircularVelocity) {
        this.maximumCircularVelocity = maximumCircularVelocity;
    }

    public long getMbpsContributed() {
        return mbpsContributed;
    }

    public void setMbpsContributed(long mbpsContributed) {
        this.mbpsContributed = mbpsContributed;
    }

    public long getMostBoundID() {
        return mostBoundID;
    }

    public void setMostBoundID(long mostBoundID) {
        this.mostBoundID = mostBoundID;
    }

    /**
     * getNodeIndex, like getSnapshotNumber, getFofIndex and getHostIndex, feeds the field of the
     * same name in MergerTreeNode.
     */
    public long getNodeIndex() {
        return nodeIndex;
    }

    public void setNodeIndex(long nodeIndex) {
        this.nodeIndex = nodeIndex;
    }

    public double getNodeMass() {
        return nodeMass;
    }

    public void setNodeMass(double nodeMass) {
        this.nodeMass = nodeMass;
    }

    public long getOriginalParticleNumber() {
        return originalParticleNumber;
    }

    public void setOriginalParticleNumber(long originalParticleNumber) {
        this.originalParticleNumber = originalParticleNumber;
    }

    /**
     * particleNumber and originalParticleNumber are separate longs; setting one never updates the
     * other.
     */
    public long getParticleNumber() {
        return particleNumber;
    }

    public void setParticleNumber(long particleNumber) {
        this.particleNumber = particleNumber;
    }

    /**
     * positionInCatalogue is a long field with no relation in code to the position_x, position_y
     * and position_z doubles.
     */
    public long getPositionInCatalogue() {
        return positionInCatalogue;
    }

    public void setPositionInCatalogue(long positionInCatalogue) {
        this.positionInCatalogue = positionInCatalogue;
    }

    public double getRedshift() {
        return redshift;
    }

    public void setRedshift(double redshift) {
        this.redshift = redshift;
    }

    public long getSnapshotNumber() {
        return snapshotNumber;
    }

    public void setSnapshotNumber(long snapshotNumber) {
        this.snapshotNumber = snapshotNumber;
    }

    public double getVelocityDispersion() {
        return velocityDispersion;
    }

    public void setVelocityDispersion(double velocityDispersion) {
        this.velocityDispersion = velocityDispersion;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getFileId() {
        return fileId;
    }

    public long getTreeId() {
        return treeId;
    }

    public void setTreeId(long treeId) {
        this.treeId = treeId;
    }

    /**
     * Accessor names keep the underscore, so under JavaBeans conventions the property is named
     * position_x, not positionX; any name-based mapping must use that spelling.
     */
    public double getPosition_x() {
        return position_x;
    }

    public void setPosition_x(double position_x) {
        this.position_x = position_x;
    }

    public double getPosition_y() {
        return position_y;
    }

    public void setPosition_y(double position_y) {
        this.position_y = position_y;
    }

    public double getPosition_z() {
        return position_z;
    }

    public void setPosition_z(double position_z) {
        this.position_z = position_z;
    }

    /**
     * The same underscore naming applies to angularMomentum_x, angularMomentum_y and
     * angularMomentum_z.
     */
    public double getAngularMomentum_x() {
        return angularMomentum_x;
    }

    public void setAngularMomentum_x(double angularMomentum_x) {
        this.angularMomentum_x = angularMomentum_x;
    }

    public double getAngularMomentum_y() {
        return angularMomentum_y;
    }

    public void setAngularMomentum_y(double angularMomentum_y) {
        this.angularMomentum_y = angularMomentum_y;
    }

    public double getAngularMomentum_z() {
        return angularMomentum_z;
    }

    public void setAngularMomentum_z(double angularMomentum_z) {
        this.angularMomentum_z = angularMomentum_z;
    }

    /**
     * Likewise for velocity_x, velocity_y and velocity_z.
     */
    public double getVelocity_x() {
        return velocity_x;
    }

    public void setVelocity_x(double velocity_x) {
        this.velocity_x = velocity_x;
    }

    public double getVelocity_y() {
        return velocity_y;
    }

    public void setVelocity_y(double velocity_y) {
        this.velocity_y = velocity_y;
    }

    public double getVelocity_z() {
        return velocity_z;
    }

    public void setVelocity_z(double velocity_z) {
        this.velocity_z = velocity_z;
    }

    /**
     * These main-branch and redshiftMax accessors come last but are plain field access like the
     * rest, and the copy constructor copies all three fields.
     */
    public double getMainBranchMaximumVmax() {
        return mainBranchMaximumVmax;
    }

    public void setMainBranchMaximumVmax(double mainBranchMaximumVmax) {
        this.mainBranchMaximumVmax = mainBranchMaximumVmax;
    }

    public long getMainBranchMaximumNp() {
        return mainBranchMaximumNp;
    }

    public void setMainBranchMaximumNp(long mainBranchMaximumNp) {
        this.mainBranchMaximumNp = mainBranchMaximumNp;
    }

    public double getRedshiftMax() {
        return redshiftMax;
    }

    public void setRedshiftMax(double redshiftMax) {
        this.redshiftMax = redshiftMax;
    }
}
