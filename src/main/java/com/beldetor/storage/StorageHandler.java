/*
 * Manages the app's folders on external storage, an xGraphing folder with images and saves below
 * it, and writes files into them. checkAndInit sets the three folder fields and creates any
 * missing folder; the save methods call it again first, while loadXml relies on the folders set
 * earlier. Function lists go to and from one fixed saves/save.xml through XmlFile. Canvas bitmaps
 * are written as PNG, either under a unique name in images or to one temporary file in the main
 * folder. getInstance lazily creates one shared instance, though the constructor is also public.
 */
package com.beldetor.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.beldetor.coordinatesystem.ScreenSystem;
import com.beldetor.drawer.DrawableFunction;
import com.beldetor.graphing.gui.ToastHandler;
import com.beldetor.types.LimitedNotifyableList;
import com.beldetor.types.exceptions.CannotMakeDirException;
import com.beldetor.types.exceptions.CannotSaveLoadXmlException;
import com.beldetor.types.exceptions.StorageException;
import com.beldetor.xgraphing.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class StorageHandler {

	public static final String DEFAULT_APP_DATA_DIRECTORY = "xGraphing";
	public static final String DEFAULT_IMAGES_DATA_DIRECTORY = "images";
	public static final String DEFAULT_SAVE_DATA_DIRECTORY = "saves";

	public static final String IMAGE_NAME_PREFIX = "image";
	public static final String SAVE_NAME_PREFIX = "save";

	public static final String IMAGE_EXTENSION = "png";
	public static final String SAVE_EXTENSION = "xml";

	private static StorageHandler instance = null;

	public static StorageHandler getInstance() {
		if (instance == null) {
			instance = new StorageHandler();
		}

		return instance;
	}

	private File mainFolder = null;
	private File imagesFolder = null;
	private File savesFolder = null;

	private String temporaryFilePath;

	/**
	 * A folder creation failure is ignored here; mainFolder is assigned before any throw in
	 * checkAndInit, so temporaryFilePath is still built.
	 */
	public StorageHandler() {
		try {
			checkAndInit();
		} catch (CannotMakeDirException ex) {

		}

		temporaryFilePath = mainFolder.getAbsolutePath() + File.separator + "coordinateSystemT." + IMAGE_EXTENSION;
	}

	public void checkAndInit() throws CannotMakeDirException {
			File externalMemoryFolder = Environment.getExternalStorageDirectory();
			mainFolder = new File(externalMemoryFolder, DEFAULT_APP_DATA_DIRECTORY);
			imagesFolder = new File(mainFolder.getAbsolutePath(), DEFAULT_IMAGES_DATA_DIRECTORY);
			savesFolder = new File(mainFolder.getAbsolutePath(), DEFAULT_SAVE_DATA_DIRECTORY);

			if (!mainFolder.exists() && !mainFolder.mkdirs()) {
				throw new CannotMakeDirException("Cannot create main sGraph directory");
			}
			
			if (!imagesFolder.exists() && !imagesFolder.mkdirs()) {
				throw new CannotMakeDirException("Cannot create sGraph image directory");
			}
			
			if (!savesFolder.exists() && !savesFolder.mkdirs()) {
				throw new CannotMakeDirException("Cannot create sGraph saved directory");
			}
	}
	
	public ArrayList<DrawableFunction> loadXml(ScreenSystem screen) throws CannotSaveLoadXmlException {
		XmlFile xmlFile = new XmlFile();
		// The file name never changes, so each save replaces the previous one and a load reads the
		// last one saved.
		String savePath = savesFolder.getPath() + File.separator + SAVE_NAME_PREFIX + "." + SAVE_EXTENSION;

		return xmlFile.load(savePath, screen);
	}

	public void saveAsXml(LimitedNotifyableList<DrawableFunction> functionsList) throws CannotMakeDirException, CannotSaveLoadXmlException {
		// Creates any missing folder again, or throws CannotMakeDirException, before the saves
		// folder path is used.
		checkAndInit();

		XmlFile xmlFile = new XmlFile();
		String savePath = savesFolder.getPath() + File.separator + SAVE_NAME_PREFIX + "." + SAVE_EXTENSION;

		xmlFile.save(functionsList, savePath);
	}

	private void createAndShowToast(Context context, String toastText) {
		ToastHandler handler = ToastHandler.getInstance(context);
		handler.showToast(toastText);
	}

	public void saveCanvasImage(Context context, Bitmap bitmap) throws StorageException { 
		checkAndInit();

		// Gives a free name in the images folder, such as image_01.png.
		String imagePath = FileUtilities.getUniqueFullPath(imagesFolder, IMAGE_NAME_PREFIX, IMAGE_EXTENSION);

		// saveBitmapPNG returns true or throws StorageException, so a write failure reaches the
		// caller as that exception.
		if (saveBitmapPNG(imagePath, bitmap)) { 
			createAndShowToast(context, context.getString(R.string.file_saved_successfully) + "\n" + imagePath);
		} else { 
			createAndShowToast(context, context.getString(R.string.error_while_saving_image));
		}
	} 

	public void saveCanvasToTmpFile(Bitmap bitmap) throws StorageException {
		checkAndInit();
		saveBitmapPNG(temporaryFilePath, bitmap);
	}

	public String getTemporaryFilePath() {
		return temporaryFilePath;
	}

	/**
	 * Returns false when the temporary file does not exist or cannot be deleted.
	 */
	public boolean clearTmpFile() {
		File saveFile = new File(temporaryFilePath);
		boolean success = false;

		if (saveFile.exists()) {
			success = saveFile.delete();
		}

		return success;
	}

	private boolean saveBitmapPNG(String strFileName, Bitmap bitmap) throws StorageException { 
		if (strFileName != null && bitmap != null) { 
			boolean bFileCreated = false; 
			boolean bCompressionSucc = false; 
			boolean bStreamClosed = false; 
			File file = new File(strFileName); 

			// An existing file is deleted first; if that fails, nothing is written.
			if (file.exists() && !file.delete()) { 
				throw new StorageException("Cannot delete file while overwriting.");
			} 

			// An IOException here leaves bFileCreated false, which later makes the method throw.
			try {
				bFileCreated = file.createNewFile();
			} catch (IOException e) {
			}

			OutputStream stream = null;
			try {
				stream = new FileOutputStream(file);
				// compress reports whether the bitmap was written to the stream at quality 100.
				bCompressionSucc = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			} catch (Exception e) {

			}

			if (stream != null) {
				try {
					stream.flush();
					stream.close();
					bStreamClosed = true;
				} catch (IOException e) {
				} finally {
					// Closes again in finally so the stream is released even if flush fails.
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException ioe) {
						}
					}
				}
			}

			// The second alternative covers the first, so success needs only a created file and a
			// successful compression; a failed close does not matter.
			if ((bFileCreated == true && bCompressionSucc == true && bStreamClosed == true)
					|| (bFileCreated == true && bCompressionSucc == true)) {
				return true;
			} else {
				throw new StorageException("Unknown exception while saving bitmap PNG");
			}
		} else {
			throw new StorageException("Null strFileName or bitmap");
		}
	} 



}
