/*
 * Holds two simulation-wide values, a long file count and a double box size, with plain getters
 * and setters; both start at 0 and nothing checks them.
 */
package pl.edu.sybeto.cocos.imports.model.hdf5;

public class Simulation extends Hdf5 {

    private static final long serialVersionUID = 624692881584796321L;
    
    private long numberOfFiles;
    private double boxSize;

    public double getBoxSize() {
        return boxSize;
    }

    public void setBoxSize(double boxSize) {
        this.boxSize = boxSize;
    }

    public void setNumberOfFiles(long numberOfFiles) {
        this.numberOfFiles = numberOfFiles;
    }

    public long getNumberOfFiles() {
        return numberOfFiles;
    }
}
