/*
 * Maps media types parsed by Guava's MediaType onto a fixed set of supported constants, each
 * holding a top-level type and a subtype. valueOfMime parses a string and passes the result to
 * valueOf, which tries the constants in declaration order through isEqual and falls back to
 * UNKNOWN. toMediaType goes the other way by reparsing toString. A wildcard subtype in the input
 * only matches a constant flagged as default for its type, so declaration order decides which
 * constant wins when several could match.
 */
package pl.edu.sybeto.cocos.services.api.model.media;

import com.google.common.net.MediaType;

import org.springframework.util.StringUtils;

/**
 * List of {@link MediaType} supported by the COCOS
 */
public enum CocosMediaType {

    AVI_VIDEO("video", "avi", true),
    GIF(MediaType.GIF),
    PNG(MediaType.PNG),
    JPEG(MediaType.JPEG),
    PDF(MediaType.PDF),
    MP4_VIDEO(MediaType.MP4_VIDEO),
    WEBM_VIDEO(MediaType.WEBM_VIDEO),
    WMV(MediaType.WMV),
    /**
     * Type and subtype are both *, so isEqual accepts it only for input whose type is *; every
     * other unmatched input reaches it through the fallback in valueOf.
     */
    UNKNOWN(MediaType.ANY_TYPE);

    /**
     * A compile-time constant, so the constructors may read it even though enum constants are
     * created before ordinary static fields are initialised.
     */
    private static final String ANY_TYPE = "*";

    private final String mimeType;
    private final String subType;
    private final boolean defaultForAnySubtype;

    private CocosMediaType(MediaType mediaType, boolean defaultForAnySubtype) {
        this(mediaType.type(), mediaType.subtype(), defaultForAnySubtype);
    }

    private CocosMediaType(MediaType mediaType) {
        this(mediaType.type(), mediaType.subtype(), false);
    }

    private CocosMediaType(String mimeType, boolean defaultForAnySubtype) {
        this(mimeType, ANY_TYPE, defaultForAnySubtype);
    }

    private CocosMediaType(String mimeType, String subType, boolean defaultForAnySubtype) {
        this.mimeType = mimeType;
        // An empty or null subtype becomes *, which makes isEqual accept any subtype of this type.
        this.subType = StringUtils.isEmpty(subType) ? ANY_TYPE : subType;
        this.defaultForAnySubtype = defaultForAnySubtype;
    }

    /**
     * @return the mime type
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * @return the subtype
     */
    public String getSubType() {
        return subType;
    }

    /**
     * Convert to {@link MediaType}
     * 
     * @return the instance of {@link MediaType}
     */
    public MediaType toMediaType() {
        return MediaType.parse(this.toString());
    }

    /**
     * Returns {@link CocosMediaType} for media type parsed by
     * MediaType.parse().
     * 
     * @return the {@link CocosMediaType}
     */
    public static final CocosMediaType valueOf(MediaType mediaType) {
        for (CocosMediaType type : CocosMediaType.values()) {
            // Only type and subtype are compared, so parameters such as charset in the parsed
            // value play no part in the match.
            if (type.isEqual(mediaType.type(), mediaType.subtype())) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * Convert mime type into {@link CocosMediaType}
     * 
     * @param mimeType
     *            the mime type
     * @return the {@link CocosMediaType}
     */
    public static final CocosMediaType valueOfMime(String mimeType) {
        // Any exception from parsing, for instance on a malformed string, ends in UNKNOWN instead
        // of reaching the caller.
        try {
            return CocosMediaType.valueOf(MediaType.parse(mimeType));
        } catch(Exception e) {
            // unknown type
            return UNKNOWN;
        }

    }

    private boolean isEqual(String type, String subtype) {
        if (!mimeType.equals(type)) {
            return false;
        } else if (ANY_TYPE.equals(subType)) {
            return true;
        } else if (ANY_TYPE.equals(subtype) && defaultForAnySubtype) {
            return true;
        } else if (subType.equals(subtype)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return mimeType + '/' + subType;
    }
}
