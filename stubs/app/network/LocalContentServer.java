// Stand-in for the content bucket https://storage.googleapis.com/example-bucket/ (not reachable
// here): a small JDK-only HTTP server on 127.0.0.1 that serves, for each path the app's catalogue
// asks for, a real file of that kind: a zip holding what the app reads after unzipping it, a
// small solid PNG or JPG (a frame, profile art or smoke foreground, laid over the picture, is a
// square outline with a clear middle), or a copy of a font Debian ships. Anything else is 404.
// Tests and runs start it and point the app at it with ContentServer.setBase(server.base()).
package app.network;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class LocalContentServer {
    private static final String BUCKET = "/example-bucket/";
    /** Top directory of the bucket → the file kinds the catalogue asks for in it. */
    private static final Map<String, String> KINDS = new HashMap<>();

    static {
        for (String dir : new String[]{"design_fonts", "phototext", "nameartpreset"}) {
            KINDS.put(dir, "zip");
        }
        for (String dir : new String[]{"frames", "nameartdpbgs", "nameartdpicons", "namearticon",
                "profilepicmaker", "smokeart", "stickers", "textonphoto"}) {
            KINDS.put(dir, "png");
        }
        KINDS.put("backgrounds", "jpg");
        KINDS.put("visitingcardmaker", "jpg");
        KINDS.put("nameartfonts", "ttf otf");
    }

    private final HttpServer server;
    private final byte[] font;

    /**
     * @param port the port on 127.0.0.1 (0 picks a free one)
     * @param font the font file served for every font path (a copy of a Debian font)
     */
    public LocalContentServer(int port, File font) throws IOException {
        this.font = Files.readAllBytes(font.toPath());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base to hand to {@link ContentServer#setBase(String)}. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = null;
        try {
            body = file(exchange.getRequestURI().getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The bytes for a bucket path, or null when the catalogue never asks for it. */
    private byte[] file(String path) throws IOException {
        if (!path.startsWith(BUCKET)) {
            return null;
        }
        // The content depends only on the top folder and the extension, unlike a bucket of real
        // objects: /example-bucket/frames/f1.png splits into frames and f1.png, png is allowed
        // there, and every such name gets the same outline image.
        String[] parts = path.substring(BUCKET.length()).split("/");
        String name = parts[parts.length - 1];
        int dot = name.lastIndexOf('.');
        String kinds = KINDS.get(parts[0]);
        // Also 404 for a path with nothing below the folder, or a name with no dot or only a
        // leading one.
        if (parts.length < 2 || dot < 1 || kinds == null) {
            return null;
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        if (!Arrays.asList(kinds.split(" ")).contains(ext)) {
            return null;
        }
        switch (ext) {
            case "zip":
                return zip(parts[0], name.substring(0, dot));
            case "png":
                return image("png", new Color(0x3F51B5), parts[0].equals("frames")
                        || parts[1].equals("profiles") || parts[1].equals("foregrounds"));
            case "jpg":
                return image("jpg", new Color(0xFFC107), false);
            default:
                return font;
        }
    }

    /**
     * A pack unzips to a folder named after the archive: a letter pack (design_fonts) holds one
     * image per letter A..Z at its top level (the app unzips it into its own "fontN" folder); a
     * photo-text pack (phototext) holds a folder with also a "mask" image per letter; a name-art
     * preset (nameartpreset) a folder with its background "name_art_bgN.png" and up to seven
     * element images.
     */
    private static byte[] zip(String dir, String pack) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (dir.equals("design_fonts")) {
                for (char c = 'a'; c <= 'z'; c++) {
                    put(zip, c + ".png", new Color(0x673AB7));
                }
                zip.finish();
                return bytes.toByteArray();
            }
            zip.putNextEntry(new ZipEntry(pack + "/"));
            zip.closeEntry();
            if (dir.equals("nameartpreset")) {
                put(zip, pack + "/" + pack.replace("name_art", "name_art_bg") + ".png", new Color(0x009688));
                for (int i = 1; i <= 7; i++) {
                    put(zip, pack + "/element" + i + ".png", new Color(0xE91E63));
                }
            } else {
                for (char c = 'a'; c <= 'z'; c++) {
                    put(zip, pack + "/" + c + ".png", new Color(0x673AB7));
                    if (dir.equals("phototext")) {
                        put(zip, pack + "/" + c + "_mask.png", Color.WHITE);
                    }
                }
            }
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String entry, Color color) throws IOException {
        zip.putNextEntry(new ZipEntry(entry));
        zip.write(image("png", color, false));
        zip.closeEntry();
    }

    /** A small solid image of one colour, or with {@code outline} only its 8 px border. */
    private static byte[] image(String format, Color color, boolean outline) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, outline ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // An outline keeps pixels less than 8 px from any edge; with ARGB the 48 × 48
                // middle stays transparent.
                if (!outline || Math.min(Math.min(x, y), Math.min(63 - x, 63 - y)) < 8) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** Starts the server: {@code LocalContentServer PORT [FONT_FILE]}. */
    public static void main(String[] args) throws IOException {
        File font = new File(args.length > 1 ? args[1] : "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
        LocalContentServer server = new LocalContentServer(Integer.parseInt(args[0]), font);
        System.out.println("Serving " + server.base() + "example-bucket/ (font: " + font + ")");
    }
}
