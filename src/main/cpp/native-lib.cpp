#include <jni.h>

// BASE_URL is given by the build (the pom's task.api.url).
extern "C" JNIEXPORT jstring JNICALL
Java_com_branonia_mark_Fragment_BasicFragment_MainString(JNIEnv *env, jobject) {
    return env->NewStringUTF(BASE_URL);
}
