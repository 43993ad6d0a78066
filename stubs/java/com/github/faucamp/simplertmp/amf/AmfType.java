// Stand-in for com.github.faucamp.simplertmp.amf.AmfType: the AMF0 type markers this client knows.
package com.github.faucamp.simplertmp.amf;

import java.util.HashMap;
import java.util.Map;

public enum AmfType {
    NUMBER(0x00),
    BOOLEAN(0x01),
    STRING(0x02),
    OBJECT(0x03),
    NULL(0x05),
    UNDEFINED(0x06),
    ECMA_MAP(0x08),
    STRICT_ARRAY(0x0A);

    private static final Map<Byte, AmfType> quickLookupMap = new HashMap<>();

    static {
        for (AmfType amfType : AmfType.values()) {
            quickLookupMap.put(amfType.getValue(), amfType);
        }
    }

    private final byte value;

    AmfType(int intValue) {
        this.value = (byte) intValue;
    }

    public byte getValue() {
        return value;
    }

    /** The type with this marker byte; null for a marker not listed here. */
    public static AmfType valueOf(byte amfTypeByte) {
        return quickLookupMap.get(amfTypeByte);
    }
}
