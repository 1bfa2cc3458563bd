/*
 * Backend stand-in (test code): the stand-in's static content. Uploaded files come back at
 * /upload/NAME; /img/NAME.png is a small solid-colour picture (covers, avatars), /img/qr-NAME.png a
 * QR code of the page /page/qr-NAME.html; /media/NAME is a placeholder video or stream; /page/NAME
 * is a small web page.
 */
package com.selmevia.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

final class Files {

    private Files() {
    }

    static boolean serves(String path) {
        return path.startsWith("/upload/") || path.startsWith("/img/") || path.startsWith("/media/")
                || path.startsWith("/page/");
    }

    static void serve(BackendServer server, HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.indexOf('/', 1) + 1);
        if (path.startsWith("/upload/")) {
            byte[] bytes;
            synchronized (server.state) {
                bytes = server.state.uploads.get(name);
            }
            if (bytes == null) {
                BackendServer.send(ex, 404, "text/plain", "no such file");
            } else {
                BackendServer.send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
            }
        } else if (path.startsWith("/img/qr-")) {
            // a QR picture holds a code: the stand-in's page of the same name
            BackendServer.send(ex, 200, "image/png", qr(server.baseUrl() + "page/" + name.replace(".png", ".html")));
        } else if (path.startsWith("/img/")) {
            BackendServer.send(ex, 200, "image/png", png(name.hashCode()));
        } else if (path.startsWith("/media/")) {
            BackendServer.send(ex, 200, name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "video/mp4",
                    ("stand-in media " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            String title = name.replace(".html", "");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                    + "<h3>" + title + "</h3><a href=\"" + server.baseUrl() + "media/" + title + ".mp4\" download>下载视频</a>"
                    + "</body></html>";
            BackendServer.send(ex, 200, "text/html;charset=UTF-8", html);
        }
    }

    /** A 200x200 PNG of the QR code of the text. */
    static byte[] qr(String text) throws IOException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage img = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                img.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** An 8x8 PNG of one colour taken from the seed. */
    static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
