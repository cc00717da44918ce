/*
 * Stand-in for the game engine's native library libccgamec: the JNI side of
 * com.dorrorix.loadingprogress.KnLoadingProgress. It records, in order, each choice and network
 * state the overlay tells the engine, and answers isDownAllFinish with the engine's download state.
 * standin.NativeEngine (compiled with the tests) reads the record and plays the engine's download.
 * Built by gcc during the Maven build (see pom.xml) into target/native.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char told[8192];
/* Nothing is left to download until the engine's part says otherwise (setDownAllFinish). */
static jboolean downAllFinish = JNI_TRUE;

static void record(const char *format, ...)
{
    va_list args;
    pthread_mutex_lock(&lock);
    size_t used = strlen(told);
    va_start(args, format);
    vsnprintf(told + used, sizeof told - used, format, args);
    va_end(args);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_dorrorix_loadingprogress_KnLoadingProgress_setPreDownloadStatus(
        JNIEnv *env, jclass cls, jint status)
{
    record("setPreDownloadStatus(%d)\n", (int) status);
}

JNIEXPORT void JNICALL Java_com_dorrorix_loadingprogress_KnLoadingProgress_getSwitchValue(
        JNIEnv *env, jclass cls, jint value)
{
    record("getSwitchValue(%d)\n", (int) value);
}

JNIEXPORT void JNICALL Java_com_dorrorix_loadingprogress_KnLoadingProgress_getSwitchNotifyValue(
        JNIEnv *env, jclass cls, jint value, jint tag)
{
    record("getSwitchNotifyValue(%d, %d)\n", (int) value, (int) tag);
}

JNIEXPORT void JNICALL Java_com_dorrorix_loadingprogress_KnLoadingProgress_getResourceTipValue(
        JNIEnv *env, jclass cls, jint value)
{
    record("getResourceTipValue(%d)\n", (int) value);
}

JNIEXPORT jboolean JNICALL Java_com_dorrorix_loadingprogress_KnLoadingProgress_isDownAllFinish(
        JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    jboolean finished = downAllFinish;
    pthread_mutex_unlock(&lock);
    return finished;
}

/* What the engine was told since the last call, one call a line; the record starts again empty. */
JNIEXPORT jstring JNICALL Java_standin_NativeEngine_told(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    jstring text = (*env)->NewStringUTF(env, told);
    told[0] = '\0';
    pthread_mutex_unlock(&lock);
    return text;
}

/* The engine's download state, as its downloader would set it. */
JNIEXPORT void JNICALL Java_standin_NativeEngine_setDownAllFinish(JNIEnv *env, jclass cls,
        jboolean finished)
{
    pthread_mutex_lock(&lock);
    downAllFinish = finished;
    pthread_mutex_unlock(&lock);
}
