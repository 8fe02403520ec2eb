package com.ralnenor.refrigerator.bean;

/**
 * Frame templates sent to the fridge. Every field the screens fill in (address, communication
 * code, set temperatures, status, type) is 0 here, and the checksum byte holds the low byte of the
 * sum of the fixed bytes, so adding each filled-in field to it keeps the checksum right.
 * Callers copy these arrays before editing them.
 */
public class Command {
    /** Status query: byte 8 is 0x0A, byte 9 the checksum. */
    public static final byte[] qppDataSend = {0x5A, 0x33, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x0A, (byte) 0x97};

    /** Control frame: 3-4 address, 5-7 code, 11/12 set temperatures, 15 status, 17 checksum. */
    public static final byte[] qppDataSendWrite = {0x5A, 0x33, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x0B, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0x98, 0x00};

    /** Type frame: 2 type, 3-4 address, 5-7 code, 10 checksum. */
    public static final byte[] qppDataSendType = {0x5A, 0x33, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x0D, 0x00, (byte) 0x9A};
}
