/*
 * Checks the two hex helpers in DigitalTrans: hex2byte reads digit pairs in either case, and
 * hexStringToBinary expands each hex digit to exactly four bits.
 */
package com.ralnenor.refrigerator.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DigitalTransTest {

    @Test
    public void hex2byteTurnsEachDigitPairIntoAByte() {
        assertArrayEquals(new byte[]{0x0A, 0x0B, 0x0C}, DigitalTrans.hex2byte("0A0B0C"));
        assertArrayEquals(new byte[]{0x5A, (byte) 0xFF, 0x00}, DigitalTrans.hex2byte("5aFF00"));
    }

    @Test
    public void hexStringToBinaryGivesFourDigitsPerHexDigit() {
        assertEquals("1100", DigitalTrans.hexStringToBinary("c"));
        // Zero still yields four digits, so leading zeros are kept.
        assertEquals("0000", DigitalTrans.hexStringToBinary("0"));
        assertEquals("01001100", DigitalTrans.hexStringToBinary("4c"));
        assertEquals("11100110", DigitalTrans.hexStringToBinary("E6"));
    }
}
