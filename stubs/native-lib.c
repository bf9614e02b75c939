/* Stand-in for the app's missing native library: each function returns a Java system property
 * (set by the start and the tests to the stub server's address), or "" when it is not set. */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
}

JNIEXPORT jstring JNICALL
Java_com_welbetec_mandibhav_Activitys_SplashScreenActivity_Ads_1url(JNIEnv *env, jclass clazz) {
    return property(env, "app.ads_url");
}

JNIEXPORT jstring JNICALL
Java_com_welbetec_mandibhav_Activitys_SplashScreenActivity_URRL(JNIEnv *env, jclass clazz) {
    return property(env, "app.base_url");
}

JNIEXPORT jstring JNICALL
Java_com_welbetec_mandibhav_Activitys_SplashScreenActivity_More_1URL(JNIEnv *env, jclass clazz) {
    return property(env, "app.more_apps_url");
}
