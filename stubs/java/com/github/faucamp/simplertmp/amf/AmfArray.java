// Stand-in for com.github.faucamp.simplertmp.amf.AmfArray: AMF0 strict array, marker 0x0A, a u32
// count, then that many values.
package com.github.faucamp.simplertmp.amf;

import com.github.faucamp.simplertmp.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AmfArray implements AmfData {

    private final List<AmfData> items = new ArrayList<>();

    public List<AmfData> getItems() {
        return items;
    }

    public void addItem(AmfData dataItem) {
        items.add(dataItem);
    }

    public int getLength() {
        return items.size();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(AmfType.STRICT_ARRAY.getValue());
        Util.writeUnsignedInt32(out, items.size());
        for (AmfData item : items) {
            item.writeTo(out);
        }
    }

    @Override
    public void readFrom(InputStream in) throws IOException {
        int length = Util.readUnsignedInt32(in);
        items.clear();
        for (int i = 0; i < length; i++) {
            items.add(AmfDecoder.readFrom(in));
        }
    }

    @Override
    public int getSize() {
        int size = 1 + 4;
        for (AmfData item : items) {
            size += item.getSize();
        }
        return size;
    }
}
