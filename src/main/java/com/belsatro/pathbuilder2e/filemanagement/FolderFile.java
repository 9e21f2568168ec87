package com.belsatro.pathbuilder2e.filemanagement;

/**
 * One entry of the folder lists. User folders carry their row id. Three ids are not folders:
 * -1 is the main folder (characters in no folder), -2 is cloud storage and -3 is the
 * "create folder" entry.
 */
public class FolderFile {
    public int id;
    public String name;

    public FolderFile(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
