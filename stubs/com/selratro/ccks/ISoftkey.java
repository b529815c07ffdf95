/*
 * Stand-in for the softkey native library (com.selratro.ccks.ISoftkey, JNA library "ccks"), which
 * can't be had here. A plain stand-in: contexts are bare handles, no key pack yields key ids, and
 * every signature check is refused (result 0x0A000005), because the vendor's keys are not there.
 * Only the members the app calls.
 */
package com.selratro.ccks;

import com.sun.jna.Library;
import com.sun.jna.Pointer;

import java.util.concurrent.atomic.AtomicLong;

public interface ISoftkey extends Library {
    int ERR_NO_KEY = 0x0A000005;

    ISoftkey INSTANCE = new ISoftkey() {
        final AtomicLong handles = new AtomicLong(0x1000);

        @Override
        public void softkey_start_log(String logFilePath, int uiBufferSize) {
        }

        @Override
        public Pointer softkey_create_context(byte[] key, int keyLength, Pointer parent, String password) {
            return new Pointer(handles.incrementAndGet());
        }

        @Override
        public int softkey_get_domain(Pointer context) {
            return 0;
        }

        @Override
        public int softkey_get_first_id(Pointer context) {
            return 0;
        }

        @Override
        public int softkey_get_id_count(Pointer context, Pointer count) {
            count.setInt(0, 0);
            return 0;
        }

        @Override
        public int softkey_get_id(Pointer context, int index, byte[] id, Pointer length) {
            return ERR_NO_KEY;
        }

        @Override
        public int softkey_sign_check(Pointer context, byte[] password, int passwordLength, int hashAlg,
                                      byte[] signs, int signsLength, int a, int b, byte[] data, int dataLength) {
            return ERR_NO_KEY;
        }
    };

    void softkey_start_log(String logFilePath, int uiBufferSize);

    Pointer softkey_create_context(byte[] key, int keyLength, Pointer parent, String password);

    int softkey_get_domain(Pointer context);

    int softkey_get_first_id(Pointer context);

    int softkey_get_id_count(Pointer context, Pointer count);

    int softkey_get_id(Pointer context, int index, byte[] id, Pointer length);

    int softkey_sign_check(Pointer context, byte[] password, int passwordLength, int hashAlg,
                           byte[] signs, int signsLength, int a, int b, byte[] data, int dataLength);
}
