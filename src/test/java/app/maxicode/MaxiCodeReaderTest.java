package app.maxicode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.Test;

import barcode.NotFoundException;
import common.BitMatrix;
import core.BinaryBitmap;

/** A MaxiCode symbol drawn by the test reads back as its text; an empty image has none. */
public class MaxiCodeReaderTest {

    /** Which codeword bit each of the 30 x 33 modules carries, found by asking zxing's grid parser module by module. */
    private static int[][] moduleBits() throws Exception {
        Class<?> parser = Class.forName("com.google.zxing.maxicode.decoder.BitMatrixParser");
        Constructor<?> create = parser.getDeclaredConstructor(com.google.zxing.common.BitMatrix.class);
        create.setAccessible(true);
        Method read = parser.getDeclaredMethod("readCodewords");
        read.setAccessible(true);
        int[][] bits = new int[33][30];
        for (int y = 0; y < 33; y++) {
            for (int x = 0; x < 30; x++) {
                com.google.zxing.common.BitMatrix one = new com.google.zxing.common.BitMatrix(30, 33);
                one.set(x, y);
                byte[] codewords = (byte[]) read.invoke(create.newInstance(one));
                bits[y][x] = -1;
                for (int i = 0; i < codewords.length; i++) {
                    if (codewords[i] != 0) {
                        bits[y][x] = i * 8 + Integer.numberOfTrailingZeros(codewords[i]);
                    }
                }
            }
        }
        return bits;
    }

    /** Mode 4 codewords: 10 primary data + 10 check, then 84 secondary data with 40 check in two interleaved halves. */
    private static int[] encode(String text) {
        String setA = "\rABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int[] codewords = new int[144];
        codewords[0] = 4;
        int[] data = new int[93];
        java.util.Arrays.fill(data, 33);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            data[i] = c == ' ' ? 32 : Character.isDigit(c) ? 48 + c - '0' : setA.indexOf(c);
        }
        System.arraycopy(data, 0, codewords, 1, 9);
        System.arraycopy(data, 9, codewords, 20, 84);
        ReedSolomonEncoder rs = new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64);
        int[] primary = new int[20];
        System.arraycopy(codewords, 0, primary, 0, 10);
        rs.encode(primary, 10);
        System.arraycopy(primary, 10, codewords, 10, 10);
        for (int half = 0; half < 2; half++) {
            int[] block = new int[62];
            for (int i = 0; i < 42; i++) {
                block[i] = codewords[20 + 2 * i + half];
            }
            rs.encode(block, 20);
            for (int i = 0; i < 20; i++) {
                codewords[20 + 84 + 2 * i + half] = block[42 + i];
            }
        }
        return codewords;
    }

    @Test
    public void drawnSymbolReadsBack() throws Exception {
        int[][] bits = moduleBits();
        int[] codewords = encode("HELLO 123");
        int m = 8;
        BitMatrix image = new BitMatrix(244, 264);
        image.set(0, 0);
        image.set(243, 263);
        for (int y = 0; y < 33; y++) {
            for (int x = 0; x < 30; x++) {
                int bit = bits[y][x];
                boolean dark = bit >= 0 ? (codewords[bit / 8] >> (bit % 8) & 1) != 0 : false;
                for (int py = 0; dark && py < m; py++) {
                    for (int px = 0; px < m; px++) {
                        image.set(x * m + (y & 1) * m / 2 + px, y * m + py);
                    }
                }
            }
        }
        assertEquals("HELLO 123", new MaxiCodeReader().decode(new BinaryBitmap(image), null).text);
    }

    @Test
    public void emptyImageHasNoCode() {
        assertThrows(NotFoundException.class, () -> new MaxiCodeReader().decode(new BinaryBitmap(new BitMatrix(64, 64)), null));
    }
}
