// Stand-in for com.github.faucamp.simplertmp.amf.AmfData: one AMF0 value.
package com.github.faucamp.simplertmp.amf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface AmfData {

    /** Writes the type marker and the payload. */
    void writeTo(OutputStream out) throws IOException;

    /** Reads the payload; the type marker has already been read. */
    void readFrom(InputStream in) throws IOException;

    /** Encoded size in bytes, marker included. */
    int getSize();
}
