// Stand-in for com.github.faucamp.simplertmp.amf.AmfUndefined: AMF0 undefined, the marker 0x06
// alone.
package com.github.faucamp.simplertmp.amf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AmfUndefined implements AmfData {

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(AmfType.UNDEFINED.getValue());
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
