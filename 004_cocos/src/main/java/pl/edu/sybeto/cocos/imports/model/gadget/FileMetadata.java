/*
 * Adds seven header values to the identifiers inherited from FileBean, as an abstract base that
 * FofFileMetadata and SnapshotFileMetadata extend. Each value is a nullable boxed number held
 * without checks or conversion. A field stays null until its setter runs.
 */
package pl.edu.sybeto.cocos.imports.model.gadget;

/**
 * No copy constructor is declared here, unlike FofGroupElement and its subclasses. Instances are
 * built empty by the implicit constructor and filled through setters.
 */
public abstract class FileMetadata extends FileBean {
    /** serialVersionUID */
    private static final long serialVersionUID = 5875278685493994598L;

    private Double redshift;
    private Long num_files;
    private Double time;
    private Double hubbleParam;
    private Double boxSize;
    private Double omega0;
    private Double omegaLambda;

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
