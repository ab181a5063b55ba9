/*
 * Describes each file format by its filename extension, a flag saying whether handling for it is
 * implemented, and its MIME type split into type and subtype. Joining the two media parts as
 * type/subtype gives the full media type, for example text/csv for CSV and application/x-hdf5 for
 * HDF5. All fields are final and set once per constant.
 */
package pl.edu.sybeto.cocos.services.api.model;

public enum CocosFileType {
    CSV(".csv", true, "text", "csv"), 
    /**
     * GADGET is the only constant whose implemented flag is false.
     */
    GADGET(".gadget", false, "application", "x-gadget"), 
    HDF5(".hdf5", true, "application", "x-hdf5"), 
    /**
     * The extension is the generic .xml, so the extension alone does not single out this format.
     */
    VOTABLE(".xml", true, "application", "x-votable+xml"), 
    /**
     * MIRAGE reports the plain-text media type text/plain rather than a format-specific subtype.
     */
    MIRAGE(".mirage", true, "text", "plain"),
    FITS(".fits", true, "application", "x-fits");

    private final String extension;
    private final boolean implemented;
    private final String mediaType;
    private final String mediaSubtype;
    
    /**
     * @param extension Filename extension
     * @param implemented Indicates whether the operation for this file type format is available
     */
    CocosFileType(String extension, boolean implemented, String mediaType, String mediaSubtype) {
        this.extension = extension;
        this.implemented = implemented;
        this.mediaType = mediaType;
        this.mediaSubtype = mediaSubtype;
    }

    public String getExtension() {
        return extension;
    }

    public boolean isImplemented() {
        return implemented;
    }

    public String getMediaSubtype() {
        return mediaSubtype;
    }

    public String getMediaType() {
        return mediaType;
    }
}
