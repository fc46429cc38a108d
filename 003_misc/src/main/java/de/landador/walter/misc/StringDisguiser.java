package de.landador.walter.misc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Obfuscates strings with a repeating XOR pattern and Base64 encoding.
 */
@Deprecated
public final class StringDisguiser {

    private byte[] xorPattern;

    /**
     * Creates an instance of the string disguiser.
     *
     * @param initString your xor pattern
     */
    public StringDisguiser(String initString) {
        // The pattern is taken as UTF-8 bytes, so a non-ASCII character contributes more than one
        // pattern byte.
        this.xorPattern = initString.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * This method disguises the given input string and base 64 encodes it.
     *
     * @param inputString the string to disguise
     * @return the disguised input string
     */
    public String disguise(String inputString) {
        final byte[] inputBytes = inputString.getBytes(StandardCharsets.UTF_8);
        byte[] outputBytes = new byte[inputBytes.length];

        // The pattern repeats over the input. With a 3-byte pattern, input byte i is combined with
        // pattern byte i % 3, and resetting j keeps the index in range.
        for (int i = 0, j = 0; i < inputBytes.length; i++) {
            if (j == xorPattern.length) {
                j = 0;
            }
            outputBytes[i] = (byte) (inputBytes[i] ^ xorPattern[j]);
            j++;
        }

        return Base64.getEncoder().encodeToString(outputBytes);
    }

    /**
     * This method discloses the previously disguised input string.
     *
     * @param inputString the string to disclose
     * @return the disclosed input string (clear text string)
     */
    public String disclose(String inputString) {
        // XOR is its own inverse, so applying the same pattern to the decoded bytes restores the
        // original UTF-8 bytes. It only works with the pattern used by disguise.
        final byte[] inputBytes = Base64.getDecoder().decode(inputString);
        byte[] outputBytes = new byte[inputBytes.length];

        for (int i = 0, j = 0; i < inputBytes.length; i++) {
            if (j == xorPattern.length) {
                j = 0;
            }
            outputBytes[i] = (byte) (inputBytes[i] ^ xorPattern[j]);
            j++;
        }

        return new String(outputBytes, StandardCharsets.UTF_8);
    }
}
