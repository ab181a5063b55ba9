package pl.edu.sybeto.cocos.services.api.streaming;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Storage for streams.
 * 
 *
 */
public interface StreamRepository {

    /**
     * Register an output stream and return a stream id
     * 
     * @return a stream id
     * @throws IOException
     */
    public String registerStream() throws IOException;

    /**
     * Return an input stream for given id
     * 
     * @param id
     *            stream id
     * @return an input stream
     * @throws IOException
     */
    public InputStream getInputStream(String id) throws IOException;

    /**
     * Return an output stream for given id
     * 
     * @param id
     *            stream id
     * @return an output stream
     * @throws IOException
     */
    public OutputStream getOutputStream(String id) throws IOException;
}
