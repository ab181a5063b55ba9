/*
 * Serializable holder for three simulation-wide values: box size and particle mass as Doubles and
 * a file count as a Long, each null until set.
 */
package pl.edu.sybeto.cocos.imports.model.hdf5;

import java.io.Serializable;

public class Simulation implements Serializable {

    private static final long serialVersionUID = 624692881584796321L;

    private Double            boxSize;

    private Double            particleMass;

    /**
     * Boxed Long, so an unset count reads as null, not zero, and nothing here checks that it is
     * positive.
     */
    private Long              numberOfFiles;

    public Double getBoxSize() {
        return boxSize;
    }

    public void setBoxSize(Double boxSize) {
        this.boxSize = boxSize;
    }

    public Double getParticleMass() {
        return particleMass;
    }

    public void setParticleMass(Double particleMass) {
        this.particleMass = particleMass;
    }

    public void setNumberOfFiles(Long numberOfFiles) {
        this.numberOfFiles = numberOfFiles;
    }

    public Long getNumberOfFiles() {
        return numberOfFiles;
    }
}
