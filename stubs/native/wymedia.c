/*
 * Stand-in for the native audio library "wymedia" (libwymedia.so) loaded by
 * com.evveza.wy.audio.AudioEngineImpl, not served: a device. There is no sound card, microphone
 * or media server here, so this library keeps the engine's state and answers as a working
 * engine on a quiet machine would:
 * - init/start/stop/destroy, joining and leaving a channel, roles, mute, speaker, volumes, CDN
 *   and bit rate calls succeed once the engine is started;
 * - joining takes as long as reaching a media server does (JOIN_LATENCY_MS): enterChannel, which
 *   AudioEngineImpl calls on its worker thread, answers only then, so the engine reports the
 *   join later on that thread, never within the app's join call;
 * - voice activity: the local user (by the uid it joined with) counts as speaking while in a
 *   channel as broadcaster with the stream sent and a mic volume above 0; there are no remote
 *   users;
 * - mixing "plays" a readable file silently against the clock: position, pause, resume, seek
 *   and volume work, and at the file's end AudioEngineImpl.onAudioPlayEnd() is called back from
 *   a native thread. The length comes from the WAV header, or from the first MP3 frame's bit
 *   rate (constant bit rate assumed); other files are timed at 128 kbit/s;
 * - recording creates the file (and its folders) and closes it on stop; with no microphone
 *   nothing is written into it;
 * - no network, so no packet loss, no kick-out, no phone call, no capture or render errors.
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libwymedia.so wymedia.c
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

#define ROLE_BROADCASTER 1
#define DEFAULT_KBPS 128
#define JOIN_LATENCY_MS 300

static JavaVM *g_vm;
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;

/* Engine state, guarded by g_lock. */
static int g_debug;
static int g_initialised;
static int g_started;
static int g_in_channel;
static jlong g_uid;
static int g_role;
static int g_sending = 1;
static int g_mic_volume = 100;
static int g_bit_rate = 64000;

/* File player. */
static jclass g_engine_class;
static unsigned g_file_gen;
static int g_file_playing;
static int g_file_paused;
static jlong g_file_total_ms;
static jlong g_file_base_ms;
static jlong g_file_resumed_at;

/* Recorder. */
static FILE *g_record_file;

static jlong now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (jlong) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static jlong file_position_locked(void) {
    jlong pos = g_file_base_ms;
    if (!g_file_paused) {
        pos += now_ms() - g_file_resumed_at;
    }
    return pos > g_file_total_ms ? g_file_total_ms : pos;
}

static const char *get_utf(JNIEnv *env, jstring s) {
    return s == NULL ? NULL : (*env)->GetStringUTFChars(env, s, NULL);
}

static void release_utf(JNIEnv *env, jstring s, const char *c) {
    if (c != NULL) {
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
}

static unsigned le32(const unsigned char *p) {
    return p[0] | (p[1] << 8) | (p[2] << 16) | ((unsigned) p[3] << 24);
}

/* Milliseconds of a WAV file, or -1 if it is not one. */
static jlong wav_duration(FILE *f) {
    unsigned char h[12], c[8], fmt[16];
    unsigned byte_rate = 0;
    if (fseek(f, 0, SEEK_SET) != 0 || fread(h, 1, 12, f) != 12
            || memcmp(h, "RIFF", 4) != 0 || memcmp(h + 8, "WAVE", 4) != 0) {
        return -1;
    }
    while (fread(c, 1, 8, f) == 8) {
        unsigned size = le32(c + 4);
        if (memcmp(c, "fmt ", 4) == 0 && size >= 16) {
            if (fread(fmt, 1, 16, f) != 16) {
                return -1;
            }
            byte_rate = le32(fmt + 8);
            size -= 16;
        } else if (memcmp(c, "data", 4) == 0) {
            return byte_rate == 0 ? -1 : (jlong) ((double) size * 1000 / byte_rate);
        }
        if (fseek(f, size + (size & 1), SEEK_CUR) != 0) {
            return -1;
        }
    }
    return -1;
}

/* Milliseconds of an MP3 file from its first frame's bit rate, or -1 if no frame is found. */
static jlong mp3_duration(FILE *f, long file_size) {
    static const int kbps_v1[16] = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    static const int kbps_v2[16] = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    unsigned char buf[4096];
    long offset = 0;
    size_t n, i;
    if (fseek(f, 0, SEEK_SET) != 0 || (n = fread(buf, 1, 10, f)) != 10) {
        return -1;
    }
    if (memcmp(buf, "ID3", 3) == 0) {
        offset = 10 + ((buf[6] & 0x7f) << 21 | (buf[7] & 0x7f) << 14 | (buf[8] & 0x7f) << 7 | (buf[9] & 0x7f));
        if (buf[5] & 0x10) {
            offset += 10;
        }
    }
    if (fseek(f, offset, SEEK_SET) != 0 || (n = fread(buf, 1, sizeof(buf), f)) < 4) {
        return -1;
    }
    for (i = 0; i + 3 < n; i++) {
        int version, layer, kbps;
        if (buf[i] != 0xff || (buf[i + 1] & 0xe0) != 0xe0) {
            continue;
        }
        version = (buf[i + 1] >> 3) & 3; /* 3: MPEG 1, 2: MPEG 2, 0: MPEG 2.5, 1: reserved */
        layer = (buf[i + 1] >> 1) & 3;   /* 1: layer III */
        if (version == 1 || layer != 1) {
            continue;
        }
        kbps = (version == 3 ? kbps_v1 : kbps_v2)[buf[i + 2] >> 4];
        if (kbps == 0) {
            continue;
        }
        return (jlong) ((double) (file_size - offset - (long) i) * 8 / kbps);
    }
    return -1;
}

/* Milliseconds of a readable file, or -1 if it can't be read. */
static jlong file_duration(const char *path) {
    FILE *f = fopen(path, "rb");
    long size;
    jlong ms;
    if (f == NULL) {
        return -1;
    }
    if (fseek(f, 0, SEEK_END) != 0 || (size = ftell(f)) < 0) {
        fclose(f);
        return -1;
    }
    ms = wav_duration(f);
    if (ms < 0) {
        ms = mp3_duration(f, size);
    }
    if (ms < 0) {
        ms = (jlong) ((double) size * 8 / DEFAULT_KBPS);
    }
    fclose(f);
    return ms;
}

/* Runs one playback; ends quietly when the playback it belongs to is stopped or replaced. */
static void *file_player(void *arg) {
    unsigned gen = (unsigned) (size_t) arg;
    struct timespec tick = {0, 20 * 1000000};
    for (;;) {
        jclass cls;
        JNIEnv *env;
        nanosleep(&tick, NULL);
        pthread_mutex_lock(&g_lock);
        if (!g_file_playing || g_file_gen != gen) {
            pthread_mutex_unlock(&g_lock);
            return NULL;
        }
        if (g_file_paused || file_position_locked() < g_file_total_ms) {
            pthread_mutex_unlock(&g_lock);
            continue;
        }
        g_file_playing = 0;
        cls = g_engine_class;
        pthread_mutex_unlock(&g_lock);
        if (cls != NULL && (*g_vm)->AttachCurrentThread(g_vm, (void **) &env, NULL) == JNI_OK) {
            jmethodID end = (*env)->GetStaticMethodID(env, cls, "onAudioPlayEnd", "()V");
            if (end != NULL) {
                (*env)->CallStaticVoidMethod(env, cls, end);
            }
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionDescribe(env);
                (*env)->ExceptionClear(env);
            }
            (*g_vm)->DetachCurrentThread(g_vm);
        }
        return NULL;
    }
}

static void stop_file_locked(void) {
    g_file_playing = 0;
    g_file_gen++;
}

static void stop_recorder_locked(void) {
    if (g_record_file != NULL) {
        fclose(g_record_file);
        g_record_file = NULL;
    }
}

/* mkdir -p for the folders of path. */
static void make_parent_dirs(const char *path) {
    char *copy = strdup(path);
    char *p;
    if (copy == NULL) {
        return;
    }
    for (p = copy + 1; *p; p++) {
        if (*p == '/') {
            *p = 0;
            mkdir(copy, 0775);
            *p = '/';
        }
    }
    free(copy);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    g_vm = vm;
    return JNI_VERSION_1_6;
}

#define FN(name) Java_com_evveza_wy_audio_AudioEngineImpl_##name

JNIEXPORT void JNICALL FN(initMediaEngine)(JNIEnv *env, jclass cls, jobject context, jobject config) {
    jboolean debug = JNI_FALSE;
    if (config != NULL) {
        jclass config_class = (*env)->GetObjectClass(env, config);
        jfieldID field = (*env)->GetFieldID(env, config_class, "DebugMode", "Z");
        if (field != NULL) {
            debug = (*env)->GetBooleanField(env, config, field);
        } else {
            (*env)->ExceptionClear(env);
        }
    }
    pthread_mutex_lock(&g_lock);
    g_debug = debug == JNI_TRUE;
    g_initialised = 1;
    if (g_engine_class == NULL) {
        g_engine_class = (jclass) (*env)->NewGlobalRef(env, cls);
    }
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL FN(startAudioEngine)(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&g_lock);
    g_started = g_initialised;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL FN(stopAudioEngine)(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&g_lock);
    stop_file_locked();
    stop_recorder_locked();
    g_in_channel = 0;
    g_started = 0;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL FN(destroyMediaEngine)(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&g_lock);
    stop_file_locked();
    stop_recorder_locked();
    g_in_channel = 0;
    g_started = 0;
    g_initialised = 0;
    g_role = 0;
    g_sending = 1;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL FN(nativeLog)(JNIEnv *env, jclass cls, jstring msg) {
    const char *text;
    int debug;
    pthread_mutex_lock(&g_lock);
    debug = g_debug;
    pthread_mutex_unlock(&g_lock);
    if (!debug || msg == NULL) {
        return;
    }
    text = get_utf(env, msg);
    fprintf(stderr, "wymedia: %s\n", text);
    release_utf(env, msg, text);
}

JNIEXPORT void JNICALL FN(setHideParams)(JNIEnv *env, jclass cls, jstring key, jstring value) {
}

JNIEXPORT void JNICALL FN(networkChange)(JNIEnv *env, jclass cls, jint status) {
    /* No media server to reconnect to. */
}

JNIEXPORT jboolean JNICALL FN(enterChannel)(JNIEnv *env, jclass cls, jlong channel, jlong uid) {
    struct timespec latency = {JOIN_LATENCY_MS / 1000, (JOIN_LATENCY_MS % 1000) * 1000000L};
    jboolean ok;
    nanosleep(&latency, NULL);
    pthread_mutex_lock(&g_lock);
    ok = g_started ? JNI_TRUE : JNI_FALSE;
    if (ok) {
        g_in_channel = 1;
        g_uid = uid;
    }
    pthread_mutex_unlock(&g_lock);
    return ok;
}

JNIEXPORT void JNICALL FN(exitChannel)(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&g_lock);
    g_in_channel = 0;
    g_role = 0;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL FN(changeRole)(JNIEnv *env, jclass cls, jint role) {
    jint result;
    pthread_mutex_lock(&g_lock);
    result = g_in_channel ? 0 : -1;
    if (result == 0) {
        g_role = role;
    }
    pthread_mutex_unlock(&g_lock);
    return result;
}

JNIEXPORT void JNICALL FN(enableMuteMicByChangeRole)(JNIEnv *env, jclass cls, jboolean mute) {
    /* Only a broadcaster is ever heard here, so muting on the way to audience changes nothing. */
}

JNIEXPORT void JNICALL FN(sendAudioStream)(JNIEnv *env, jclass cls, jboolean send) {
    pthread_mutex_lock(&g_lock);
    g_sending = send == JNI_TRUE;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jlongArray JNICALL FN(getVadUids)(JNIEnv *env, jclass cls) {
    jlong uid;
    int speaking;
    jlongArray uids;
    pthread_mutex_lock(&g_lock);
    speaking = g_in_channel && g_role == ROLE_BROADCASTER && g_sending && g_mic_volume > 0;
    uid = g_uid;
    pthread_mutex_unlock(&g_lock);
    uids = (*env)->NewLongArray(env, speaking ? 1 : 0);
    if (uids != NULL && speaking) {
        (*env)->SetLongArrayRegion(env, uids, 0, 1, &uid);
    }
    return uids;
}

JNIEXPORT jfloatArray JNICALL FN(getLostRatio)(JNIEnv *env, jclass cls) {
    jfloat ratios[2] = {0, 0};
    jfloatArray result = (*env)->NewFloatArray(env, 2);
    if (result != NULL) {
        (*env)->SetFloatArrayRegion(env, result, 0, 2, ratios);
    }
    return result;
}

JNIEXPORT jint JNICALL FN(getAudioEncodeBitRate)(JNIEnv *env, jclass cls) {
    jint rate;
    pthread_mutex_lock(&g_lock);
    rate = g_bit_rate;
    pthread_mutex_unlock(&g_lock);
    return rate;
}

JNIEXPORT jboolean JNICALL FN(setAudioEncodeBitRate)(JNIEnv *env, jclass cls, jint rate) {
    if (rate <= 0) {
        return JNI_FALSE;
    }
    pthread_mutex_lock(&g_lock);
    g_bit_rate = rate;
    pthread_mutex_unlock(&g_lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(setLoudSpeaker)(JNIEnv *env, jclass cls, jboolean on) {
    /* The route has no effect on a silent output. */
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(setVirtualMicVolume)(JNIEnv *env, jclass cls, jint volume) {
    if (volume < 0) {
        return JNI_FALSE;
    }
    pthread_mutex_lock(&g_lock);
    g_mic_volume = volume;
    pthread_mutex_unlock(&g_lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(startAudioPlay)(JNIEnv *env, jclass cls) {
    jboolean ok;
    pthread_mutex_lock(&g_lock);
    ok = g_started ? JNI_TRUE : JNI_FALSE;
    pthread_mutex_unlock(&g_lock);
    return ok;
}

JNIEXPORT void JNICALL FN(stopAudioPlay)(JNIEnv *env, jclass cls) {
    /* No remote users, so there is nothing to stop hearing. */
}

JNIEXPORT void JNICALL FN(keepAudioSilence)(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL FN(openCdnStream)(JNIEnv *env, jclass cls, jstring url, jlong coop_id, jstring pwd) {
    /* No media server, so no stream is pushed anywhere. */
}

JNIEXPORT void JNICALL FN(closeCdnStream)(JNIEnv *env, jclass cls) {
}

JNIEXPORT jboolean JNICALL FN(startFilePlay)(JNIEnv *env, jclass cls, jstring path) {
    const char *file = get_utf(env, path);
    jlong total = file == NULL ? -1 : file_duration(file);
    pthread_t thread;
    pthread_attr_t attr;
    unsigned gen;
    int started;
    release_utf(env, path, file);
    if (total < 0) {
        return JNI_FALSE;
    }
    pthread_mutex_lock(&g_lock);
    if (!g_started) {
        pthread_mutex_unlock(&g_lock);
        return JNI_FALSE;
    }
    if (g_engine_class == NULL) {
        g_engine_class = (jclass) (*env)->NewGlobalRef(env, cls);
    }
    stop_file_locked();
    gen = g_file_gen;
    g_file_playing = 1;
    g_file_paused = 0;
    g_file_total_ms = total;
    g_file_base_ms = 0;
    g_file_resumed_at = now_ms();
    pthread_attr_init(&attr);
    pthread_attr_setdetachstate(&attr, PTHREAD_CREATE_DETACHED);
    started = pthread_create(&thread, &attr, file_player, (void *) (size_t) gen) == 0;
    pthread_attr_destroy(&attr);
    if (!started) {
        g_file_playing = 0;
    }
    pthread_mutex_unlock(&g_lock);
    return started ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL FN(stopFilePlay)(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&g_lock);
    stop_file_locked();
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL FN(pauseFilePlay)(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&g_lock);
    if (g_file_playing && !g_file_paused) {
        g_file_base_ms = file_position_locked();
        g_file_paused = 1;
    }
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL FN(resumeFilePlay)(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&g_lock);
    if (g_file_playing && g_file_paused) {
        g_file_resumed_at = now_ms();
        g_file_paused = 0;
    }
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jlong JNICALL FN(seek)(JNIEnv *env, jclass cls, jlong pos) {
    jlong result = -1;
    pthread_mutex_lock(&g_lock);
    if (g_file_playing) {
        g_file_base_ms = pos < 0 ? 0 : pos > g_file_total_ms ? g_file_total_ms : pos;
        g_file_resumed_at = now_ms();
        result = g_file_base_ms;
    }
    pthread_mutex_unlock(&g_lock);
    return result;
}

JNIEXPORT jlong JNICALL FN(getFilePlayCurrentDuration)(JNIEnv *env, jclass cls) {
    jlong pos;
    pthread_mutex_lock(&g_lock);
    pos = g_file_playing ? file_position_locked() : 0;
    pthread_mutex_unlock(&g_lock);
    return pos;
}

JNIEXPORT jlong JNICALL FN(getFilePlayTotalDuration)(JNIEnv *env, jclass cls) {
    jlong total;
    pthread_mutex_lock(&g_lock);
    total = g_file_playing ? g_file_total_ms : 0;
    pthread_mutex_unlock(&g_lock);
    return total;
}

JNIEXPORT void JNICALL FN(setFilePlayerVolume)(JNIEnv *env, jclass cls, jint volume) {
    /* The file plays silently; its volume changes nothing. */
}

JNIEXPORT jboolean JNICALL FN(setFilePlayerMode)(JNIEnv *env, jclass cls, jint mode) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(startAudioRecorder)(JNIEnv *env, jclass cls, jstring path, jint quality) {
    const char *file = get_utf(env, path);
    FILE *f = NULL;
    if (file != NULL) {
        make_parent_dirs(file);
        f = fopen(file, "wb");
    }
    release_utf(env, path, file);
    if (f == NULL) {
        return JNI_FALSE;
    }
    pthread_mutex_lock(&g_lock);
    stop_recorder_locked();
    g_record_file = f;
    pthread_mutex_unlock(&g_lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(stopAudioRecorder)(JNIEnv *env, jclass cls) {
    jboolean was_recording;
    pthread_mutex_lock(&g_lock);
    was_recording = g_record_file != NULL ? JNI_TRUE : JNI_FALSE;
    stop_recorder_locked();
    pthread_mutex_unlock(&g_lock);
    return was_recording;
}
