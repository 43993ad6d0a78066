// Stand-in for com.github.faucamp.simplertmp.amf.AmfNull: AMF0 null, the marker 0x05 alone.
package com.github.faucamp.simplertmp.amf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AmfNull implements AmfData {

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(AmfType.NULL.getValue());
    }

    @Override
    public void readFrom(InputStream in) {
        // No payload.
    }

    @Override
    public int getSize() {
        return 1;
    }
}
