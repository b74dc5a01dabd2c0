/*
 * Stand-in for the game's native library (its C++ engine), which is not rebuilt here.
 * It takes the pay result that the Java side hands on and prints it to standard error.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_alnebex_platform_api_CBGameJniCallback_nativePayCallback(JNIEnv *env, jclass cls, jint result, jstring msg)
{
	const char *text = (*env)->GetStringUTFChars(env, msg, NULL);
	fprintf(stderr, "nativePayCallback: %d %s\n", result, text);
	(*env)->ReleaseStringUTFChars(env, msg, text);
}
