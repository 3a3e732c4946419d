/*
 * Turns a string into X.509 certificates, parsing it directly as PEM text when it is inline,
 * otherwise reading one certificate from the file it names.
 */
package app.session5;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Vector;

import app.util.StringChecks;

public abstract class CertificateLoader {

    // Accepts either inline PEM text (possibly several certificates) or a file path
    public static Certificate[] loadCertificates(String path) throws FileNotFoundException, CertificateException {
        CertificateFactory instance = CertificateFactory.getInstance("X.509");
        Vector vector = new Vector<>();
        // Each pass parses the first certificate found from the current marker onward, then
        // searches for the next marker after it. With markers at 0 and 900: the first pass parses
        // from 0 and finds 900, the second parses from 900 and finds none, so the result holds two
        // certificates.
        if (StringChecks.isInlineCertificate(path)) {
            int index = path.indexOf("-----BEGIN CERTIFICATE-----");
            do {
                // If no marker is found, index is -1 and this clamps it to 0, so the whole string
                // is parsed once.
                int max = Math.max(0, index);
                vector.add(instance.generateCertificate(new ByteArrayInputStream(path.substring(max).getBytes())));
                index = path.indexOf("-----BEGIN CERTIFICATE-----", max + 1);
            } while (index > 0);
            return (Certificate[]) vector.toArray(new Certificate[vector.size()]);
        }
        // Only one certificate is read from a file; the stream is closed in the finally block and
        // a failure to close is swallowed.
        FileInputStream stream = new FileInputStream(path);
        try {
            return new Certificate[]{instance.generateCertificate(stream)};
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
