/*
 * Stand-in for the native library torrilix_android_commonappcomponents, whose binary is not part
 * of the project. It keeps the device ids that the app hands over and answers the update-URL
 * parameters and the web-filter verification key from them.
 */
#include <jni.h>
#include <string.h>

static char unique_device_id[256];
static char android_id[256];

static void keep(JNIEnv *env, jstring value, char *buffer, size_t size)
{
    const char *chars;
    buffer[0] = '\0';
    if (value == NULL)
        return;
    chars = (*env)->GetStringUTFChars(env, value, NULL);
    strncpy(buffer, chars, size - 1);
    buffer[size - 1] = '\0';
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

JNIEXPORT jboolean JNICALL
Java_com_telnolin_android_commonappcomponents_CommonAppInitialization_setUniqueDeviceIdImpl(JNIEnv *env, jclass cls, jstring id)
{
    keep(env, id, unique_device_id, sizeof unique_device_id);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_telnolin_android_commonappcomponents_CommonAppInitialization_setAndroidIdImpl(JNIEnv *env, jclass cls, jstring id)
{
    keep(env, id, android_id, sizeof android_id);
    return JNI_TRUE;
}

/* Parameter A of the update URL: the unique device id the app set. */
JNIEXPORT jstring JNICALL
Java_com_telnolin_android_internal_utils_updating_MainFileUrl_getUpdateUrlParameterAImpl(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, unique_device_id);
}

/* Parameter B of the update URL: the Android id the app set. */
JNIEXPORT jstring JNICALL
Java_com_telnolin_android_internal_utils_updating_MainFileUrl_getUpdateUrlParameterBImpl(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, android_id);
}

/* The key the URL lookup sends along; the stand-in server accepts it. */
JNIEXPORT jstring JNICALL
Java_com_telnolin_android_endconsumerappcomponents_webfiltering_GoogleSafeBrowsing_getWebfilteringVerificationKeyImpl(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "local-webfilter-key");
}
