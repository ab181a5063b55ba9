package pl.edu.sybeto.cocos.imports.model.hdf5;

import java.io.Serializable;

/**
 * Serializable record of one node; every field is a boxed Long or Double and defaults to null, so
 * a missing value is distinguishable from zero.
 */
public class Node implements Serializable {

    private static final long serialVersionUID    = -8274481530780769005L;

    /**
     * fileId, treeId and branchId are plain numbers, not references; nothing here checks that they
     * match an existing Tree or Branch.
     */
    private Long              fileId;

    private Long              treeId;

    private Long              branchId;

    private Long              id;

    private Long              snapshotNumber;

    private Long              wdmFlag;

    private Long              descendantHost;

    private Long              descendantIndex;

    private Long              descendantSnapshot;

    private Long              enclosingIndex;

    private Long              fofIndex;

    private Long              hostIndex;

    /**
     * The is* fields are Longs rather than booleans, so callers compare against numeric values and
     * must handle null.
     */
    private Long              isDHaloCentre;

    private Long              isFoFCentre;

    private Long              isInterpolated;

    private Long              isMainProgenitor;

    private Long              isRemerged;

    private Long              mbpsContributed;

    private Long              mostBoundID;

    private Long              nodeIndex;

    private Long              originalParticleNumber;

    private Long              particleNumber;

    private Long              positionInCatalogue;

    private Double            maximumCircularVelocity;

    private Double            halfMassRadius;

    private Double            nodeMass;

    private Double            redshift;

    private Double            velocityDispersion;

    /**
     * Vector quantities are flattened into separate x, y, z fields, one getter and setter each;
     * adding a component means updating the copy constructor too.
     */
    private Double            position_x;
    private Double            position_y;
    private Double            position_z;

    private Double            angularMomentum_x;
    private Double            angularMomentum_y;
    private Double            angularMomentum_z;

    private Double            velocity_x;
    private Double            velocity_y;
    private Double            velocity_z;

    /**
     * Leaves every field null.
     */
    public Node() {

        super();

    }

    /**
     * Copies every field one by one; a field added to the class but not listed here stays null in
     * the copy. Boxed values are immutable, so sharing them with the source is harmless. Passing
     * null throws NullPointerException on the first access.
     */
    public Node(Node node) {

        fileId = node.fileId;
        treeId = node.treeId;
        branchId = node.branchId;
        id = node.id;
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
        maximumCircularVelocity = node.maximumCircularVelocity;
        halfMassRadius = node.halfMassRadius;
        nodeMass = node.nodeMass;
        redshift = node.redshift;
        velocityDispersion = node.velocityDispersion;
        position_x = node.position_x;
        position_y = node.position_y;
        position_z = node.position_z;
        angularMomentum_x = node.angularMomentum_x;
        angularMomentum_y = node.angularMomentum_y;
        angularMomentum_z = node.angularMomentum_z;
        velocity_x = node.velocity_x;
        velocity_y = node.velocity_y;
        // This is the last field of the class; keep this list in step with the declarations above.
        velocity_z = node.velocity_z;

    }

    /**
     * @return the branchId
     */
    public Long getBranchId() {
        return branchId;
    }

    /**
     * @param branchId the branchId to set
     */
    public void setBranchId(Long branchId) {
        this.branchId = branchId;
    }

    /**
     * @return the wdmFlag
     */
    public Long getWdmFlag() {
        return wdmFlag;
    }

    /**
     * @param wdmFlag the wdmFlag to set
     */
    public void setWdmFlag(Long wdmFlag) {
        this.wdmFlag = wdmFlag;
    }

    /**
     * @return the descendantHost
     */
    public Long getDescendantHost() {
        return descendantHost;
    }

    /**
     * @param descendantHost the descendantHost to set
     */
    public void setDescendantHost(Long descendantHost) {
        this.descendantHost = descendantHost;
    }

    /**
     * @return the descendantIndex
     */
    public Long getDescendantIndex() {
        return descendantIndex;
    }

    /**
     * @param descendantIndex the descendantIndex to set
     */
    public void setDescendantIndex(Long descendantIndex) {
        this.descendantIndex = descendantIndex;
    }

    /**
     * @return the descendantSnapshot
     */
    public Long getDescendantSnapshot() {
        return descendantSnapshot;
    }

    /**
     * @param descendantSnapshot the descendantSnapshot to set
     */
    public void setDescendantSnapshot(Long descendantSnapshot) {
        this.descendantSnapshot = descendantSnapshot;
    }

    /**
     * @return the enclosingIndex
     */
    public Long getEnclosingIndex() {
        return enclosingIndex;
    }

    /**
     * @param enclosingIndex the enclosingIndex to set
     */
    public void setEnclosingIndex(Long enclosingIndex) {
        this.enclosingIndex = enclosingIndex;
    }

    /**
     * @return the fofIndex
     */
    public Long getFofIndex() {
        return fofIndex;
    }

    /**
     * @param fofIndex the fofIndex to set
     */
    public void setFofIndex(Long fofIndex) {
        this.fofIndex = fofIndex;
    }

    /**
     * @return the halfMassRadius
     */
    public Double getHalfMassRadius() {
        return halfMassRadius;
    }

    /**
     * @param halfMassRadius the halfMassRadius to set
     */
    public void setHalfMassRadius(Double halfMassRadius) {
        this.halfMassRadius = halfMassRadius;
    }

    /**
     * @return the hostIndex
     */
    public Long getHostIndex() {
        return hostIndex;
    }

    /**
     * @param hostIndex the hostIndex to set
     */
    public void setHostIndex(Long hostIndex) {
        this.hostIndex = hostIndex;
    }

    /**
     * @return the isDHaloCentre
     */
    public Long getIsDHaloCentre() {
        return isDHaloCentre;
    }

    /**
     * @param isDHaloCentre the isDHaloCentre to set
     */
    public void setIsDHaloCentre(Long isDHaloCentre) {
        this.isDHaloCentre = isDHaloCentre;
    }

    /**
     * @return the isFoFCentre
     */
    public Long getIsFoFCentre() {
        return isFoFCentre;
    }

    /**
     * @param isFoFCentre the isFoFCentre to set
     */
    public void setIsFoFCentre(Long isFoFCentre) {
        this.isFoFCentre = isFoFCentre;
    }

    /**
     * @return the isInterpolated
     */
    public Long getIsInterpolated() {
        return isInterpolated;
    }

    /**
     * @param isInterpolated the isInterpolated to set
     */
    public void setIsInterpolated(Long isInterpolated) {
        this.isInterpolated = isInterpolated;
    }

    /**
     * @return the isMainProgenitor
     */
    public Long getIsMainProgenitor() {
        return isMainProgenitor;
    }

    /**
     * @param isMainProgenitor the isMainProgenitor to set
     */
    public void setIsMainProgenitor(Long isMainProgenitor) {
        this.isMainProgenitor = isMainProgenitor;
    }

    /**
     * @return the isRemerged
     */
    public Long getIsRemerged() {
        return isRemerged;
    }

    /**
     * @param isRemerged the isRemerged to set
     */
    public void setIsRemerged(Long isRemerged) {
        this.isRemerged = isRemerged;
    }

    /**
     * @return the maximumCircularVelocity
     */
    public Double getMaximumCircularVelocity() {
        return maximumCircularVelocity;
    }

    /**
     * @param maximumCircularVelocity the maximumCircularVelocity to set
     */
    public void setMaximumCircularVelocity(Double maximumCircularVelocity) {
        this.maximumCircularVelocity = maximumCircularVelocity;
    }

    /**
     * @return the mbpsContributed
     */
    public Long getMbpsContributed() {
        return mbpsContributed;
    }

    /**
     * @param mbpsContributed the mbpsContributed to set
     */
    public void setMbpsContributed(Long mbpsContributed) {
        this.mbpsContributed = mbpsContributed;
    }

    /**
     * @return the mostBoundID
     */
    public Long getMostBoundID() {
        return mostBoundID;
    }

    /**
     * @param mostBoundID the mostBoundID to set
     */
    public void setMostBoundID(Long mostBoundID) {
        this.mostBoundID = mostBoundID;
    }

    /**
     * @return the nodeIndex
     */
    public Long getNodeIndex() {
        return nodeIndex;
    }

    /**
     * @param nodeIndex the nodeIndex to set
     */
    public void setNodeIndex(Long nodeIndex) {
        this.nodeIndex = nodeIndex;
    }

    /**
     * @return the nodeMass
     */
    public Double getNodeMass() {
        return nodeMass;
    }

    /**
     * @param nodeMass the nodeMass to set
     */
    public void setNodeMass(Double nodeMass) {
        this.nodeMass = nodeMass;
    }

    /**
     * @return the originalParticleNumber
     */
    public Long getOriginalParticleNumber() {
        return originalParticleNumber;
    }

    /**
     * @param originalParticleNumber the originalParticleNumber to set
     */
    public void setOriginalParticleNumber(Long originalParticleNumber) {
        this.originalParticleNumber = originalParticleNumber;
    }

    /**
     * @return the particleNumber
     */
    public Long getParticleNumber() {
        return particleNumber;
    }

    /**
     * @param particleNumber the particleNumber to set
     */
    public void setParticleNumber(Long particleNumber) {
        this.particleNumber = particleNumber;
    }

    /**
     * @return the positionInCatalogue
     */
    public Long getPositionInCatalogue() {
        return positionInCatalogue;
    }

    /**
     * @param positionInCatalogue the positionInCatalogue to set
     */
    public void setPositionInCatalogue(Long positionInCatalogue) {
        this.positionInCatalogue = positionInCatalogue;
    }

    /**
     * @return the redshift
     */
    public Double getRedshift() {
        return redshift;
    }

    /**
     * @param redshift the redshift to set
     */
    public void setRedshift(Double redshift) {
        this.redshift = redshift;
    }

    /**
     * @return the snapshotNumber
     */
    public Long getSnapshotNumber() {
        return snapshotNumber;
    }

    /**
     * @param snapshotNumber the snapshotNumber to set
     */
    public void setSnapshotNumber(Long snapshotNumber) {
        this.snapshotNumber = snapshotNumber;
    }

    /**
     * @return the velocityDispersion
     */
    public Double getVelocityDispersion() {
        return velocityDispersion;
    }

    /**
     * @param velocityDispersion the velocityDispersion to set
     */
    public void setVelocityDispersion(Double velocityDispersion) {
        this.velocityDispersion = velocityDispersion;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Long getFileId() {
        return fileId;
    }

    public Long getTreeId() {
        return treeId;
    }

    public void setTreeId(Long treeId) {
        this.treeId = treeId;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @return the position_x
     */
    public Double getPosition_x() {
        return position_x;
    }

    /**
     * @param position_x the position_x to set
     */
    public void setPosition_x(Double position_x) {
        this.position_x = position_x;
    }

    /**
     * @return the position_y
     */
    public Double getPosition_y() {
        return position_y;
    }

    /**
     * @param position_y the position_y to set
     */
    public void setPosition_y(Double position_y) {
        this.position_y = position_y;
    }

    /**
     * @return the position_z
     */
    public Double getPosition_z() {
        return position_z;
    }

    /**
     * @param position_z the position_z to set
     */
    public void setPosition_z(Double position_z) {
        this.position_z = position_z;
    }

    /**
     * @return the angularMomentum_x
     */
    public Double getAngularMomentum_x() {
        return angularMomentum_x;
    }

    /**
     * @param angularMomentum_x the angularMomentum_x to set
     */
    public void setAngularMomentum_x(Double angularMomentum_x) {
        this.angularMomentum_x = angularMomentum_x;
    }

    /**
     * @return the angularMomentum_y
     */
    public Double getAngularMomentum_y() {
        return angularMomentum_y;
    }

    /**
     * @param angularMomentum_y the angularMomentum_y to set
     */
    public void setAngularMomentum_y(Double angularMomentum_y) {
        this.angularMomentum_y = angularMomentum_y;
    }

    /**
     * @return the angularMomentum_z
     */
    public Double getAngularMomentum_z() {
        return angularMomentum_z;
    }

    /**
     * @param angularMomentum_z the angularMomentum_z to set
     */
    public void setAngularMomentum_z(Double angularMomentum_z) {
        this.angularMomentum_z = angularMomentum_z;
    }

    /**
     * @return the velocity_x
     */
    public Double getVelocity_x() {
        return velocity_x;
    }

    /**
     * @param velocity_x the velocity_x to set
     */
    public void setVelocity_x(Double velocity_x) {
        this.velocity_x = velocity_x;
    }

    /**
     * @return the velocity_y
     */
    public Double getVelocity_y() {
        return velocity_y;
    }

    /**
     * @param velocity_y the velocity_y to set
     */
    public void setVelocity_y(Double velocity_y) {
        this.velocity_y = velocity_y;
    }

    /**
     * @return the velocity_z
     */
    public Double getVelocity_z() {
        return velocity_z;
    }

    /**
     * @param velocity_z the velocity_z to set
     */
    public void setVelocity_z(Double velocity_z) {
        this.velocity_z = velocity_z;
    }

}
