/*
 * Stand-in for MyImpOfcam, the driver library of the CAMAC crate controller:
 * the crate is a device that can't be had here. It implements cam.cmdArray
 * only, and acts as a crate that holds a 24-bit register per N and A.
 *
 * Command word (ClientImpl.cmdbld): N in bits 16-20, A in bits 8-11,
 * F in bits 0-4. F16-F23 write the data, F0-F7 read it, other functions
 * leave the data as sent. The reply command has Q (bit 15) and X (bit 14) set.
 * Replies go back into command[] and data[]; cmd_buf and rpl_buf hold the
 * frame sent and received: [0] the mode, [1] the number of words after the
 * header, then a command and a data word per command.
 */
#include <jni.h>

#define Q_BIT 0x8000
#define X_BIT 0x4000

static jint crate[32][16];

JNIEXPORT jint JNICALL Java_cam_cmdArray(JNIEnv *env, jobject self,
    jintArray command, jintArray data, jintArray cmd_buf, jintArray rpl_buf,
    jint len, jint mode)
{
  jint *cmd, *dat, *cbuf, *rbuf;
  jint i, n, a, f;

  if (len < 0 || 2 + 2 * len > (*env)->GetArrayLength(env, cmd_buf) ||
      2 + 2 * len > (*env)->GetArrayLength(env, rpl_buf) ||
      len > (*env)->GetArrayLength(env, command) ||
      len > (*env)->GetArrayLength(env, data))
    return -1;

  cmd = (*env)->GetIntArrayElements(env, command, NULL);
  dat = (*env)->GetIntArrayElements(env, data, NULL);
  cbuf = (*env)->GetIntArrayElements(env, cmd_buf, NULL);
  rbuf = (*env)->GetIntArrayElements(env, rpl_buf, NULL);

  cbuf[0] = rbuf[0] = mode;
  cbuf[1] = rbuf[1] = 2 * len;
  for (i = 0; i < len; i++) {
    n = (cmd[i] >> 16) & 0x1f;
    a = (cmd[i] >> 8) & 0xf;
    f = cmd[i] & 0x1f;
    cbuf[2 + 2 * i] = cmd[i];
    cbuf[3 + 2 * i] = dat[i];
    if (f >= 16 && f <= 23)
      crate[n][a] = dat[i] & 0xffffff;
    else if (f <= 7)
      dat[i] = crate[n][a];
    cmd[i] |= Q_BIT | X_BIT;
    rbuf[2 + 2 * i] = cmd[i];
    rbuf[3 + 2 * i] = dat[i];
  }

  (*env)->ReleaseIntArrayElements(env, rpl_buf, rbuf, 0);
  (*env)->ReleaseIntArrayElements(env, cmd_buf, cbuf, 0);
  (*env)->ReleaseIntArrayElements(env, data, dat, 0);
  (*env)->ReleaseIntArrayElements(env, command, cmd, 0);
  return 0;
}
