// Stand-in for the Drive API's File (com.google.apis:google-api-services-drive): a file's metadata as the Drive
// replacement keeps it (see Drive).
package com.google.api.services.drive.model;

import java.util.List;
import java.util.Map;

/**
 * Keeps only id, name, MIME type, app properties and parents, with setters that return the same
 * File; the Drive API's File has many more fields.
 */
public class File {

    private String id;
    private String name;
    private String mimeType;
    private Map<String, String> appProperties;
    private List<String> parents;

    public String getId() {
        return id;
    }

    public File setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public File setName(String name) {
        this.name = name;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public File setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public Map<String, String> getAppProperties() {
        return appProperties;
    }

    public File setAppProperties(Map<String, String> appProperties) {
        this.appProperties = appProperties;
        return this;
    }

    public List<String> getParents() {
        return parents;
    }

    public File setParents(List<String> parents) {
        this.parents = parents;
        return this;
    }
}
