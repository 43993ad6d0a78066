// Stand-in for com.github.faucamp.simplertmp.Util (the RTMP client under SrsFlvMuxer): the
// big-endian stream helpers the AMF classes use.
package com.github.faucamp.simplertmp;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Util {

    public static void writeUnsignedInt32(OutputStream out, int value) throws IOException {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    public static int readUnsignedInt32(InputStream in) throws IOException {
        return (readByte(in) << 24) | (readByte(in) << 16) | (readByte(in) << 8) | readByte(in);
    }

    public static void writeUnsignedInt16(OutputStream out, int value) throws IOException {
        out.write(value >>> 8);
        out.write(value);
    }

    public static int readUnsignedInt16(InputStream in) throws IOException {
        return (readByte(in) << 8) | readByte(in);
    }

    public static void writeDouble(OutputStream out, double value) throws IOException {
        long bits = Double.doubleToRawLongBits(value);
        for (int shift = 56; shift >= 0; shift -= 8) {
            out.write((int) (bits >>> shift));
        }
    }

    public static double readDouble(InputStream in) throws IOException {
        long bits = 0;
        for (int i = 0; i < 8; i++) {
            bits = (bits << 8) | readByte(in);
        }
        return Double.longBitsToDouble(bits);
    }

    /** Reads until targetBuffer is full; EOFException if the stream ends first. */
    public static void readBytesUntilFull(InputStream in, byte[] targetBuffer) throws IOException {
        int totalBytesRead = 0;
        while (totalBytesRead < targetBuffer.length) {
            int read = in.read(targetBuffer, totalBytesRead, targetBuffer.length - totalBytesRead);
            if (read == -1) {
                throw new EOFException("Unexpected EOF reached before read buffer was filled");
            }
            totalBytesRead += read;
        }
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b == -1) {
            throw new EOFException();
        }
        return b;
    }
}
