/*
 * Stand-in for the host server's encryptor: AES with a key made for this process, and the password
 * store as the place where passwords are kept.
 */
package com.softwareag.is.dynamicvariables;

import com.wm.app.b2b.server.OutboundPasswordManager;
import com.wm.util.security.WmSecureString;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

public final class DynamicVariablesEncryptor {

	private static DynamicVariablesEncryptor instance;

	private final SecretKey key;

	private DynamicVariablesEncryptor() throws GeneralSecurityException {
		key = KeyGenerator.getInstance("AES").generateKey();
	}

	public static synchronized DynamicVariablesEncryptor instance() throws GeneralSecurityException {
		if (instance == null) {
			instance = new DynamicVariablesEncryptor();
		}
		return instance;
	}

	/** Base64 of the data encrypted with AES; the same data gives the same text within one process. */
	public String encryptData(String data) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
	}

	public void updatePasswordInPassMan(String handle, String data) {
		OutboundPasswordManager.storePassword(handle, new WmSecureString(data));
	}
}
