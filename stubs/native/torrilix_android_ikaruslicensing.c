/*
 * Stand-in for the native licence store torrilix_android_ikaruslicensing. No licence can be
 * issued here, so this store never accepts one: an import and a validity check answer false,
 * there is no licence metadata, and deleting removes the store file.
 */
#include <jni.h>
#include <errno.h>
#include <stdio.h>

JNIEXPORT jboolean JNICALL
Java_com_telnolin_android_ikaruslicensing_TorrilixLicenseStoreBackend_deleteImpl(JNIEnv *env, jclass cls, jstring value)
{
    const char *path = (*env)->GetStringUTFChars(env, value, NULL);
    int removed = remove(path) == 0 || errno == ENOENT;
    (*env)->ReleaseStringUTFChars(env, value, path);
    return removed ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jobject JNICALL
Java_com_telnolin_android_ikaruslicensing_TorrilixLicenseStoreBackend_getLicenseMetaDataImpl(JNIEnv *env, jclass cls,
        jstring product, jstring storePath, jboolean backwardCompatible, jstring imei)
{
    return NULL;
}

JNIEXPORT jboolean JNICALL
Java_com_telnolin_android_ikaruslicensing_TorrilixLicenseStoreBackend_importFromStringImpl(JNIEnv *env, jclass cls,
        jstring product, jstring storePath, jstring imei)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_telnolin_android_ikaruslicensing_TorrilixLicenseStoreBackend_isValidImpl(JNIEnv *env, jclass cls,
        jstring product, jstring storePath, jboolean backwardCompatible, jobjectArray hashes, jstring file, jstring imei)
{
    return JNI_FALSE;
}
