/*
 * Query entity stored with QUERY_TYPE "STREAM" that adds only a string stream handle for reading
 * its results.
 */
package pl.edu.sybeto.cocos.services.api.model.query;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Query whose results are streamed through a handle
 */
@Entity
@DiscriminatorValue("STREAM")
public class CocosUserStreamingQuery extends CocosUserQueryBase {

    private static final long serialVersionUID = -1761720369909554893L;

    @Column(name = "STREAM_HANDLE")
    private String streamHandle;

    public void setStreamHandle(String streamHandle) {
        this.streamHandle = streamHandle;
    }

    public String getStreamHandle() {
        return streamHandle;
    }
}
