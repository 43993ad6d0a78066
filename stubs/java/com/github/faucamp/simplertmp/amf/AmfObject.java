// Stand-in for com.github.faucamp.simplertmp.amf.AmfObject: AMF0 anonymous object, marker 0x03,
// then (u16-length key, value) pairs ended by an empty key and the object-end marker 00 00 09.
package com.github.faucamp.simplertmp.amf;

import com.github.faucamp.simplertmp.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class AmfObject implements AmfData {

    protected static final byte[] OBJECT_END_MARKER = {0x00, 0x00, 0x09};

    protected final Map<String, AmfData> properties = new LinkedHashMap<>();

    public AmfData getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, AmfData value) {
        properties.put(key, value);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(AmfType.OBJECT.getValue());
        writePropertiesTo(out);
    }

    @Override
    public void readFrom(InputStream in) throws IOException {
        readPropertiesFrom(in);
    }

    @Override
    public int getSize() {
        return 1 + propertiesSize();
    }

    protected void writePropertiesTo(OutputStream out) throws IOException {
        for (Map.Entry<String, AmfData> entry : properties.entrySet()) {
            AmfString.writeStringTo(out, entry.getKey(), true);
            entry.getValue().writeTo(out);
        }
        out.write(OBJECT_END_MARKER);
    }

    /** Reads pairs until an empty key followed by the end marker 0x09. */
    protected void readPropertiesFrom(InputStream in) throws IOException {
        while (true) {
            int keyLength = Util.readUnsignedInt16(in);
            if (keyLength == 0) {
                int marker = in.read();
                if (marker != OBJECT_END_MARKER[2]) {
                    throw new IOException("Expected AMF object end marker, got " + marker);
                }
                return;
            }
            byte[] keyBytes = new byte[keyLength];
            Util.readBytesUntilFull(in, keyBytes);
            String key = new String(keyBytes, StandardCharsets.UTF_8);
            properties.put(key, AmfDecoder.readFrom(in));
        }
    }

    protected int propertiesSize() {
        int size = OBJECT_END_MARKER.length;
        for (Map.Entry<String, AmfData> entry : properties.entrySet()) {
            size += AmfString.sizeOf(entry.getKey(), true) + entry.getValue().getSize();
        }
        return size;
    }
}
