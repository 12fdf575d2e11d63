// Stand-in for the app's backend HTTP API (the web server behind UriProvider's pages and the files
// /client/init names), not served: a plain HTML page for each web page the app opens (the paths
// under "ms/" and "modules/"), and the zip of the room faces' pictures (DynamicFaceModel unpacks
// it): a plain placeholder picture for each face and index of StubData.FACES.
package com.dratavan.stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class WebApi {

    /** Where the faces' zip is served. */
    static final String FACE_ZIP = "face/faces-" + StubData.FACE_VERSION + ".zip";
    private static final int FACE_SIZE = 48;
    private static final int[] FACE_COLOURS = {0xFFFFC107, 0xFF4FC3F7, 0xFFF06292, 0xFF81C784, 0xFFBA68C8};

    void register(Map<String, ApiServer.Handler> routes, Map<String, ApiServer.Handler> prefixRoutes) {
        prefixRoutes.put("ms/", this::page);
        prefixRoutes.put("modules/", this::page);
        routes.put(FACE_ZIP, r -> ApiReply.bytes("application/zip", faceZip()));
    }

    private ApiReply page(ApiRequest r) {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + r.path
                + "</title></head>\n<body><h1>" + r.path + "</h1></body></html>\n";
        return ApiReply.bytes("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Entries "enName/enName_N.png", as FaceInfo.getFacePath finds them. */
    private static byte[] faceZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int f = 0; f < StubData.FACES.length; f++) {
                StubData.Face face = StubData.FACES[f];
                byte[] picture = placeholder(FACE_COLOURS[f % FACE_COLOURS.length]);
                int last = Math.max(face.animationIndexEnd, face.resultIndexEnd);
                for (int i = 0; i <= last; i++) {
                    zip.putNextEntry(new ZipEntry(face.enName + "/" + face.enName + "_" + i + ".png"));
                    zip.write(picture);
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    /** A filled circle of the colour on a clear square, as PNG. */
    private static byte[] placeholder(int argb) throws IOException {
        BufferedImage image = new BufferedImage(FACE_SIZE, FACE_SIZE, BufferedImage.TYPE_INT_ARGB);
        double r = FACE_SIZE / 2.0;
        for (int y = 0; y < FACE_SIZE; y++) {
            for (int x = 0; x < FACE_SIZE; x++) {
                double dx = x + 0.5 - r;
                double dy = y + 0.5 - r;
                image.setRGB(x, y, dx * dx + dy * dy <= r * r ? argb : 0);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
