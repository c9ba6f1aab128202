/*
 * Builds a byte message field by field. Each Add call encodes one value in a buffer of its exact
 * size, in the byte order chosen at construction, and appends it to a growing stream. GetAllBytes
 * copies out everything appended so far and leaves the stream as it is, so later adds extend the
 * same message.
 */
package com.tj.cn.commonutils.utils.byteHelper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Appends numbers and strings as bytes in one byte order. A string is its UTF-8 length as int32,
 * then its UTF-8 bytes.
 */
public class ExChange {
    private final ByteOrder order;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /**
     * @param bigEndian false for little-endian
     */
    public ExChange(boolean bigEndian) {
        order = bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
    }

    public void AddDoubleAsBytes(double value) {
        put(buffer(8).putDouble(value));
    }

    public void AddFloatAsBytes(float value) {
        put(buffer(4).putFloat(value));
    }

    public void AddLongAsBytes(long value) {
        put(buffer(8).putLong(value));
    }

    public void AddIntAsBytes(int value) {
        put(buffer(4).putInt(value));
    }

    public void AddStringAsBytes(String value) {
        // A null string is written like an empty one, as a zero length with no bytes; e.g. "é"
        // writes length 2, then its two UTF-8 bytes.
        byte[] text = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        AddIntAsBytes(text.length);
        bytes.write(text, 0, text.length);
    }

    public byte[] GetAllBytes() {
        return bytes.toByteArray();
    }

    private ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(order);
    }

    private void put(ByteBuffer buffer) {
        // A freshly allocated heap buffer has an array of exactly its capacity, so every written
        // byte is copied.
        bytes.write(buffer.array(), 0, buffer.capacity());
    }
}
