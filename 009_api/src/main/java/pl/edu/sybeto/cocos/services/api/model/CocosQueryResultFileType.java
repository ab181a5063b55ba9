/*
 * Lists the supported result file formats, each paired with its file name extension.
 */
package pl.edu.sybeto.cocos.services.api.model;

public enum CocosQueryResultFileType {

    CSV(".csv"),
    GADGET(".gadget"),
    HDF5(".hdf5");

    /**
     * Includes the leading dot, so CSV gives ".csv", ready to append to a base name.
     */
    private final String extension;

    CocosQueryResultFileType(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
