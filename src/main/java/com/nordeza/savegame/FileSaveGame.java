/*
 * Writes a whole string to one file in libGDX local storage at path/fileName, with savegame.sav as
 * the default name, and checks whether that file exists. Each save overwrites the previous
 * contents.
 */
package com.nordeza.savegame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class FileSaveGame {

	private String _path;
	private String _fileName;
	
	public FileSaveGame(String path) {
		
		this(path, "savegame.sav");
	}
	
	public FileSaveGame(String path,
						String fileName) {
		
		_path = path;
		_fileName = fileName;
	}
	
	public void save(String content) {
		
		writeContentToFile(content);
	}
	
	public FileHandle getFileHandle() {
		
		String path = _path + "/" + _fileName;
		FileHandle fileHandle = Gdx.files.local(path);
		
		return fileHandle;
	}

	private void writeContentToFile(String xmlContent) {
		
		FileHandle handle = getFileHandle();
		
		// Nothing is written when the location is a directory.
		if(!handle.isDirectory()) {
			
			System.out.println("a");
			handle.writeString(xmlContent, false);
		}
	}
	
	public boolean hasSaveGame() {
		
		String path = _path + "/" + _fileName;		
		FileHandle file = Gdx.files.local(path);
		
		return file.exists();
	}
}
