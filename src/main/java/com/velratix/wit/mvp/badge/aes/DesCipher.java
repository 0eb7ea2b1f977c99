/*
 * Encrypts strings with DES and returns the ciphertext as lowercase hex. The constructor turns the
 * key string into an 8-byte key and initialises one encrypting and one decrypting Cipher from it.
 * encrypt takes the UTF-8 bytes of the input, passes them through doFinal and then toHex. On any
 * exception, doFinal returns the input array unchanged.
 */
package com.velratix.wit.mvp.badge.aes;

import java.io.UnsupportedEncodingException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class DesCipher {
	private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    public DesCipher(String key) {

		Key k = getKey(key.getBytes());
        
        try{
            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, k);
            
            decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, k);
        }catch(Exception e){
        }
    }

 	public String toHex(byte[] input) {
        StringBuffer output = new StringBuffer(input.length * 2);
        for (int i = 0; i < input.length; i++) {
            // Masking to 0..255 keeps negative bytes from sign-extending. A value below 16 gets a
            // leading zero so every byte becomes exactly two hex digits, e.g. 0x0A becomes "0a"
            // and 0xFF becomes "ff".
            int current = input[i] & 0xff;
            if (current < 16)
                output.append("0");
            output.append(Integer.toString(current, 16));
        }
        return output.toString();
    }

  	public byte[] doFinal(byte[] input) {
        try{
            return encryptCipher.doFinal(input);
        }catch(Exception e){
            return input;
        }
    }
    
  	public String encrypt(String input) {
        try{
            return toHex(doFinal(input.getBytes("utf-8")));
        }catch(UnsupportedEncodingException e){
            return toHex(doFinal(input.getBytes()));
        }
    }
     
 	private Key getKey(byte[] arrBTmp) {
        // The key is always exactly 8 bytes. Shorter input is zero-padded at the end, and longer
        // input is cut to its first 8 bytes.
        byte[] arrB = new byte[8]; 
        for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
            arrB[i] = arrBTmp[i];
        }
        Key key = new SecretKeySpec(arrB, "DES");
        return key;
    }

}
