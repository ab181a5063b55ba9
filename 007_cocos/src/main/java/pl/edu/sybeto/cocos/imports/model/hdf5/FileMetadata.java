/*
 * Carries the metadata of one file as an id, a creation-time string and seven double-valued
 * settings, each exposed through a plain getter and setter and serialized through Hdf5. Nothing is
 * computed here; values pass through unchanged from whoever fills the object to whoever reads it.
 */
package pl.edu.sybeto.cocos.imports.model.hdf5;

public class FileMetadata extends Hdf5 {

    /**
     * Must change only on purpose, because Java serialization refuses to read instances written
     * under a different value.
     */
    private static final long serialVersionUID = 1027209985955833078L;
    
    private long id;
    /**
     * Kept as raw text and never parsed, so any format, an empty string or null (the default) is
     * accepted.
     */
    private String creationTime;
    /**
     * The seven doubles default to 0.0 until set, so an unset value cannot be told apart from a
     * stored 0.0.
     */
    private double lengthHubbleExponent;
    private double lengthScaleFactorExponent;
    private double massHubbleExponent;
    private double massScaleFactorExponent;
    /**
     * Typed as a double like the exponents, so it holds any numeric value rather than a true/false
     * choice.
     */
    private double velocitiesIncludeHubbleFlow;
    private double velocityHubbleExponent;
    private double velocityScaleFactorExponent;

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public double getLengthHubbleExponent() {
        return lengthHubbleExponent;
    }

    public void setLengthHubbleExponent(double lengthHubbleExponent) {
        this.lengthHubbleExponent = lengthHubbleExponent;
    }

    public double getLengthScaleFactorExponent() {
        return lengthScaleFactorExponent;
    }

    public void setLengthScaleFactorExponent(double lengthScaleFactorExponent) {
        this.lengthScaleFactorExponent = lengthScaleFactorExponent;
    }

    public double getMassHubbleExponent() {
        return massHubbleExponent;
    }

    public void setMassHubbleExponent(double massHubbleExponent) {
        this.massHubbleExponent = massHubbleExponent;
    }

    public double getMassScaleFactorExponent() {
        return massScaleFactorExponent;
    }

    public void setMassScaleFactorExponent(double massScaleFactorExponent) {
        this.massScaleFactorExponent = massScaleFactorExponent;
    }

    public double getVelocitiesIncludeHubbleFlow() {
        return velocitiesIncludeHubbleFlow;
    }

    public void setVelocitiesIncludeHubbleFlow(double velocitiesIncludeHubbleFlow) {
        this.velocitiesIncludeHubbleFlow = velocitiesIncludeHubbleFlow;
    }

    public double getVelocityHubbleExponent() {
        return velocityHubbleExponent;
    }

    public void setVelocityHubbleExponent(double velocityHubbleExponent) {
        this.velocityHubbleExponent = velocityHubbleExponent;
    }

    public double getVelocityScaleFactorExponent() {
        return velocityScaleFactorExponent;
    }

    public void setVelocityScaleFactorExponent(double velocityScaleFactorExponent) {
        this.velocityScaleFactorExponent = velocityScaleFactorExponent;
    }
}
