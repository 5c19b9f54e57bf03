/*
 * Reads a font file's name from its binary 'name' table and returns it, or null if the version
 * check fails, no matching record is found, or the file cannot be opened or read. readFontName
 * opens the file into the shared file field, reads the offset table, then scans the table records
 * for the 'name' tag. It copies that table into memory and returns the first record with nameID 4
 * and platformID 1. The read helpers all work on the file field, so they only work while
 * readFontName holds it open.
 */
package com.km.phototextblend.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class FontNameReader {
	// CHECKSTYLE IGNORE AbbreviationAsWordInName FOR NEXT 1 LINE
	private static final int	tagID		= 0x6E616D65;	// 'name'
	/**
	 * The sfnt version 1.0 in 16.16 fixed point; v2_0_Apple is the other version value accepted.
	 */
	private static final int	v2_0		= 0x00010000;
	private static final int	v2_0_Apple	= 0x74727565;	// 'true'
	private static final int	strID		= 4;			// Name table entry for
															// font name
	private static final int	firstID		= 1;			// Platform ID of the
															// accepted name record

	private RandomAccessFile	file		= null;

	public FontNameReader() {
	}

	public String readFontName(String filename) {
		String result = null;
		try {
			file = new RandomAccessFile(filename, "r");
			// 12 byte Offset table
			int version = readInt(); // Fixed version;
			if (version == v2_0_Apple || version == v2_0) {
				// Only numTables is used; the other three values are read just to step the file
				// pointer past the offset table.
				int numTables = readUnsignedShort();
				int searchRange = readUnsignedShort();
				int entrySelector = readUnsignedShort();
				int rangeShift = readUnsignedShort();

				// 16 byte Table records
				for (int n = 0; n < numTables; n++) {
					// 16 byte Table records
					int tag = readInt();
					int checkSum = readInt();
					int offset = readInt();
					int length = readInt();
					if (tag == tagID) {
						byte[] nameTable = new byte[length];
						// The record offset counts from the start of the file, so an absolute seek
						// is correct.
						file.seek(offset);
						readFully(nameTable);
						int numRecords = readShortAt(nameTable, 2);
						int stringOffset = readShortAt(nameTable, 4);
						for (int i = 0; i < numRecords; i++) {
							// NameRecord
							int platformID = readShortAt(nameTable, 6 + (i * 12));
							int nameID = readShortAt(nameTable, 6 + (i * 12) + 6);
							if (nameID == strID && platformID == firstID) {
								int len = readShortAt(nameTable, 6 + (i * 12) + 8);
								int off = readShortAt(nameTable, 6 + (i * 12) + 10);
								off += stringOffset;
								// Rejects records whose string would run past the end of the
								// copied table.
								if (off >= 0 && off + len < nameTable.length) {
									return new String(nameTable, off, len);
								}
							}
						}
					}
				}
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			try {
				if (file != null) {
					file.close();
				}
			} catch (IOException e) {
			}
		}
		return result;
	}

	private int readUnsignedByte() throws IOException {
		// At end of file read() returns -1, which masks to 0xFF, so a short file gives bad values
		// rather than an exception.
		return file.read() & 0xFF;
	}

	private int readUnsignedShort() throws IOException {
		// Values are big-endian, with the high byte first.
		return (readUnsignedByte() << 8) | readUnsignedByte();
	}

	private int readInt() throws IOException {
		return (readUnsignedByte() << 24) | (readUnsignedByte() << 16) | (readUnsignedByte() << 8) | readUnsignedByte();
	}

	private void readFully(byte[] buffer) throws IOException {
		if (file.read(buffer) != buffer.length) {
			throw new IOException();
		}
	}

	private int readShortAt(byte[] buffer, int i) {
		return ((buffer[i] & 0xFF) << 8) | (buffer[i + 1] & 0xFF);
	}
}
