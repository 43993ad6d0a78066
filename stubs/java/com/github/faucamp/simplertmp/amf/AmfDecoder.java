// Stand-in for com.github.faucamp.simplertmp.amf.AmfDecoder: reads one AMF0 value (marker and
// payload) from a stream.
package com.github.faucamp.simplertmp.amf;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class AmfDecoder {

    public static AmfData readFrom(InputStream in) throws IOException {
        int marker = in.read();
        if (marker == -1) {
            throw new EOFException();
        }
        AmfType amfType = AmfType.valueOf((byte) marker);
        if (amfType == null) {
            throw new IOException("Unknown/unimplemented AMF data type: " + marker);
        }
        AmfData amfData;
        switch (amfType) {
            case NUMBER:
                amfData = new AmfNumber();
                break;
            case BOOLEAN:
                amfData = new AmfBoolean();
                break;
            case STRING:
                amfData = new AmfString();
                break;
            case OBJECT:
                amfData = new AmfObject();
                break;
            case NULL:
                return new AmfNull();
            case UNDEFINED:
                return new AmfUndefined();
            case ECMA_MAP:
                amfData = new AmfMap();
                break;
            case STRICT_ARRAY:
                amfData = new AmfArray();
                break;
            default:
                throw new IOException("Unknown/unimplemented AMF data type: " + amfType);
        }
        amfData.readFrom(in);
        return amfData;
    }
}
