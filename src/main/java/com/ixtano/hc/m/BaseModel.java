/*
 * Marker superclass that makes its subclasses Serializable; it holds no state itself.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

/**
 * Common base of the SDK's data models. It is Serializable so that models built on it, such as
 * ConfigModel, can be written out together with their nested config parts.
 */
public class BaseModel implements Serializable {

    /**
     * A fixed id keeps written forms readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
}
