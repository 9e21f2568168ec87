// Stand-in for the Drive API's FileList (com.google.apis:google-api-services-drive): one page of a file listing.
package com.google.api.services.drive.model;

import java.util.List;

public class FileList {

    private List<File> files;
    private String nextPageToken;

    public List<File> getFiles() {
        return files;
    }

    public FileList setFiles(List<File> files) {
        this.files = files;
        return this;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public FileList setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
        return this;
    }
}
