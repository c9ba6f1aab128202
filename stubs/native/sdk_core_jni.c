/*
 * Stand-in for libsdk_core_jni.so, the native core of the RTCM correction SDK that
 * com.melvelia.sdk.core.JNIWrapper loads; the vendor library cannot be had here.
 *
 * What it serves, for real: authentication is accepted only when key, secret and device id are
 * all non-empty (onAuth(201, [CapInfo{capId 1, state 1}]), else onAuth(401, [])); start(cap)
 * connects over TCP to the open API host and port of setServerConfig and hands each RTCM3 frame
 * whose CRC-24Q checks to onData(0, frame), dropping the rest; sendGga writes the last GGA
 * sentence whose NMEA checksum checks to that connection (and again on every reconnect);
 * stop and cleanUpSDK end the relay. Every other native is not served: it returns
 * NOT_SERVED (-31, the code the manager itself gives for calls it does not serve), or NULL
 * where it returns an object. configLog is accepted: this library logs through
 * LogUtil.printfJniLog, which applies the Java-side log config.
 *
 * Codes of its own: 0 ok, -2 bad argument, -3 wrong state (not inited / not authed);
 * onStart 0 connected, -1 source unreachable; onCapStatus(cap, -1) and onStatus(-1) source lost.
 */
#include <jni.h>
#include <errno.h>
#include <netdb.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#define NOT_SERVED (-31)
#define LOG_E 2
#define LOG_W 3
#define LOG_I 4

static JavaVM *vm;
static jclass listCls, capCls, logCls;
static jmethodID listInit, listAdd, capInit, capSetId, capSetState, logPrint;
static jmethodID onData, onStatus, onAuth, onStart, onCapStatus;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static jobject callback, devCallback, devStateCallback;
static char *host, *key, *secret, *deviceId;
static int port, inited, authed, relayCap, sock = -1;
static char gga[512];
static volatile int running;
static pthread_t relayThread;

static void say(JNIEnv *env, int level, const char *fmt, ...) {
    char buf[512] = "stand-in: ";
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(buf + 10, sizeof(buf) - 10, fmt, ap);
    va_end(ap);
    jstring s = (*env)->NewStringUTF(env, buf);
    (*env)->CallStaticVoidMethod(env, logCls, logPrint, (jint) level, s);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    (*env)->DeleteLocalRef(env, s);
}

/* Calls one RtcmSDKCallback method on the callback registered now; the arguments follow the id. */
static void up(JNIEnv *env, jmethodID m, ...) {
    pthread_mutex_lock(&mu);
    jobject cb = callback ? (*env)->NewLocalRef(env, callback) : NULL;
    pthread_mutex_unlock(&mu);
    if (cb == NULL) {
        return;
    }
    va_list ap;
    va_start(ap, m);
    (*env)->CallVoidMethodV(env, cb, m, ap);
    va_end(ap);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    (*env)->DeleteLocalRef(env, cb);
}

static jclass globalClass(JNIEnv *env, const char *name) {
    jclass c = (*env)->FindClass(env, name);
    return c ? (*env)->NewGlobalRef(env, c) : NULL;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    JNIEnv *env;
    vm = jvm;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    jclass cbCls = (*env)->FindClass(env, "com/melvelia/sdk/core/wrapper/RtcmSDKCallback");
    listCls = globalClass(env, "java/util/ArrayList");
    capCls = globalClass(env, "com/melvelia/sdk/core/CapInfo");
    logCls = globalClass(env, "com/melvelia/sdk/util/LogUtil");
    if (!cbCls || !listCls || !capCls || !logCls) {
        return JNI_ERR;
    }
    listInit = (*env)->GetMethodID(env, listCls, "<init>", "()V");
    listAdd = (*env)->GetMethodID(env, listCls, "add", "(Ljava/lang/Object;)Z");
    capInit = (*env)->GetMethodID(env, capCls, "<init>", "()V");
    capSetId = (*env)->GetMethodID(env, capCls, "setCapId", "(I)V");
    capSetState = (*env)->GetMethodID(env, capCls, "setState", "(I)V");
    logPrint = (*env)->GetStaticMethodID(env, logCls, "printfJniLog", "(ILjava/lang/String;)V");
    onData = (*env)->GetMethodID(env, cbCls, "onData", "(I[B)V");
    onStatus = (*env)->GetMethodID(env, cbCls, "onStatus", "(I)V");
    onAuth = (*env)->GetMethodID(env, cbCls, "onAuth", "(ILjava/util/List;)V");
    onStart = (*env)->GetMethodID(env, cbCls, "onStart", "(II)V");
    onCapStatus = (*env)->GetMethodID(env, cbCls, "onCapStatus", "(II)V");
    if (!listInit || !listAdd || !capInit || !capSetId || !capSetState || !logPrint
            || !onData || !onStatus || !onAuth || !onStart || !onCapStatus) {
        return JNI_ERR;
    }
    return JNI_VERSION_1_6;
}

/* A copy of the Java string, "" for null. */
static char *copy(JNIEnv *env, jstring s) {
    if (s == NULL) {
        return strdup("");
    }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static void replace(char **slot, char *value) {
    free(*slot);
    *slot = value;
}

static unsigned int crc24q(const unsigned char *p, size_t n) {
    unsigned int crc = 0;
    while (n--) {
        crc ^= (unsigned int) *p++ << 16;
        for (int i = 0; i < 8; i++) {
            crc <<= 1;
            if (crc & 0x1000000) {
                crc ^= 0x1864CFB;
            }
        }
    }
    return crc & 0xFFFFFF;
}

/* Hands on every whole RTCM3 frame with a good CRC in b[0..n); returns how many bytes are kept. */
static size_t frames(JNIEnv *env, unsigned char *b, size_t n) {
    size_t i = 0;
    while (i < n) {
        if (b[i] != 0xD3 || (n - i >= 2 && (b[i + 1] & 0xFC))) {
            i++;
            continue;
        }
        if (n - i < 3) {
            break;
        }
        size_t len = ((size_t) (b[i + 1] & 3) << 8) | b[i + 2];
        if (n - i < len + 6) {
            break;
        }
        const unsigned char *c = b + i + len + 3;
        if (crc24q(b + i, len + 3) != ((unsigned int) c[0] << 16 | c[1] << 8 | c[2])) {
            i++;
            continue;
        }
        jbyteArray a = (*env)->NewByteArray(env, (jsize) (len + 6));
        (*env)->SetByteArrayRegion(env, a, 0, (jsize) (len + 6), (const jbyte *) (b + i));
        up(env, onData, (jint) 0, a);
        (*env)->DeleteLocalRef(env, a);
        i += len + 6;
    }
    memmove(b, b + i, n - i);
    return n - i;
}

static int connectSource(void) {
    char service[8];
    struct addrinfo hints = {0}, *res, *ai;
    int fd = -1;
    if (host == NULL || host[0] == 0 || port < 1 || port > 65535) {
        return -1;
    }
    snprintf(service, sizeof(service), "%d", port);
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, service, &hints, &res) != 0) {
        return -1;
    }
    for (ai = res; ai != NULL && fd < 0; ai = ai->ai_next) {
        fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
        if (fd < 0) {
            continue;
        }
        /* On Linux the send timeout also bounds connect; the receive timeout lets stop act. */
        struct timeval t5 = {5, 0}, t1 = {1, 0};
        setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &t5, sizeof(t5));
        setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &t1, sizeof(t1));
        if (connect(fd, ai->ai_addr, ai->ai_addrlen) != 0) {
            close(fd);
            fd = -1;
        }
    }
    freeaddrinfo(res);
    return fd;
}

static void waitWhileRunning(int ms) {
    for (; ms > 0 && running; ms -= 100) {
        usleep(100000);
    }
}

static void *relay(void *arg) {
    JNIEnv *env;
    unsigned char buf[2048];
    int reported = 0;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    while (running) {
        int fd = connectSource();
        if (fd < 0) {
            say(env, LOG_E, "cannot reach %s:%d", host, port);
            if (!reported) {
                up(env, onStart, (jint) -1, (jint) relayCap);
                reported = 1;
            }
            waitWhileRunning(5000);
            continue;
        }
        pthread_mutex_lock(&mu);
        sock = fd;
        if (gga[0]) {
            send(fd, gga, strlen(gga), MSG_NOSIGNAL);
        }
        pthread_mutex_unlock(&mu);
        say(env, LOG_I, "connected to %s:%d", host, port);
        up(env, onStart, (jint) 0, (jint) relayCap);
        size_t n = 0;
        while (running) {
            ssize_t r = recv(fd, buf + n, sizeof(buf) - n, 0);
            if (r == 0 || (r < 0 && errno != EAGAIN && errno != EWOULDBLOCK && errno != EINTR)) {
                break;
            }
            if (r > 0) {
                n = frames(env, buf, n + (size_t) r);
            }
        }
        pthread_mutex_lock(&mu);
        sock = -1;
        pthread_mutex_unlock(&mu);
        close(fd);
        if (running) {
            say(env, LOG_W, "source %s:%d closed", host, port);
            up(env, onCapStatus, (jint) relayCap, (jint) -1);
            up(env, onStatus, (jint) -1);
            waitWhileRunning(1000);
        }
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void stopRelay(void) {
    if (!running) {
        return;
    }
    running = 0;
    pthread_mutex_lock(&mu);
    if (sock >= 0) {
        shutdown(sock, SHUT_RDWR);
    }
    pthread_mutex_unlock(&mu);
    pthread_join(relayThread, NULL);
}

static void dropRef(JNIEnv *env, jobject *ref) {
    if (*ref) {
        (*env)->DeleteGlobalRef(env, *ref);
        *ref = NULL;
    }
}

JNIEXPORT jint JNICALL Java_com_melvelia_sdk_core_JNIWrapper_setServerConfig(JNIEnv *env, jclass cls,
        jstring openApiHost, jint openApiPort, jstring ossHost, jint ossPort) {
    replace(&host, copy(env, openApiHost));
    port = openApiPort;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_melvelia_sdk_core_JNIWrapper_setCallerInfo(JNIEnv *env, jclass cls,
        jstring type, jstring version) {
    char *t = copy(env, type), *v = copy(env, version);
    say(env, LOG_I, "caller %s %s", t, v);
    free(t);
    free(v);
    return 0;
}

JNIEXPORT void JNICALL Java_com_melvelia_sdk_core_JNIWrapper_registerCallback(JNIEnv *env, jclass cls,
        jobject clientCallback) {
    jobject ref = clientCallback ? (*env)->NewGlobalRef(env, clientCallback) : NULL;
    pthread_mutex_lock(&mu);
    jobject old = callback;
    callback = ref;
    pthread_mutex_unlock(&mu);
    if (old) {
        (*env)->DeleteGlobalRef(env, old);
    }
}

JNIEXPORT jint JNICALL Java_com_melvelia_sdk_core_JNIWrapper_registerDcCallback(JNIEnv *env, jclass cls,
        jobject devCb, jobject devStateCb) {
    dropRef(env, &devCallback);
    dropRef(env, &devStateCallback);
    devCallback = devCb ? (*env)->NewGlobalRef(env, devCb) : NULL;
    devStateCallback = devStateCb ? (*env)->NewGlobalRef(env, devStateCb) : NULL;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_melvelia_sdk_core_JNIWrapper_initSDK(JNIEnv *env, jclass cls, jint sdkMode,
        jstring k, jstring s, jstring d, jstring deviceType) {
    replace(&key, copy(env, k));
    replace(&secret, copy(env, s));
    replace(&deviceId, copy(env, d));
    inited = 1;
    authed = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_melvelia_sdk_core_JNIWrapper_auth(JNIEnv *env, jclass cls) {
    if (!inited) {
        return -3;
    }
    authed = key[0] && secret[0] && deviceId[0];
    jobject list = (*env)->NewObject(env, listCls, listInit);
    if (authed) {
        jobject cap = (*env)->NewObject(env, capCls, capInit);
        (*env)->CallVoidMethod(env, cap, capSetId, (jint) 1);
        (*env)->CallVoidMethod(env, cap, capSetState, (jint) 1);
        (*env)->CallBooleanMethod(env, list, listAdd, cap);
        (*env)->DeleteLocalRef(env, cap);
    }
    say(env, authed ? LOG_I : LOG_W, authed ? "auth accepted" : "auth refused: key, secret or device id empty");
    up(env, onAuth, (jint) (authed ? 201 : 401), list);
    (*env)->DeleteLocalRef(env, list);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_melvelia_sdk_core_JNIWrapper_start(JNIEnv *env, jclass cls, jint capId) {
    if (!authed) {
        return -3;
    }
    if (running) {
        return 0;
    }
    relayCap = capId;
    running = 1;
    if (pthread_create(&relayThread, NULL, relay, NULL) != 0) {
        running = 0;
        return -3;
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_melvelia_sdk_core_JNIWrapper_stop(JNIEnv *env, jclass cls, jint cap) {
    if (cap == relayCap) {
        stopRelay();
    }
    return 0;
}

/* Keeps the last "$..GGA...*hh" sentence of the text whose XOR checksum matches. */
JNIEXPORT jint JNICALL Java_com_melvelia_sdk_core_JNIWrapper_sendGga(JNIEnv *env, jclass cls, jstring ggaData) {
    if (!inited) {
        return -3;
    }
    char *text = copy(env, ggaData), *save = NULL, *best = NULL;
    for (char *line = strtok_r(text, "\r\n", &save); line; line = strtok_r(NULL, "\r\n", &save)) {
        char *star = strchr(line, '*');
        unsigned int sum = 0, given;
        if (line[0] != '$' || strncmp(line + 3, "GGA", 3) != 0 || star == NULL
                || strlen(star) != 3 || sscanf(star + 1, "%2x", &given) != 1) {
            continue;
        }
        for (char *p = line + 1; p < star; p++) {
            sum ^= (unsigned char) *p;
        }
        if (sum == given) {
            best = line;
        }
    }
    int ret = -2;
    if (best && strlen(best) + 3 <= sizeof(gga)) {
        pthread_mutex_lock(&mu);
        snprintf(gga, sizeof(gga), "%s\r\n", best);
        if (sock >= 0) {
            send(sock, gga, strlen(gga), MSG_NOSIGNAL);
        }
        pthread_mutex_unlock(&mu);
        ret = 0;
    }
    free(text);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_melvelia_sdk_core_JNIWrapper_cleanUpSDK(JNIEnv *env, jclass cls) {
    stopRelay();
    replace(&key, NULL);
    replace(&secret, NULL);
    replace(&deviceId, NULL);
    gga[0] = 0;
    inited = authed = 0;
    pthread_mutex_lock(&mu);
    jobject old = callback;
    callback = NULL;
    pthread_mutex_unlock(&mu);
    dropRef(env, &old);
    dropRef(env, &devCallback);
    dropRef(env, &devStateCallback);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_melvelia_sdk_core_JNIWrapper_configLog(JNIEnv *env, jclass cls, jobject logConfig) {
    return 0;
}

/* The natives this stand-in does not serve. */
#define UNSERVED(name, ...) JNIEXPORT jint JNICALL \
    Java_com_melvelia_sdk_core_JNIWrapper_##name(JNIEnv *env, jclass cls, ##__VA_ARGS__) { return NOT_SERVED; }
#define UNSERVED_OBJ(type, name) JNIEXPORT type JNICALL \
    Java_com_melvelia_sdk_core_JNIWrapper_##name(JNIEnv *env, jclass cls) { return NULL; }

UNSERVED(setOssConfig, jint heartbeatInterval, jint retryInterval)
UNSERVED(setBdsFormat, jint bdsFormat)
UNSERVED(setDnsServer, jstring url)
UNSERVED(configStarxPublibKey, jstring k)
UNSERVED(uploadFile, jstring localPath, jint ossProjectName, jstring uploadtype, jstring remoteName,
        jstring bucket, jint type, jstring metadata, jobject cb)
UNSERVED(setCoordSys, jint type, jobject cb)
UNSERVED(getCoordSys, jobject cb)
UNSERVED(queryCapabilities, jobject cb)
UNSERVED(activate, jintArray caps, jobject cb)
UNSERVED(startWithParams, jint capId, jobject param)
UNSERVED(auditDSK, jbyteArray name, jbyteArray id, jobject cb)
UNSERVED(resumeDSK, jobject cb)
UNSERVED(decryptStarXConfig, jstring encStr, jlong randomSeed, jbyteArray srcbuf, jint srclen)
UNSERVED(getStarXConfig, jint configType, jobject cb)
UNSERVED(updateCapsConfig)
UNSERVED(sendCmd, jint cmdtype, jbyteArray value, jobject cb)
UNSERVED(notifyDemoStartup, jobject cb)
UNSERVED(queryDemo, jobject cb)
UNSERVED(uploadObservation, jobject observationInfo)
UNSERVED(uploadGGAByCapId, jint capId, jstring ggaData)
UNSERVED(queryExecStrategy, jobject cb)
UNSERVED(requestEPH, jint satSys)
UNSERVED(queryResPackRequest, jstring servCode, jstring goodsCode, jint pageNum, jobject cb)
UNSERVED(uploadResolveStatus, jobject info)
UNSERVED(resolveTaskSubmit, jobject info, jobject cb)
UNSERVED(resolveQueryTaskStatus, jobject info, jobject cb)
UNSERVED(resolveQueryTaskResult, jobject info, jobject cb)
UNSERVED(geofenceQuery, jobject cb)
UNSERVED(lssrBeamRequest, jobject cb)
UNSERVED(lssrBeam2Request, jobject beamRequest, jobject cb)
UNSERVED(updateOfflineLssrKey, jstring k)
UNSERVED(updateOfflineLssrRegCode, jstring regCode, jobject result)
UNSERVED(setNosrCoordEpochConfig, jobject config, jobject cb)
UNSERVED(getNosrCoordEpochConfig, jobject cb)
UNSERVED(setNssrCoordEpochConfig, jobject config, jobject cb)
UNSERVED(getNssrCoordEpochConfig, jobject cb)
UNSERVED(applyAccuracyEnhancement, jobject cb)
UNSERVED(getOnlineCapInfo, jobject cb)
UNSERVED(downloadFile, jobject info, jobject cb)
UNSERVED(encodeSidiffData, jint referenceStationId, jbyteArray sidiffVec, jbyteArray encoded)
UNSERVED_OBJ(jobject, getAccount)
UNSERVED_OBJ(jobject, getCapsInfo)
UNSERVED_OBJ(jobject, getLssrCapInfo)
UNSERVED_OBJ(jstring, getSDKVersion)
UNSERVED_OBJ(jstring, getBuildInfo)
