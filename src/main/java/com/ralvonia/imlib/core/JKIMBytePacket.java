/*
 * Static big-endian integer codecs over byte arrays. Each reads or writes at offset with only the
 * array's own bounds check, so offset plus the width must fit.
 */
package com.ralvonia.imlib.core;

/**
 * 大端字节序的整数读写
 */
public class JKIMBytePacket {

    /**
     * Example: bytes 01 02 03 04 read as 0x01020304; & 0xff stops a negative byte from
     * sign-extending.
     */
    public static int readInt32(byte[] data, int offset) {
        return ((data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16)
                | ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
    }

    public static void writeInt32(int value, byte[] data, int offset) {
        data[offset] = (byte) (value >>> 24);
        data[offset + 1] = (byte) (value >>> 16);
        data[offset + 2] = (byte) (value >>> 8);
        data[offset + 3] = (byte) value;
    }

    public static short readInt16(byte[] data, int offset) {
        // Bytes ff fe give 0xfffe, which the short cast turns into -2.
        return (short) (((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff));
    }

    public static void writeInt16(short value, byte[] data, int offset) {
        data[offset] = (byte) (value >>> 8);
        data[offset + 1] = (byte) value;
    }

    public static long readInt64(byte[] data, int offset) {
        // The low half is masked, so -1 (ff ff ff ff) adds 0xffffffff instead of filling the high
        // word with ones.
        return ((long) readInt32(data, offset) << 32) | (readInt32(data, offset + 4) & 0xffffffffL);
    }

    public static void writeInt64(long value, byte[] data, int offset) {
        writeInt32((int) (value >>> 32), data, offset);
        writeInt32((int) value, data, offset + 4);
    }
}
