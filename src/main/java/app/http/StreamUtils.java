/*
 * Reads an input stream to its end in 1024-byte chunks, closes it and returns the bytes decoded as
 * text with the platform's default charset.
 */
package app.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    public static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                break;
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
        inputStream.close();
        // ByteArrayOutputStream.toString decodes with the default charset, so the stream must be
        // in that encoding.
        String text = byteArrayOutputStream.toString();
        byteArrayOutputStream.close();
        return text;
    }
}
