package pl.edu.sybeto.cocos.imports.model.hdf5;

import java.io.Serializable;

/**
 * Superclass for entities of simulation model.
 * Makes all entities serializable.
 */
public abstract class Hdf5 implements Serializable {

    /**
     * Subclasses declare their own serialVersionUID, so this value guards only the base class's
     * own part of the stream.
     */
    private static final long serialVersionUID = -5042081115725543976L;
}
