/*
 * Checks that DES encryption round-trips a login request with a fixed key and with a key made from
 * a password. It also checks that decrypting with the other key does not give the text back.
 */
package com.zallabex.yxbd.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class EncryptionTest {

    @Test
    public void roundTripsWithTheDefaultKeyAndAPasswordKey() throws Exception {
        String json = "{\"action\":\"user.login\",\"data\":{\"phone\":\"13900000001\",\"true_name\":\"张三\"}}";
        // Padding with zeros and cutting to 8 characters gives abc12300, the 8-byte key DES needs.
        String passwordKey = ("abc123" + "00000000").substring(0, 8);
        for (String key : new String[]{"YOUR_KEY", passwordKey}) {
            String base64 = Encryption.encryptDES(key, json);
            assertNotEquals(json, base64);
            assertEquals(json, Encryption.decryptDES(key, base64));
        }
        try {
            assertNotEquals(json, Encryption.decryptDES(passwordKey, Encryption.encryptDES("YOUR_KEY", json)));
        } catch (Exception wrongKey) {
            // a wrong key may also fail the padding check: either way the text does not come back
        }
    }
}
