/*
 * Backend stand-in (test code): reads one named file part out of a multipart/form-data body
 * (the app's uploads send the picture as the part "file").
 */
package com.selmevia.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class Multipart {

    static final class File {
        final String name;
        final byte[] bytes;

        File(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    private Multipart() {
    }

    static File file(byte[] body, String contentType, String partName) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int headStart = pos + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) {
                return null;
            }
            int next = indexOf(body, delim, headEnd);
            if (next < 0) {
                return null;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.contains("name=\"" + partName + "\"")) {
                String fileName = "upload";
                int fn = head.indexOf("filename=\"");
                if (fn >= 0) {
                    fileName = head.substring(fn + 10, head.indexOf('"', fn + 10));
                }
                // The part's content ends with CRLF before the next delimiter.
                return new File(fileName, Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
            }
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
