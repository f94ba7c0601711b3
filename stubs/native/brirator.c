/*
 * Stand-in for the game's native library "brirator", which no machine here has: it implements the
 * JNI functions of LySdkNative and AdNative, and each prints its name and arguments on one line
 * through Java's System.out.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void print_line(JNIEnv *env, const char *format, ...)
{
    char line[256];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof(line), format, args);
    va_end(args);

    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass printStream = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

static const char *bool_name(jboolean value)
{
    return value ? "true" : "false";
}

JNIEXPORT void JNICALL Java_com_brirator_framework_LySdkNative_nativeActivityOnCreate(JNIEnv *env, jclass clazz)
{
    print_line(env, "nativeActivityOnCreate()");
}

JNIEXPORT void JNICALL Java_com_brirator_framework_LySdkNative_nativeOnBecameForeground(JNIEnv *env, jclass clazz)
{
    print_line(env, "nativeOnBecameForeground()");
}

JNIEXPORT void JNICALL Java_com_brirator_framework_LySdkNative_nativeOnBecameBackground(JNIEnv *env, jclass clazz)
{
    print_line(env, "nativeOnBecameBackground()");
}

JNIEXPORT void JNICALL Java_com_brirator_framework_LySdkNative_nativeOnOpenMiniAppReturn(JNIEnv *env, jclass clazz, jboolean success)
{
    print_line(env, "nativeOnOpenMiniAppReturn(%s)", bool_name(success));
}

JNIEXPORT void JNICALL Java_com_brirator_framework_ads_AdNative_nativeSetAdItemStatus(JNIEnv *env, jclass clazz, jint id, jint status)
{
    print_line(env, "nativeSetAdItemStatus(%d, %d)", id, status);
}

JNIEXPORT void JNICALL Java_com_brirator_framework_ads_AdNative_nativeOpenAdItemResult(JNIEnv *env, jclass clazz, jint id, jboolean ret)
{
    print_line(env, "nativeOpenAdItemResult(%d, %s)", id, bool_name(ret));
}

JNIEXPORT void JNICALL Java_com_brirator_framework_ads_AdNative_nativeOnAdItemClicked(JNIEnv *env, jclass clazz, jint id)
{
    print_line(env, "nativeOnAdItemClicked(%d)", id);
}

JNIEXPORT void JNICALL Java_com_brirator_framework_ads_AdNative_nativeOnAdItemReward(JNIEnv *env, jclass clazz, jint id)
{
    print_line(env, "nativeOnAdItemReward(%d)", id);
}
