package com.belsatro.pathbuilder2e.filemanagement;

/**
 * One row of the character load list, local or cloud. A local file has its row id; a cloud file
 * has its Google Drive file id and an id of -1.
 */
public class CharacterFile {
    private int id = -1;
    private String characterName = "";
    /**
     * "Ancestry Class Level", for example "Elf Wizard 3". The load list shows it and filters on it.
     */
    private String characterClassLevel = "";
    private String googleFileID;
    private String timestamp;

    public CharacterFile() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCharacterName() {
        return characterName;
    }

    public void setCharacterName(String characterName) {
        this.characterName = characterName;
    }

    public String getCharacterClassLevel() {
        return characterClassLevel;
    }

    public void setCharacterClassLevel(String characterClassLevel) {
        this.characterClassLevel = characterClassLevel;
    }

    public String getGoogleFileID() {
        return googleFileID;
    }

    public void setGoogleFileID(String googleFileID) {
        this.googleFileID = googleFileID;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
