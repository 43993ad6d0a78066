// Stand-in for com.github.faucamp.simplertmp.amf.AmfBoolean: AMF0 boolean, marker 0x01 and one
// byte (0 false, anything else true).
package com.github.faucamp.simplertmp.amf;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AmfBoolean implements AmfData {

    private boolean value;

    public AmfBoolean(boolean value) {
        this.value = value;
    }

    public AmfBoolean() {
    }

    public boolean isValue() {
        return value;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(AmfType.BOOLEAN.getValue());
        out.write(value ? 0x01 : 0x00);
    }

    @Override
    public void readFrom(InputStream in) throws IOException {
        int b = in.read();
        if (b == -1) {
            throw new EOFException();
        }
        value = b != 0x00;
    }

    @Override
    public int getSize() {
        return 2;
    }
}
