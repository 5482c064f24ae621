/*
 * Builds and unpacks zip archives on the file system. zipFiles opens the output and walks the
 * source through addToZip, which recurses into folders and writes files; files with certain name
 * suffixes are stored uncompressed, using a CRC from crc32. The four extraction methods adjust the
 * target folder path, read entries from a stream or a file, and pass each selected entry to
 * extractEntry. extractEntry rejects entries that resolve outside the folder, creates parent
 * folders through makeDirs and writes the bytes. Extraction prints most I/O failures, while the
 * zipping side throws them.
 */
package app.database;

import app.calc.XorHexDecoder;
import android.support.v4.util.a_2;


import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	/**
	 * Handed to every suffix-decoding call in this class.
	 */
	private static final short[] shortData = {};

	/**
	 * With directory false, only the parent folder of filePath is created. mkdirs returns false
	 * when the folders already exist as well as when it fails.
	 */
	private static boolean makeDirs(String filePath, boolean directory) {
		File file;
		if (directory) {
			file = new File(filePath);
		} else {
			file = new File(new File(filePath).getParent());
		}
		boolean result = file.mkdirs();
		return result;
	}

	/**
	 * sourceDir must end with a separator, because it is joined directly to targetDir, and
	 * targetDir doubles as the entry name. For example, sourceDir "/sd/" and targetDir
	 * "docs/a.txt" read "/sd/docs/a.txt" into entry "docs/a.txt". A null stream makes the call do
	 * nothing.
	 */
	public static void addToZip(String sourceDir, String targetDir, ZipOutputStream zipFile) throws IOException {

		if (zipFile == null) {
			return;
		}
		File file = new File(sourceDir + targetDir);
		if (file.isFile()) {
			ZipEntry entry = new ZipEntry(targetDir);
			FileInputStream inputStream = new FileInputStream(file);
			String fileName = file.getName().toLowerCase();

			// Files whose lowercased name ends with any of nine decoded suffixes are written
			// STORED instead of compressed.
			if (fileName.endsWith(XorHexDecoder.decodeChars(shortData, 0x1ac5ca ^ a_2.d(""), 0x1ac9e7 ^ a_2.d(""), 0x1ab498 ^ a_2.d("")))
					|| fileName.endsWith(XorHexDecoder.decodeChars(shortData, 0x1aab67 ^ a_2.d(""), 0x1aaf40 ^ a_2.d(""), 0x1abaa4 ^ a_2.d("")))
					|| fileName.endsWith(XorHexDecoder.decodeChars(shortData, 0x1abde3 ^ a_2.d(""), 0x1aaee2 ^ a_2.d(""), 0x1ac882 ^ a_2.d("")))
					|| fileName.endsWith(XorHexDecoder.decodeChars(shortData, 0x1aaaea ^ a_2.d(""), 0x1aa741 ^ a_2.d(""), 0x1abc73 ^ a_2.d("")))
					|| fileName.endsWith(XorHexDecoder.decodeChars(shortData, 0x1ac273 ^ a_2.d(""), 0x1aab58 ^ a_2.d(""), 0x1ac270 ^ a_2.d("")))
					|| fileName.endsWith(XorHexDecoder.decodeChars(shortData, 0x1ac9f6 ^ a_2.d(""), 0x1ac1ae ^ a_2.d(""), 0x1ab49a ^ a_2.d("")))
					|| fileName.endsWith(XorHexDecoder.decodeChars(shortData, 0x1aaf27 ^ a_2.d(""), 0x1abd8e ^ a_2.d(""), 0xd122 ^ a_2.d("")))
					|| fileName.endsWith(XorHexDecoder.decodeChars(shortData, 0x1aa81b ^ a_2.d(""), 0x1aa702 ^ a_2.d(""), 0xd53e ^ a_2.d("")))
					|| fileName.endsWith(XorHexDecoder.decodeChars(shortData, 0x1ac513 ^ a_2.d(""), 0x1aabbd ^ a_2.d(""), 0x1acc88 ^ a_2.d("")))) {
				// A STORED entry needs its CRC and sizes before putNextEntry. ZipOutputStream
				// fills the uncompressed size from the compressed size set here. Such a file is
				// therefore read twice: once for the CRC and once for the data.
				entry.setCrc(crc32(file));
				entry.setMethod(ZipEntry.STORED);
				entry.setCompressedSize(file.length());
			}
			byte[] buffer = new byte[4096];
			// The finally closes the file even when putNextEntry or a write throws; closeEntry
			// runs only after a full copy.
			try {
				zipFile.putNextEntry(entry);
				while (true) {
					int read = inputStream.read(buffer);
					if (read == -1) {
						break;
					}
					zipFile.write(buffer, 0, read);
				}
			} finally {
				inputStream.close();
			}
			zipFile.closeEntry();
		} else {
			String[] fileNameArr = file.list();
			// list returns null when the path is not a readable folder, for example when it does
			// not exist.
			if (fileNameArr == null) {
				throw new FileNotFoundException(file.getPath());
			}
			if (fileNameArr.length <= 0) {
				// An empty folder still gets an entry, named with a trailing separator, so that it
				// is recreated on extraction. A non-empty folder gets no entry of its own.
				ZipEntry dirEntry = new ZipEntry(targetDir + File.separator);
				zipFile.putNextEntry(dirEntry);
				zipFile.closeEntry();
			}
			for (int i = 0; i < fileNameArr.length; i++) {
				// Child names are built with File.separator and carry the whole relative path down
				// through the recursion.
				addToZip(sourceDir, targetDir + File.separator + fileNameArr[i], zipFile);
			}
		}
	}

	/**
	 * With childrenOnly false, or when sourceDir is a file, the archive root holds sourceDir under
	 * its own name, so "/sd/docs" gives entries "docs/...". With childrenOnly true and a folder,
	 * each child sits at the root and the folder name is left out.
	 */
	public static void zipFiles(String sourceDir, String target, boolean childrenOnly) throws IOException {
		ZipOutputStream zipFile = new ZipOutputStream(new FileOutputStream(target));
		File file = new File(sourceDir);
		try {
			if ((!childrenOnly) || (file.isFile())) {
				addToZip(file.getParent() + File.separator, file.getName(), zipFile);
			} else {
				for (File f : file.listFiles()) {
					addToZip(f.getParent() + File.separator, f.getName(), zipFile);
				}
			}
			// finish writes the zip's central directory. The close in finally releases the output
			// file even when adding fails.
			zipFile.finish();
		} finally {
			zipFile.close();
		}
	}

	/**
	 * Reads the whole file in 1024-byte chunks and returns the CRC-32 as an unsigned value in a
	 * long.
	 */
	public static long crc32(File file) throws IOException {
		CRC32 Crc32 = new CRC32();
		BufferedInputStream Bls = new BufferedInputStream(new FileInputStream(file));
		int bytesLoaded; // 已读字节数
		byte[] bytes = new byte[1024]; // 存储数组
		try {
			while (true) {
				bytesLoaded = Bls.read(bytes);
				if (bytesLoaded == -1) {
					break; // 读取结束跳出循环
				}
				Crc32.update(bytes, 0, bytesLoaded);
				// 更新校验值
			}
		} finally {
			Bls.close();
		}
		return Crc32.getValue(); // 返回long类型校验值
	}

	// 从输入流中提取指定文件夹的文件
	public static int extractEntriesFromStream(InputStream stream, String entryName, String directoryPath, boolean ignoreEntry) throws IOException {
		// The backslash-to-slash form is used only for the suffix check. The unchanged
		// directoryPath is what gets the suffix appended and is then prefixed to each entry name.
		String str = directoryPath.replace('\\', '/');
		short[] array = shortData;
		String directoryPathExtension = XorHexDecoder.decodeChars(array, 0x1ab301 ^ a_2.d(""), 0x1ab687 ^ a_2.d(""), 0x1aa431 ^ a_2.d(""));
		if (!str.endsWith(directoryPathExtension)) {
			directoryPath = directoryPath + directoryPathExtension;
		}
		int counter = 0;
		ZipInputStream zipInputStream = null;
		try {
			zipInputStream = new ZipInputStream(stream);
			while (true) {
				ZipEntry zipEntry = zipInputStream.getNextEntry();
				if (zipEntry == null) {
					break;
				}
				// Matching is a plain prefix test on the entry name, so an empty entryName selects
				// every entry. counter counts every match, even when extractEntry then skips the
				// entry.
				if (zipEntry.getName().startsWith(entryName)) {
					extractEntry(zipInputStream, zipEntry, directoryPath + zipEntry.getName(), ignoreEntry);
					counter++;
				}
			}
		} finally {
			if (zipInputStream != null) {
				// Closing the ZipInputStream also closes the caller's stream.
				zipInputStream.close();
			}
		}
		return counter;
	}
	
	/**
	 * Same as extractEntriesFromStream, but opens the zip file at path str itself.
	 */
	public static int extractEntries(String str, String entryName, String directoryPath, boolean ignoreEntry) throws IOException {
		String normalizedPath = directoryPath.replace('\\', '/');
		short[] array = shortData;
		String directoryPathExtension = XorHexDecoder.decodeChars(array, 0x1ac9cc ^ a_2.d(""), 0x1aaf03 ^ a_2.d(""), 0x1aa28b ^ a_2.d(""));
		if (!normalizedPath.endsWith(directoryPathExtension)) {
			directoryPath = directoryPath + directoryPathExtension;
		}
		File file = new File(str);
		int counter = 0;
		ZipInputStream zipInputStream = null;
		try {
			// If the file cannot be opened, zipInputStream stays null and the
			// FileNotFoundException reaches the caller.
			zipInputStream = new ZipInputStream(new FileInputStream(file));
			while (true) {
				ZipEntry zipEntry = zipInputStream.getNextEntry();
				if (zipEntry == null) {
					break;
				}

				if (zipEntry.getName().startsWith(entryName)) {
					extractEntry(zipInputStream, zipEntry, directoryPath + zipEntry.getName(), ignoreEntry);
					counter++;
				}
			}
		} finally {
			if (zipInputStream != null) {
				zipInputStream.close();
			}
		}
		return counter;
	}

	/**
	 * Extracts every entry in the stream with no name filter, then closes the stream.
	 */
	public static void unzipStream(InputStream str, String directoryPath, boolean overwriteExisting) throws IOException {
		String normalizedPath = directoryPath.replace('\\', '/');
		short[] array = shortData;
		String directoryPathExtension = XorHexDecoder.decodeChars(array, 0x1aafba ^ a_2.d(""), 0x1abaa0 ^ a_2.d(""), 0x1ab3b6 ^ a_2.d(""));
		if (!normalizedPath.endsWith(directoryPathExtension)) {
			directoryPath = directoryPath + directoryPathExtension;
		}
		ZipInputStream zipInputStream = null;
		try {
			zipInputStream = new ZipInputStream(str);
			while (true) {
				ZipEntry zipEntry = zipInputStream.getNextEntry();
				if (zipEntry == null) {
					break;
				}
				extractEntry(zipInputStream, zipEntry, directoryPath + zipEntry.getName(), overwriteExisting);
			}
		} finally {
			if (zipInputStream != null) {
				zipInputStream.close();
			}
		}
	}

	public static void unzip(String str, String directoryPath, boolean overwriteExisting) throws IOException {
		String normalizedPath = directoryPath.replace('\\', '/');
		short[] array = shortData;
		String directoryPathExtension = XorHexDecoder.decodeChars(array, 0x1ac58c ^ a_2.d(""), 0x1ac96d ^ a_2.d(""), 0xd506 ^ a_2.d(""));
		if (!normalizedPath.endsWith(directoryPathExtension)) {
			directoryPath = directoryPath + directoryPathExtension;
		}
		File file = new File(str);
		ZipInputStream zipInputStream = null;
		try {
			zipInputStream = new ZipInputStream(new FileInputStream(file));
			while (true) {
				ZipEntry zipEntry = zipInputStream.getNextEntry();
				if (zipEntry == null) {
					break;
				}
				extractEntry(zipInputStream, zipEntry, directoryPath + zipEntry.getName(), overwriteExisting);
			}
		} finally {
			if (zipInputStream != null) {
				zipInputStream.close();
			}
		}
	}

	/**
	 * outputPath must be the target folder followed by the entry name, as the callers build it,
	 * because the folder is recovered by cutting the name's length off the end.
	 */
	public static void extractEntry(ZipInputStream zipInputStream, ZipEntry zipEntry, String outputPath, boolean overwriteExisting) {
		int read;
		// an entry whose name leads out of the target folder is skipped
		String folder = outputPath.substring(0, outputPath.length() - zipEntry.getName().length());
		try {
			// Example: folder "/sd/out/" with entry "../x.txt" gives the canonical path
			// "/sd/x.txt", which does not start with "/sd/out/", so nothing is written. The
			// appended separator also rejects a sibling such as "/sd/outX".
			if (!new File(outputPath).getCanonicalPath().startsWith(new File(folder).getCanonicalPath() + File.separator)) {
				return;
			}
		} catch (IOException iOException) {
			iOException.printStackTrace();
			// A path whose canonical form cannot be resolved is skipped as well.
			return;
		}
		makeDirs(outputPath, false);
		File file = new File(outputPath);
		// An existing file is left untouched unless overwriteExisting is set; in that case it is
		// deleted and recreated empty before writing.
		if (file.exists()) {
			if (overwriteExisting) {
				file.delete();
				try {
					file.createNewFile();
				} catch (IOException iOException) {
					iOException.printStackTrace();
				}
			} else {
				return;
			}
		}
		FileOutputStream outputStream = null;
		byte[] buffer = new byte[4096];
		try {
			// Directory entries open no output, so only the parent folders made by makeDirs are
			// created.
			if (!zipEntry.isDirectory()) {
				outputStream = new FileOutputStream(file);
				while (true) {
					read = zipInputStream.read(buffer);
					if (read == -1) {
						break;
					}
					outputStream.write(buffer, 0, read);
				}
				try {
					outputStream.close();
				} catch (IOException iOException2) {
					iOException2.printStackTrace();
				}
			}
		} catch (FileNotFoundException fileNotFoundException) {
			// Failures while opening or copying are printed and the stream is closed. The method
			// then returns normally, which can leave a partial or empty file.
			fileNotFoundException.printStackTrace();
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException iOException4) {
					iOException4.printStackTrace();
				}
			}
		} catch (IOException iOException5) {
			iOException5.printStackTrace();
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException iOException6) {
					iOException6.printStackTrace();
				}
			}
		} catch (Throwable th) {
			// Any other throwable closes the stream and is rethrown unchanged.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException iOException7) {
					iOException7.printStackTrace();
				}
			}
			throw th;
		}
	}
}
