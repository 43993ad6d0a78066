// Stand-in for com.github.faucamp.simplertmp.amf.AmfMap: AMF0 ECMA array, marker 0x08, a u32
// count (a hint only), then the pairs of an object ended by 00 00 09.
package com.github.faucamp.simplertmp.amf;

import com.github.faucamp.simplertmp.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AmfMap extends AmfObject {

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(AmfType.ECMA_MAP.getValue());
        Util.writeUnsignedInt32(out, properties.size());
        writePropertiesTo(out);
    }

    @Override
    public void readFrom(InputStream in) throws IOException {
        Util.readUnsignedInt32(in);
        readPropertiesFrom(in);
    }

    @Override
    public int getSize() {
        return 1 + 4 + propertiesSize();
    }
}
