/*
 * Sets up the shared data handler for the remastered database by passing its own file name,
 * password constant and current database version to the superclass constructor.
 */
package com.belsatro.pathbuilder2e.dataloaders;

import com.belsatro.pathbuilder2e.MainActivity;

public class RemasterDataHandler extends SuperDataHandler {
    public static String DB_NAME_REMASTER = "remaster.db";
    public static final String PASSWORD = "DB_PASSWORD_PLACEHOLDER";
    public static final int REMASTER_CURRENT_DB_VERSION = 12;
    public RemasterDataHandler(MainActivity mainActivity) {
        super(mainActivity, DB_NAME_REMASTER, PASSWORD,REMASTER_CURRENT_DB_VERSION);
    }
}
