package com.dratavan.cutesound;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The host's part in playback: Robolectric's MediaPlayer plays only sources it was told about.
 * Each source the app sets is read as a device would read it - a local file, or a URL fetched from
 * the server - and plays for the length its content gives: a WAV header, or the frames of an AAC
 * (ADTS) or AMR file. A source that can't be read, or is none of these, is refused.
 */
final class HostMedia {

    private static final int[] ADTS_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    /** AMR-NB frame sizes after the header byte, by frame type. */
    private static final int[] AMR_SIZES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

    private HostMedia() {
    }

    static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            Integer millis = lengthOf(ReflectionHelpers.getField(source, "dataSource"));
            return millis == null ? null : new ShadowMediaPlayer.MediaInfo(millis, 0);
        });
    }

    private static Integer lengthOf(String source) {
        try (InputStream in = source.startsWith("http") ? new URL(source).openStream()
                : new FileInputStream(source.replaceFirst("^file://", ""))) {
            return millis(in.readAllBytes());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static Integer millis(byte[] b) {
        ByteBuffer le = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        if (starts(b, 0, "RIFF") && starts(b, 8, "WAVE")) {
            int byteRate = 0;
            for (int at = 12; at + 8 <= b.length; at += 8 + le.getInt(at + 4) + (le.getInt(at + 4) & 1)) {
                if (starts(b, at, "fmt ")) {
                    byteRate = le.getInt(at + 16);
                } else if (starts(b, at, "data") && byteRate > 0) {
                    return (int) (Math.min(le.getInt(at + 4), b.length - at - 8) * 1000L / byteRate);
                }
            }
            return null;
        }
        if (starts(b, 0, "#!AMR\n")) {
            int frames = 0;
            for (int at = 6; at < b.length; at += 1 + AMR_SIZES[(b[at] >> 3) & 0xF]) {
                frames++;
            }
            return frames * 20;
        }
        long samples = 0;
        int rate = 0;
        for (int at = 0; at + 7 <= b.length; ) {
            int length = ((b[at + 3] & 3) << 11) | ((b[at + 4] & 0xFF) << 3) | ((b[at + 5] & 0xFF) >> 5);
            if ((b[at] & 0xFF) != 0xFF || (b[at + 1] & 0xF6) != 0xF0 || length < 7) {
                return null;
            }
            rate = ADTS_RATES[(b[at + 2] >> 2) & 0xF];
            samples += 1024L * ((b[at + 6] & 3) + 1);
            at += length;
        }
        return rate == 0 ? null : (int) (samples * 1000 / rate);
    }

    private static boolean starts(byte[] b, int at, String text) {
        byte[] t = text.getBytes(StandardCharsets.US_ASCII);
        if (at < 0 || at + t.length > b.length) {
            return false;
        }
        for (int i = 0; i < t.length; i++) {
            if (b[at + i] != t[i]) {
                return false;
            }
        }
        return true;
    }
}
