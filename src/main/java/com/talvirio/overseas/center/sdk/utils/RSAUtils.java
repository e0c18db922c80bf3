/*
 * Encrypts and decrypts strings with RSA using PKCS#1 v1.5 padding, taking keys as Base64 text.
 * Each method decodes the key into a public (X.509) or private (PKCS#8) key and runs the cipher
 * over the input in fixed-size blocks, because one RSA operation accepts only a bounded number of
 * bytes. It then joins the block outputs and converts them to or from Base64. All three methods
 * share the same block loop, and any exception ends in a null return.
 */
package com.talvirio.overseas.center.sdk.utils;

import com.talvirio.common.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥/私钥/签名工具包
 */
public class RSAUtils {

	/**
	 * RSA签名
	 * 
	 * @param content 待签名数据
	 * @param privateKey 密钥，按公钥解析
	 * @param input_charset 编码格式
	 * @return 签名值
	 */

	public static String sign(String content, String privateKey, String input_charset) {
		// 每次最多对117字节加密
        final int MAXBLOCK = 117;
        // Although the method is named sign, it encrypts with a public key, so its result is a
        // Base64 ciphertext.
        try {
            // 对字符串签名	因为使用公钥签名 所以使用 X509EncodedKeySpec
            // 解析公钥
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(KEY_ALGORITHM);
            // The key text is parsed as an X.509 public key, so callers must pass a Base64 public
            // key here.
            PublicKey pubkey = keyf.generatePublic(new X509EncodedKeySpec(Base64.decode(privateKey)));

            // 对数据加密
            Cipher ci = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            ci.init(Cipher.ENCRYPT_MODE, pubkey);
            // Content is always encoded as UTF-8.
            byte[] bytes = content.getBytes("UTF-8");
            int inputLen = bytes.length;
            int offLen = 0;
            int i = 0;
            byte[] cache;
            ByteArrayOutputStream bops = new ByteArrayOutputStream();

            while (inputLen - offLen > 0) {
                // 117 is 128 minus the 11 bytes PKCS#1 padding needs, the most a 1024-bit key
                // accepts per block, and each block encrypts to 128 bytes. Example: 300 bytes give
                // blocks of 117, 117 and 66, and 384 output bytes.
                if (inputLen - offLen > MAXBLOCK) {
                    cache = ci.doFinal(bytes, offLen, MAXBLOCK);
                } else {
                    cache = ci.doFinal(bytes, offLen, inputLen - offLen);
                }
                bops.write(cache);
                i++;
                // The offset is computed from the block count. After the 66-byte tail in the
                // example, i is 3 and offLen is 351, past 300, so the loop ends. Empty input skips
                // the loop and yields the Base64 of zero bytes.
                offLen = MAXBLOCK * i;
            }
            bops.close();
            byte[] encryptedData = bops.toByteArray();

            return Base64.encode(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
	}

	/**
	 * 公钥加密数据
	 * 
	 * @param key
	 *            公钥
	 * @param data
	 *            需要加密的数据
	 */
	public static String encrypt(String key, String data) {
		// 分句byte大小	渠道小程序密钥长度为1024 最大byte长度为117
		final int SubmitLen = 117;
		byte[] byte_pub = Base64.decode(key);
		try {
			X509EncodedKeySpec x509=new X509EncodedKeySpec(byte_pub);
			//获取PublicKey密钥
			KeyFactory kf=KeyFactory.getInstance(KEY_ALGORITHM);
			PublicKey generatePublic = kf.generatePublic(x509);
			//生成Cipher
			Cipher ci = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			//公钥加密
			ci.init(Cipher.ENCRYPT_MODE, generatePublic);
            // Uses the platform default charset, unlike sign, which fixes UTF-8.
            byte[] bytes = data.getBytes();
            int inputLen = bytes.length;
            int offLen = 0;
            int i = 0;
            byte[] cache;
            ByteArrayOutputStream bops = new ByteArrayOutputStream();
            while (inputLen - offLen > 0) {
                // Same 117-byte blocking as sign; a key larger than 1024 bits still gets 117-byte
                // blocks.
                if (inputLen - offLen > SubmitLen) {
                    cache = ci.doFinal(bytes, offLen, SubmitLen);// 对数据分段加密
                } else {
                    cache = ci.doFinal(bytes, offLen, inputLen - offLen);
                }
                bops.write(cache);
                i++;
                offLen = SubmitLen * i;
            }
            bops.close();
            byte[] encryptedData = bops.toByteArray();
            return Base64.encode(encryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
	}

	/**
	 * 私钥解密
	 * 
	 * @param key
	 *            私钥
	 * @param data
	 *            加密的数据
	 */
	public static String decrypt(String key, String data) {
		// 分句byte大小	渠道小程序密钥长度为1024 最大byte长度为128
		final int SubmitLen = 128;
		try {
			// Expects a Base64 PKCS#8 private key matching the public key used by encrypt.
			byte[] keyBytes = Base64.decode(key);//开发者私钥
			PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(
					keyBytes);

			KeyFactory kf = KeyFactory.getInstance(KEY_ALGORITHM);
			PrivateKey generatePrivate = kf
					.generatePrivate(pkcs8EncodedKeySpec);

			Cipher ci = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			ci.init(Cipher.DECRYPT_MODE, generatePrivate);
			byte encryptedData[] = Base64.decode(data);//加密后的数据
			int inputLen = encryptedData.length;
			int offLen = 0;
			int i = 0;
			byte[] cache;
			ByteArrayOutputStream bops = new ByteArrayOutputStream();
			while (inputLen - offLen > 0) {
				// Ciphertext is cut into 128-byte blocks, one per 1024-bit RSA block. The 384
				// bytes from the encrypt example decrypt as three blocks, whose plaintexts join
				// back into 300 bytes.
				if (inputLen - offLen > SubmitLen) {
					cache = ci.doFinal(encryptedData, offLen, SubmitLen);// 对数据分段解密
				} else {
					cache = ci.doFinal(encryptedData, offLen, inputLen - offLen);
				}
				bops.write(cache);
				i++;
				offLen = SubmitLen * i;
			}
			bops.close();
			byte[] decryptedData = bops.toByteArray();
			// Decoded with the platform default charset.
			return new String(decryptedData);
		} catch (Exception e) {

		}
		// Reached when any step throws, for example on a malformed key or ciphertext; the
		// exception itself is discarded.
		return null;
	}

	/** <p>
	 * 密钥算法 RSA
	 * </p> */
	public static final String KEY_ALGORITHM = "RSA";

	/** <p>
	 * 签名算法
	 * </p> */
	public static final String SIGNATURE_ALGORITHM = "MD5withRSA";

	/** <p>
	 * 获取公钥的key
	 * </p> */
	private static final String PUBLIC_KEY = "RSAPublicKey";

	/** <p>
	 * 获取私钥的key
	 * </p> */
	private static final String PRIVATE_KEY = "RSAPrivateKey";

}
