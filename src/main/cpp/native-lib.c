/*
 * native-lib: the six Base64 values that AppConstants reads. They are settings for the local
 * stand-ins in stubs/ (the backend and Firebase), not any production value.
 */
#include <jni.h>

/* the Firebase API key of the web app (Firebase stand-in) */
JNIEXPORT jstring JNICALL
Java_com_qualarel_zumbaanywhere_AppConstants_webFirebaseApiKeyEncoded(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "bG9jYWwtd2ViLWFwaS1rZXk=");
}

/* the Firebase app id of the web app (Firebase stand-in) */
JNIEXPORT jstring JNICALL
Java_com_qualarel_zumbaanywhere_AppConstants_webFirebaseAppIdEncoded(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "MTowMDAwMDAwMDAwMDA6YW5kcm9pZDpsb2NhbA==");
}

/* the web Realtime Database URL (the Firebase stand-in keys its tree by it) */
JNIEXPORT jstring JNICALL
Java_com_qualarel_zumbaanywhere_AppConstants_webFirebaseDbUrlEncoded(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "aHR0cHM6Ly93ZWIubG9jYWwtZmlyZWJhc2UudGVzdA==");
}

/* the chat Realtime Database URL (the Firebase stand-in keys its tree by it) */
JNIEXPORT jstring JNICALL
Java_com_qualarel_zumbaanywhere_AppConstants_chatFirebaseDbUrlEncoded(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "aHR0cHM6Ly9jaGF0LmxvY2FsLWZpcmViYXNlLnRlc3Q=");
}

/* the OAuth client id that the backend stand-in checks */
JNIEXPORT jstring JNICALL
Java_com_qualarel_zumbaanywhere_AppConstants_clientIdEncoded(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "bG9jYWwtY2xpZW50");
}

/* the OAuth client secret that the backend stand-in checks */
JNIEXPORT jstring JNICALL
Java_com_qualarel_zumbaanywhere_AppConstants_clientSecretEncoded(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "bG9jYWwtc2VjcmV0");
}
