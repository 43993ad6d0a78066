// Stand-in for com.github.faucamp.simplertmp.amf.AmfNumber: AMF0 number, marker 0x00 and an
// 8-byte big-endian IEEE 754 double.
package com.github.faucamp.simplertmp.amf;

import com.github.faucamp.simplertmp.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AmfNumber implements AmfData {

    public static final int SIZE = 9;

    private double value;

    public AmfNumber(double value) {
        this.value = value;
    }

    public AmfNumber() {
    }

    public double getValue() {
        return value;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(AmfType.NUMBER.getValue());
        Util.writeDouble(out, value);
    }

    @Override
    public void readFrom(InputStream in) throws IOException {
        value = Util.readDouble(in);
    }

    @Override
    public int getSize() {
        return SIZE;
    }
}
