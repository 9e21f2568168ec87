// Stand-in for the Drive API's DriveScopes (com.google.apis:google-api-services-drive): the scope the app asks for.
package com.google.api.services.drive;

public final class DriveScopes {

    public static final String DRIVE_APPDATA = "https://www.googleapis.com/auth/drive.appdata";

    private DriveScopes() {
    }
}
