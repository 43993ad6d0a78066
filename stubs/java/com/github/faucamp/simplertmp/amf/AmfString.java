// Stand-in for com.github.faucamp.simplertmp.amf.AmfString: AMF0 string, marker 0x02, u16 byte
// length and UTF-8 bytes. As an object key it is written without the marker.
package com.github.faucamp.simplertmp.amf;

import com.github.faucamp.simplertmp.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class AmfString implements AmfData {

    private String value;
    private boolean key;

    public AmfString(String value, boolean isKey) {
        this.value = value;
        this.key = isKey;
    }

    public AmfString(String value) {
        this(value, false);
    }

    public AmfString() {
    }

    public String getValue() {
        return value;
    }

    public boolean isKey() {
        return key;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        writeStringTo(out, value, key);
    }

    @Override
    public void readFrom(InputStream in) throws IOException {
        value = readStringFrom(in, true);
    }

    @Override
    public int getSize() {
        return sizeOf(value, key);
    }

    /** Reads a string; without isKey the marker byte is read first. */
    public static String readStringFrom(InputStream in, boolean isKey) throws IOException {
        if (!isKey) {
            in.read();
        }
        byte[] bytes = new byte[Util.readUnsignedInt16(in)];
        Util.readBytesUntilFull(in, bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static void writeStringTo(OutputStream out, String string, boolean isKey)
            throws IOException {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        if (!isKey) {
            out.write(AmfType.STRING.getValue());
        }
        Util.writeUnsignedInt16(out, bytes.length);
        out.write(bytes);
    }

    public static int sizeOf(String string, boolean isKey) {
        return (isKey ? 0 : 1) + 2 + string.getBytes(StandardCharsets.UTF_8).length;
    }
}
