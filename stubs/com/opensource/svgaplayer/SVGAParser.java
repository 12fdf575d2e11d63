// Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served: loads an .svga file from a URL
// or the app's assets on a worker thread and reads its movie parameters (canvas, fps, frames) from
// either format (1.x zip with movie.spec JSON / movie.binary, 2.x zlib-packed protobuf). The result
// or the failure is reported on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {

    private static final ExecutorService WORKER = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "SVGAParser");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Downloads and parses the file at {@code url}. */
    public void parse(final URL url, final ParseCompletion callback) {
        WORKER.execute(() -> {
            SVGAVideoEntity entity = null;
            try (InputStream in = url.openStream()) {
                entity = decode(readAll(in));
            } catch (Exception ignored) {
                // reported below as a failed parse
            }
            deliver(entity, callback);
        });
    }

    /** Parses the file {@code assetsName} from the app's assets. */
    public void parse(final String assetsName, final ParseCompletion callback) {
        WORKER.execute(() -> {
            SVGAVideoEntity entity = null;
            try (InputStream in = context.getAssets().open(assetsName)) {
                entity = decode(readAll(in));
            } catch (Exception ignored) {
                // reported below as a failed parse
            }
            deliver(entity, callback);
        });
    }

    private void deliver(final SVGAVideoEntity entity, final ParseCompletion callback) {
        mainHandler.post(() -> {
            if (entity != null) {
                callback.onComplete(entity);
            } else {
                callback.onError();
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Null when the bytes are no SVGA file. */
    static SVGAVideoEntity decode(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    if ("movie.binary".equals(entry.getName())) {
                        return decodeMovieEntity(readAll(zip));
                    }
                    if ("movie.spec".equals(entry.getName())) {
                        return decodeSpec(new String(readAll(zip), "UTF-8"));
                    }
                }
            }
            return null;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buffer, 0, n);
        }
        boolean complete = inflater.finished();
        inflater.end();
        return complete ? decodeMovieEntity(out.toByteArray()) : null;
    }

    /** 1.x JSON: {"movie": {"viewBox": {"width", "height"}, "fps", "frames"}, ...}. */
    private static SVGAVideoEntity decodeSpec(String json) throws Exception {
        JSONObject movie = new JSONObject(json).getJSONObject("movie");
        JSONObject viewBox = movie.optJSONObject("viewBox");
        int width = viewBox != null ? (int) viewBox.optDouble("width", 0) : 0;
        int height = viewBox != null ? (int) viewBox.optDouble("height", 0) : 0;
        // Only the movie block is read, so the spec's image and sprite entries are ignored; the
        // real SVGAPlayer parser loads them into the entity it delivers.
        return new SVGAVideoEntity(movie.optInt("fps", 20), movie.optInt("frames", 0), width, height);
    }

    /**
     * 2.x protobuf MovieEntity: field 2 is MovieParams {1: viewBoxWidth float, 2: viewBoxHeight
     * float, 3: fps int32, 4: frames int32}.
     */
    private static SVGAVideoEntity decodeMovieEntity(byte[] bytes) {
        ProtoReader movie = new ProtoReader(bytes, 0, bytes.length);
        while (movie.hasMore()) {
            int tag = movie.readVarint();
            if ((tag >>> 3) == 2 && (tag & 7) == 2) {
                int length = movie.readVarint();
                ProtoReader params = new ProtoReader(bytes, movie.pos, movie.pos + length);
                float width = 0;
                float height = 0;
                int fps = 20;
                int frames = 0;
                while (params.hasMore()) {
                    int paramTag = params.readVarint();
                    switch (paramTag) {
                        case (1 << 3) | 5:
                            width = Float.intBitsToFloat(params.readFixed32());
                            break;
                        case (2 << 3) | 5:
                            height = Float.intBitsToFloat(params.readFixed32());
                            break;
                        case (3 << 3):
                            fps = params.readVarint();
                            break;
                        case (4 << 3):
                            frames = params.readVarint();
                            break;
                        default:
                            params.skip(paramTag & 7);
                    }
                }
                // The entity carries only fps, frame count and canvas size, and the file's images,
                // sprites and audio are skipped; the real SVGAPlayer parser decodes all of these.
                return new SVGAVideoEntity(fps, frames, (int) width, (int) height);
            }
            movie.skip(tag & 7);
        }
        return null;
    }

    private static final class ProtoReader {
        final byte[] bytes;
        final int end;
        int pos;

        ProtoReader(byte[] bytes, int start, int end) {
            if (end > bytes.length || start > end) {
                throw new IllegalArgumentException("truncated message");
            }
            this.bytes = bytes;
            this.pos = start;
            this.end = end;
        }

        boolean hasMore() {
            return pos < end;
        }

        int readVarint() {
            long result = 0;
            int shift = 0;
            while (shift < 64) {
                if (pos >= end) {
                    throw new IllegalArgumentException("truncated varint");
                }
                byte b = bytes[pos++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return (int) result;
                }
                shift += 7;
            }
            throw new IllegalArgumentException("malformed varint");
        }

        int readFixed32() {
            if (pos + 4 > end) {
                throw new IllegalArgumentException("truncated fixed32");
            }
            int value = (bytes[pos] & 0xff) | (bytes[pos + 1] & 0xff) << 8
                    | (bytes[pos + 2] & 0xff) << 16 | (bytes[pos + 3] & 0xff) << 24;
            pos += 4;
            return value;
        }

        void skip(int wireType) {
            switch (wireType) {
                case 0:
                    readVarint();
                    break;
                case 1:
                    pos += 8;
                    break;
                case 2:
                    int length = readVarint();
                    pos += length;
                    break;
                case 5:
                    pos += 4;
                    break;
                default:
                    throw new IllegalArgumentException("unknown wire type " + wireType);
            }
            if (pos > end) {
                throw new IllegalArgumentException("truncated field");
            }
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface ParseCallback extends ParseCompletion {
    }
}
