/*
 * Stand-in for the app's native library libappsign-jni, which utils/Validator loads when it is first
 * used. The real library is not available; this one only lets the class load on the host. It
 * defines no function, so a call to Validator.getSignatureFromJNI (nothing calls it) still fails.
 */
