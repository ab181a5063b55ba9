/*
 * Mutable, serializable bean that holds one file's metadata: a Long id, a creation time kept as
 * text, and seven Double values covering length, mass and velocity exponents plus a Hubble-flow
 * value. Each field is read and written only through its getter and setter. Nothing is validated
 * or derived here, so values come back exactly as they were set.
 */
package pl.edu.sybeto.cocos.imports.model.hdf5;

import java.io.Serializable;

public class FileMetadata implements Serializable {

    /**
     * Fixed stream version: changing it makes previously serialized instances fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID   = 1027209985955833078L;

    /**
     * No default and no uniqueness check here, so the id stays null until setId is called.
     */
    private Long              id;

    /**
     * Stored as the raw String given, with no parsing or format check, so any text or null is
     * accepted.
     */
    private String            creationTime;

    /**
     * The exponent fields are boxed Doubles that start as null rather than 0.0, so a caller that
     * unboxes one without checking it first gets a NullPointerException.
     */
    private Double            lengthHubbleExponent;

    private Double            lengthScaleFactorExponent;

    private Double            massHubbleExponent;

    private Double            massScaleFactorExponent;

    /**
     * Held as a Double like the exponents rather than as a boolean, so callers receive whatever
     * number was set.
     */
    private Double            velocitiesIncludeHubbleFlow;

    private Double            velocityHubbleExponent;

    private Double            velocityScaleFactorExponent;

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public Double getLengthHubbleExponent() {
        return lengthHubbleExponent;
    }

    public void setLengthHubbleExponent(Double lengthHubbleExponent) {
        this.lengthHubbleExponent = lengthHubbleExponent;
    }

    public Double getLengthScaleFactorExponent() {
        return lengthScaleFactorExponent;
    }

    public void setLengthScaleFactorExponent(Double lengthScaleFactorExponent) {
        this.lengthScaleFactorExponent = lengthScaleFactorExponent;
    }

    public Double getMassHubbleExponent() {
        return massHubbleExponent;
    }

    public void setMassHubbleExponent(Double massHubbleExponent) {
        this.massHubbleExponent = massHubbleExponent;
    }

    public Double getMassScaleFactorExponent() {
        return massScaleFactorExponent;
    }

    public void setMassScaleFactorExponent(Double massScaleFactorExponent) {
        this.massScaleFactorExponent = massScaleFactorExponent;
    }

    public Double getVelocitiesIncludeHubbleFlow() {
        return velocitiesIncludeHubbleFlow;
    }

    public void setVelocitiesIncludeHubbleFlow(Double velocitiesIncludeHubbleFlow) {
        this.velocitiesIncludeHubbleFlow = velocitiesIncludeHubbleFlow;
    }

    public Double getVelocityHubbleExponent() {
        return velocityHubbleExponent;
    }

    public void setVelocityHubbleExponent(Double velocityHubbleExponent) {
        this.velocityHubbleExponent = velocityHubbleExponent;
    }

    public Double getVelocityScaleFactorExponent() {
        return velocityScaleFactorExponent;
    }

    public void setVelocityScaleFactorExponent(Double velocityScaleFactorExponent) {
        this.velocityScaleFactorExponent = velocityScaleFactorExponent;
    }

}
