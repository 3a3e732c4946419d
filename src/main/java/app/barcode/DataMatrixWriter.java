/*
 * Turns text into a Data Matrix symbol at a requested pixel size. a() validates input and hints,
 * encodes the text, derives symbol info, codewords and a placement, and hands them to
 * encodeMatrix. encodeMatrix adds the border cells around each region into an E8.b_2 matrix.
 * renderMatrix then scales that matrix by a whole-number factor and centres it in a b_2.
 */
package app.barcode;

import com.google.zxing.a_2;
import com.google.zxing.c_2;
import com.google.zxing.e_2;

import java.nio.charset.Charset;
import java.util.Map;

import v8.b_2;

import y8.i_2;
import y8.j_2;
import y8.k_2;
import y8.l_2;
import y8.m_2;

public final class DataMatrixWriter implements e_2 {

    /**
     * marginX and marginY receive the requested width and height. Each cell becomes a
     * multiple-sized square and the leftover space is split as padding: a 14x14 matrix in 100x100
     * gives multiple = 100 / 14 = 7 and padding (100 - 98) / 2 = 1.
     */
    private static b_2 renderMatrix(E8.b_2 matrix, int marginX, int marginY) {
        int matrixWidth = matrix.e();
        int matrixHeight = matrix.d();
        int outputWidth = Math.max(marginX, matrixWidth);
        int outputHeight = Math.max(marginY, matrixHeight);
        int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
        int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
        int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;
        b_2 output;

        // If either requested side is below the matrix size, including 0, the output is
        // matrix-sized, padding is 0 and multiple works out to 1.
        if (marginY >= matrixHeight && marginX >= matrixWidth)
            output = new b_2(marginX, marginY);
        else {
            output = new b_2(matrixWidth, matrixHeight);
            topPadding = 0;
            leftPadding = 0;
        }

        output.b();
        int outputX;

        for (int inputY = 0, outputY1 = topPadding; inputY < matrixHeight; inputY++, outputY1 += multiple) {
            outputX = leftPadding;

            for (int inputX = 0; inputX < matrixWidth; inputX++, outputX += multiple) {
                if (matrix.b(inputX, inputY) == 1) {
                    output.j(outputX, outputY1, multiple, multiple);
                }
            }
        }

        return output;
    }

    /**
     * Before each block of symbolInfo.e rows it writes a row alternating true and false, and after
     * the block a row of true. Each block of symbolInfo.d columns gets true before it and y % 2 ==
     * 0 after it. With symbolInfo.d = 8 and 16 placement columns, a row yields 20 cells.
     */
    private static b_2 encodeMatrix(y8.e_2 placement, l_2 symbolInfo, int width, int height) {
        int symbolWidth = symbolInfo.h();
        int symbolHeight = symbolInfo.g();
        E8.b_2 matrix = new E8.b_2(symbolInfo.j(), symbolInfo.i());
        int matrixY = 0;

        for (int y = 0; y < symbolHeight; y++) {
            int matrixX;
            if (y % symbolInfo.e == 0) {
                matrixX = 0;

                for (int x = 0; x < symbolInfo.j(); x++) {
                    matrix.g(matrixX, matrixY, x % 2 == 0);
                    matrixX++;
                }

                matrixY++;
            }

            matrixX = 0;

            for (int x = 0; x < symbolWidth; x++) {
                if (x % symbolInfo.d == 0) {
                    matrix.g(matrixX, matrixY, true);
                    matrixX++;
                }

                matrix.g(matrixX ,matrixY, placement.e(x, y));
                matrixX++;

                if (x % symbolInfo.d == symbolInfo.d - 1) {
                    matrix.g(matrixX, matrixY, y % 2 == 0);
                    matrixX++;
                }
            }

            matrixY++;

            if (y % symbolInfo.e == symbolInfo.e - 1) {
                matrixX = 0;

                for (int x = 0; x < symbolInfo.j(); x++) {
                    matrix.g(matrixX, matrixY, true);
                    matrixX++;
                }

                matrixY++;
            }
        }

        return renderMatrix(matrix, width, height);
    }

    @Override
    public b_2 a(String contents, a_2 format, int width, int height, Map hints) {
        // Null contents throws NullPointerException here; a width or height of zero is accepted.
        if (contents.isEmpty())
            throw new IllegalArgumentException("Found empty contents");

        if (format != a_2.DATA_MATRIX)
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);

        if (width < 0 || height < 0)
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + "x" + height);

        m_2 shape = m_2.FORCE_NONE;

        if (hints != null) {
            m_2 requestedShape = (m_2) hints.get(c_2.DATA_MATRIX_SHAPE);

            if (requestedShape != null) {
                shape = requestedShape;
            }
        }

        String encoded;

        // Hints are read through toString and Boolean.parseBoolean, so Boolean.TRUE and the string
        // true both count. Only a true DATA_MATRIX_COMPACT selects k_2.h, which reads GS1_FORMAT
        // and CHARACTER_SET; otherwise only FORCE_C40 is read.
        if (hints == null || !hints.containsKey(c_2.DATA_MATRIX_COMPACT) || !Boolean.parseBoolean(hints.get(c_2.DATA_MATRIX_COMPACT).toString())) {
            boolean forceC40;
            forceC40 = hints != null && hints.containsKey(c_2.FORCE_C40) && Boolean.parseBoolean(hints.get(c_2.FORCE_C40).toString());
            encoded = j_2.b(contents, shape, null, null, forceC40);
        } else {
            boolean gs1Format = hints.containsKey(c_2.GS1_FORMAT) && Boolean.parseBoolean(hints.get(c_2.GS1_FORMAT).toString());
            Charset charset = null;
            if (hints.containsKey(c_2.CHARACTER_SET)) {
                charset = Charset.forName(hints.get(c_2.CHARACTER_SET).toString());
            }

            // 0x1D is passed when GS1_FORMAT is true, -1 otherwise.
            encoded = k_2.h(contents, charset, gs1Format ? 0x1D : -1, shape);
        }

        l_2 symbolInfo = l_2.l(encoded.length(), shape, null, null, true);
        String codewords = i_2.b(encoded, symbolInfo);
        y8.e_2 placement = new y8.e_2(codewords, symbolInfo.h(), symbolInfo.g());
        placement.h();
        return encodeMatrix(placement, symbolInfo, width, height);
    }
}
