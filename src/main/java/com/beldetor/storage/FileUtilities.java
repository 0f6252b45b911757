/*
 * Builds a name in a folder that no file there uses yet. The raw name is shortened, and backslash,
 * slash, colon, star, question mark, quote, angle brackets and bar each become an underscore. A
 * two-digit counter and the extension are then appended, and getUniqueFullPath adds the folder
 * path in front.
 */
package com.beldetor.storage;

import java.io.File;

public class FileUtilities {

	public static String getUniqueFullPath(File mainPath, String rawStringFileName, String extensionWithoutDot) {
		String filename = getUniqueFilename(mainPath, rawStringFileName, extensionWithoutDot);
		filename = mainPath.getPath() + File.separator + filename;
		return filename;
	}

	public static String getUniqueFilename(File mainPath, String rawStringFileName, String extensionWithoutDot) {
		// Names longer than 20 characters are cut to their first 19.
		if (rawStringFileName.length() > 20) {
			rawStringFileName = rawStringFileName.substring(0, 19);
		}

		rawStringFileName = replaceInvalidCharacters(rawStringFileName);

		// Try increasing indices until a name that does not exist yet is found
		for (int i = 1; ; i++) {
			// Starting at 1, "image" with "png" gives image_01.png, then image_02.png if that one
			// exists; past 99 the counter takes three digits.
			String stringFileName = String.format("%s_%02d.%s", rawStringFileName, i, extensionWithoutDot);
			File myFile = new File(mainPath, stringFileName);

			if (!myFile.exists()) {
				return stringFileName;
			}
		}
	}

	private static String replaceInvalidCharacters(String strToCheck) {
		StringBuilder sb = new StringBuilder();
		int size = strToCheck.length();
		char c;
		for (int i = 0; i < size; i++) {
			c = strToCheck.charAt(i);
			if (isCharacterInvalid(c)) {
				sb.append('_');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static boolean isCharacterInvalid(char c) {
		return (c == '\\' || c == '/' || c == ':' || c == '*' || c == '?' || c == '"' || c == '<'
				|| c == '>' || c == '|');
	}

}
