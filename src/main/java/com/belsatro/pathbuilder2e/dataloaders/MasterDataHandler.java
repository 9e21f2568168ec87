/*
 * Sets up the shared data handler for the master database by passing its file name, password
 * constant and current database version to the superclass.
 */
package com.belsatro.pathbuilder2e.dataloaders;

import com.belsatro.pathbuilder2e.MainActivity;

public class MasterDataHandler extends SuperDataHandler {
    public static String DB_NAME = "master.db";
    public static final String PASSWORD = "DB_PASSWORD_PLACEHOLDER";
    public static final int MASTER_CURRENT_DB_VERSION = 315;
    public MasterDataHandler(MainActivity mainActivity) {
        super(mainActivity, DB_NAME, PASSWORD,MASTER_CURRENT_DB_VERSION);
    }
}
