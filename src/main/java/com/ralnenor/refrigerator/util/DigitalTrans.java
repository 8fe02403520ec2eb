package com.ralnenor.refrigerator.util;

/**
 * Conversions between hex strings, bytes and binary digit strings.
 */
public class DigitalTrans {

    /**
     * Turns a hex string such as "0A0B0C" into its bytes, two digits per byte.
     */
    public static byte[] hex2byte(String hex) {
        // An odd-length string drops its last digit: "ABC" gives one byte, 0xAB.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Pairs above 7F wrap to negative bytes: "FF" gives -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Turns every hex digit into four binary digits: "c" gives "1100", "4c" gives "01001100".
     */
    public static String hexStringToBinary(String hex) {
        StringBuilder binary = new StringBuilder();
        for (int i = 0; i < hex.length(); i++) {
            String bits = Integer.toBinaryString(Character.digit(hex.charAt(i), 16));
            // Left-pads to four digits: 3 gives "11", padded to "0011".
            binary.append("0000".substring(bits.length())).append(bits);
        }
        return binary.toString();
    }
}
