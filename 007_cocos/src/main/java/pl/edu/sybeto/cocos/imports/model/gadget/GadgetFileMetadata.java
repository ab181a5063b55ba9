/*
 * Adds the header values that both GadgetSnapshotFileMetadata and GadgetFofFileMetadata share:
 * redshift, time, num_files, hubbleParam, boxSize, omega0 and omegaLambda. These sit on top of the
 * file identifiers from GadgetFileBean. The class is abstract, so only those subclasses are
 * created. A copy runs from a subclass constructor through this one to GadgetFileBean, so it
 * carries the identifiers and the header. Each value is a nullable wrapper with a plain getter and
 * setter and no checks.
 */
package pl.edu.sybeto.cocos.imports.model.gadget;

public abstract class GadgetFileMetadata extends GadgetFileBean {
    private static final long serialVersionUID = 5875278685493994598L;

    private Double redshift;

    /**
     * The underscore name is what toString prints, because ReflectionToStringBuilder uses the
     * declared field names, and the accessors getNum_files and setNum_files follow it.
     */
    private Long num_files;
    private Double time;
    private Double hubbleParam;
    private Double boxSize;
    private Double omega0;
    private Double omegaLambda;

    public GadgetFileMetadata() {
    }

    /**
     * super(metadata) runs first so the identifiers are copied before the seven header values.
     * Every value is an immutable wrapper, so the two objects share no mutable state.
     */
    public GadgetFileMetadata(GadgetFileMetadata metadata) {
        super(metadata);
        this.redshift = metadata.redshift;
        this.num_files = metadata.num_files;
        this.time = metadata.time;
        this.hubbleParam = metadata.hubbleParam;
        this.boxSize = metadata.boxSize;
        this.omega0 = metadata.omega0;
        this.omegaLambda = metadata.omegaLambda;
    }

    public Long getNum_files() {
        return num_files;
    }

    public void setNum_files(Long num_files) {
        this.num_files = num_files;
    }

    public Double getTime() {
        return time;
    }

    public void setTime(Double time) {
        this.time = time;
    }

    public Double getRedshift() {
        return redshift;
    }

    public void setRedshift(Double redshift) {
        this.redshift = redshift;
    }

    public Double getHubbleParam() {
        return hubbleParam;
    }

    public void setHubbleParam(Double hubbleParam) {
        this.hubbleParam = hubbleParam;
    }

    public Double getBoxSize() {
        return boxSize;
    }

    public void setBoxSize(Double boxSize) {
        this.boxSize = boxSize;
    }

    public Double getOmega0() {
        return omega0;
    }

    public void setOmega0(Double omega0) {
        this.omega0 = omega0;
    }

    public Double getOmegaLambda() {
        return omegaLambda;
    }

    public void setOmegaLambda(Double omegaLambda) {
        this.omegaLambda = omegaLambda;
    }

}
