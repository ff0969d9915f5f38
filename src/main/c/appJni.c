/*
 * libappJni: the native side of com.common.UserAppEnv (jniCall, sendAndRecvByClient, sendDataByClient),
 * written from its Java callers.
 *   jniCall("0", ctx)  the app's Application (UserAppEnv.appContext), which UserApp.curApp() returns
 *   jniCall("1", "1")  marks the native side as started; answers "1"
 *   jniCall("3", text) the text encoded for the servers' ENCODE_DATA field (Base64)
 *   jniCall("5", text) the same for a URL query (URL-safe Base64, no padding)
 *   sendDataByClient / sendAndRecvByClient: messages to the game client, kept per module and action;
 *   a send-and-receive answers the last message that the client side left for that module and action.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>

static int started = 0;

static jstring encode(JNIEnv *env, jstring text, int urlSafe) {
    static const char std[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    static const char url[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    const char *table = urlSafe ? url : std;
    if (text == NULL) return NULL;
    const char *in = (*env)->GetStringUTFChars(env, text, NULL);
    size_t n = strlen(in), o = 0;
    char *out = malloc(4 * ((n + 2) / 3) + 1);
    for (size_t i = 0; i < n; i += 3) {
        unsigned v = (unsigned char) in[i] << 16;
        if (i + 1 < n) v |= (unsigned char) in[i + 1] << 8;
        if (i + 2 < n) v |= (unsigned char) in[i + 2];
        out[o++] = table[(v >> 18) & 63];
        out[o++] = table[(v >> 12) & 63];
        if (i + 1 < n) out[o++] = table[(v >> 6) & 63]; else if (!urlSafe) out[o++] = '=';
        if (i + 2 < n) out[o++] = table[v & 63]; else if (!urlSafe) out[o++] = '=';
    }
    out[o] = 0;
    (*env)->ReleaseStringUTFChars(env, text, in);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

JNIEXPORT jobject JNICALL Java_com_common_UserAppEnv_jniCall(JNIEnv *env, jobject self, jstring method, jobject params) {
    const char *m = (*env)->GetStringUTFChars(env, method, NULL);
    char op = m[0] != 0 && m[1] == 0 ? m[0] : '?';
    (*env)->ReleaseStringUTFChars(env, method, m);
    jclass cls = (*env)->GetObjectClass(env, self);
    switch (op) {
        case '0': {
            jfieldID f = (*env)->GetStaticFieldID(env, cls, "appContext", "Landroid/content/Context;");
            return f == NULL ? NULL : (*env)->GetStaticObjectField(env, cls, f);
        }
        case '1':
            started = 1;
            return (*env)->NewStringUTF(env, "1");
        case '3':
            return encode(env, (jstring) params, 0);
        case '5':
            return encode(env, (jstring) params, 1);
        default:
            return NULL;
    }
}

/* the client's mailbox: module/action -> last message */
typedef struct Message { char *key; char *data; struct Message *next; } Message;
static Message *mailbox = NULL;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static char *keyOf(JNIEnv *env, jstring module, jstring action) {
    const char *a = module ? (*env)->GetStringUTFChars(env, module, NULL) : "";
    const char *b = action ? (*env)->GetStringUTFChars(env, action, NULL) : "";
    char *key = malloc(strlen(a) + strlen(b) + 2);
    strcpy(key, a);
    strcat(key, "/");
    strcat(key, b);
    if (module) (*env)->ReleaseStringUTFChars(env, module, a);
    if (action) (*env)->ReleaseStringUTFChars(env, action, b);
    return key;
}

JNIEXPORT jboolean JNICALL Java_com_common_UserAppEnv_sendDataByClient(JNIEnv *env, jobject self, jstring module,
                                                                      jstring action, jstring data, jint timeout) {
    if (!started || data == NULL) return JNI_FALSE;
    char *key = keyOf(env, module, action);
    const char *d = (*env)->GetStringUTFChars(env, data, NULL);
    pthread_mutex_lock(&lock);
    Message *m = mailbox;
    while (m != NULL && strcmp(m->key, key) != 0) m = m->next;
    if (m == NULL) {
        m = calloc(1, sizeof(Message));
        m->key = key;
        m->next = mailbox;
        mailbox = m;
    } else {
        free(key);
        free(m->data);
    }
    m->data = strdup(d);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, data, d);
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_common_UserAppEnv_sendAndRecvByClient(JNIEnv *env, jobject self, jstring module,
                                                                        jstring action, jstring json, jint timeout) {
    if (!started) return NULL;
    char *key = keyOf(env, module, action);
    jstring answer = NULL;
    pthread_mutex_lock(&lock);
    for (Message *m = mailbox; m != NULL; m = m->next) {
        if (strcmp(m->key, key) == 0) {
            answer = (*env)->NewStringUTF(env, m->data);
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    free(key);
    return answer;
}
