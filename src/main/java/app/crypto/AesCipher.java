/*
 * Builds an AES/CBC/PKCS5Padding cipher in decrypt mode from a string key and exposes it through
 * the public cipher field.
 */
package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

    public Cipher cipher;
	
	   public AesCipher(String key) {
		   try {
			   byte[] encKey = key.getBytes();
				SecretKeySpec skeySpec = new SecretKeySpec(encKey, "AES");
				IvParameterSpec ivPara = new IvParameterSpec(encKey);

				Cipher ca = Cipher.getInstance("AES/CBC/PKCS5Padding");
		        ca.init(Cipher.ENCRYPT_MODE, skeySpec, ivPara);
			
				 Cipher cd = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cd.init(Cipher.DECRYPT_MODE, skeySpec, ivPara);
				
				this.cipher=cd;
		   }
		   catch (Exception e) {
               // Any setup failure, including a key whose byte count is not 16, becomes an
               // unchecked RuntimeException that keeps only the original message and drops the
               // cause.
               throw new RuntimeException(e.getMessage());
			}
		}
}
