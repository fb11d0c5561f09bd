/*
 * Encrypts a stream into a file under the external storage download folder, and decrypts such a
 * file into a temporary file. Both use a cipher obtained by the bare name "AES" and a key made
 * from the raw bytes of a string. encrypt and decrypt must be given the same key string.
 * getFileFromSDCard resolves the file name passed to decrypt to the same folder that createFile
 * writes to.
 */
package com.utilities;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
	/**
	 * Encrypt a file.
	 * 
	 * @param fis
	 *            The raw stream of file
	 * @param fileName
	 *            The name of the encrypted file in the download folder
	 * @throws IOException
	 * @throws InvalidKeyException
	 * @throws NoSuchPaddingException
	 * @throws NoSuchAlgorithmException
	 */
	public static synchronized void encrypt(InputStream fis, String fileName, String key)
			throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		File outputFileIncrypted = createFile(fileName);
		// create streams
		FileOutputStream fosEncrypted = new FileOutputStream(outputFileIncrypted);

		// initialize cipher
		System.currentTimeMillis();
		// key.getBytes() uses the platform default charset, and the resulting length must be a
		// valid AES key size of 16, 24 or 32 bytes, or init throws InvalidKeyException.
		SecretKeySpec keySpecs = new SecretKeySpec(key.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, keySpecs);
		CipherOutputStream cos = new CipherOutputStream(fosEncrypted, cipher);

		// read in file and write out to CipherOutputStream
		int b;
		byte[] d = new byte[8192];
		while ((b = fis.read(d)) != -1) {
			cos.write(d, 0, b);
		}

		// close streams
		cos.flush();
		// Closing the cipher stream runs the final cipher step and writes the padded last block;
		// without it the file would be truncated. fis is closed here too, so the caller hands over
		// the input stream.
		cos.close();
		fis.close();
		System.currentTimeMillis();
		
	}

	/**
	 * Decrypts the named file into a new temporary ".mp3" file in the default temp directory and
	 * returns it; the caller is responsible for deleting that file.
	 */
	public static File decrypt(String encryptedFileName,String key) throws IOException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException {

		System.currentTimeMillis();
		File fileToBeDecrypted = getFileFromSDCard(encryptedFileName);
		FileInputStream fis = new FileInputStream(fileToBeDecrypted);
		File outPutFile = File.createTempFile("CurrentSong", ".mp3");
		FileOutputStream fos = new FileOutputStream(outPutFile);

		SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, sks);
		CipherInputStream cis = new CipherInputStream(fis, cipher);
		int b;
		byte[] d = new byte[8192];
		while ((b = cis.read(d)) != -1) {
			fos.write(d, 0, b);

		}

		fos.flush();
		fos.close();
		cis.close();
		System.currentTimeMillis();
		
		return outPutFile;
	}

	/**
	 * Builds the target path and creates the folder if needed. When external storage is not
	 * mounted, it falls back to the same folder names under the filesystem root.
	 */
	public static File createFile(String fileName) {
		Boolean isSDPresent = Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState());
		String path = null;
		File file = null;
		if (isSDPresent)
			path = Environment.getExternalStorageDirectory() + "/download/Gaana";
		else
			path = "/download/Gaana";
		file = new File(path);
		file.mkdirs();

		return new File(file, fileName);

	}

	/**
	 * Resolves the same location as createFile, but creates no directories and does not check that
	 * the file exists.
	 */
	public static File getFileFromSDCard(String fileName) {
		Boolean isSDPresent = Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState());
		String path = null;
		if (isSDPresent)
			path = Environment.getExternalStorageDirectory() + "/download/Gaana";
		else
			path = "/download/Gaana";
		return new File(path + "/" + fileName);
	}
}
