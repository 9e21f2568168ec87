// Small working replacement for the Drive API client (com.google.apis:google-api-services-drive; Drive is a server
// that can't be had here). It keeps the signed-in account's files under one folder on this machine, set by the
// system property drive.dir (default target/drive-data), so they outlive a restart: in DIR/ACCOUNT/, ID.json holds a
// file's metadata (id, name, mimeType, appProperties, parents) and ID.content its content. A file whose parents hold
// "appDataFolder" is in the app-data space, any other in the "drive" space. Listing honours spaces and pages (the
// page token is the index of the page's first file; files in name order); a missing file answers 404.
package com.google.api.services.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.UUID;

/**
 * Each request acts only when execute() runs, reading the account's folder afresh and writing to
 * it at once, so two Drive objects for one account see each other's changes; no HTTP call is made.
 */
public class Drive {

    private static final String APP_DATA_FOLDER = "appDataFolder";
    private static final Gson GSON = new Gson();

    private final java.io.File folder;

    private Drive(java.io.File folder) {
        this.folder = folder;
    }

    public Files files() {
        return new Files();
    }

    public static final class Builder {

        private final GoogleAccountCredential credential;

        /**
         * The transport and JSON factory are ignored, since nothing goes over the network.
         */
        public Builder(HttpTransport transport, JsonFactory jsonFactory, GoogleAccountCredential credential) {
            this.credential = credential;
        }

        /**
         * The name is dropped here; the real client sends it in its User-Agent header.
         */
        public Builder setApplicationName(String applicationName) {
            return this;
        }

        /** The Drive of the credential's account. */
        public Drive build() {
            String account = credential.getSelectedAccountName();
            // This stub throws as soon as no account is chosen, while the real builder builds
            // anyway and fails only when a request needs a token.
            if (account == null) {
                throw new IllegalStateException("no account selected");
            }
            return new Drive(new java.io.File(System.getProperty("drive.dir", "target/drive-data"), account));
        }
    }

    public class Files {

        public List list() {
            return new List();
        }

        public Create create(File metadata, AbstractInputStreamContent content) {
            return new Create(metadata, content);
        }

        public Update update(String fileId, File metadata, AbstractInputStreamContent content) {
            return new Update(fileId, metadata, content);
        }

        public Get get(String fileId) {
            return new Get(fileId);
        }

        public Delete delete(String fileId) {
            return new Delete(fileId);
        }

        public class List {

            private String spaces = "drive";
            private Integer pageSize = 100;
            private String pageToken;

            public List setSpaces(String spaces) {
                this.spaces = spaces;
                return this;
            }

            /** All fields are answered. */
            public List setFields(String fields) {
                return this;
            }

            /**
             * The real client treats null as leaving the size unset so the server's default
             * applies; here execute() unboxes it in start + pageSize and throws
             * NullPointerException.
             */
            public List setPageSize(Integer pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            public List setPageToken(String pageToken) {
                this.pageToken = pageToken;
                return this;
            }

            public FileList execute() throws IOException {
                java.util.List<String> wanted = Arrays.asList(spaces.split("\\s*,\\s*"));
                java.util.List<File> matches = new ArrayList<>();
                java.io.File[] stored = folder.listFiles((dir, name) -> name.endsWith(".json"));
                for (java.io.File metadata : stored == null ? new java.io.File[0] : stored) {
                    File file = read(metadata.getName().substring(0, metadata.getName().length() - ".json".length()));
                    boolean appData = file.getParents() != null && file.getParents().contains(APP_DATA_FOLDER);
                    if (wanted.contains(appData ? APP_DATA_FOLDER : "drive")) {
                        matches.add(file);
                    }
                }
                matches.sort(Comparator.comparing(File::getName, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
                        .thenComparing(File::getId));
                // A token past the end gives an empty page: with 5 matches, token "8" and size
                // 100, end = min(5, 108) = 5, so subList(5, 5) is empty and the next token is
                // null.
                int start = pageToken == null ? 0 : Integer.parseInt(pageToken);
                int end = Math.min(matches.size(), start + pageSize);
                return new FileList().setFiles(new ArrayList<>(matches.subList(Math.min(start, end), end)))
                        .setNextPageToken(end < matches.size() ? String.valueOf(end) : null);
            }
        }

        public class Create {

            private final File metadata;
            private final AbstractInputStreamContent content;

            Create(File metadata, AbstractInputStreamContent content) {
                this.metadata = metadata;
                this.content = content;
            }

            /** All fields are answered. */
            public Create setFields(String fields) {
                return this;
            }

            public File execute() throws IOException {
                File file = new File().setId(UUID.randomUUID().toString().replace("-", ""))
                        .setName(metadata.getName()).setMimeType(metadata.getMimeType())
                        .setAppProperties(metadata.getAppProperties() == null ? new HashMap<>() : metadata.getAppProperties())
                        .setParents(metadata.getParents());
                write(file, content);
                return file;
            }
        }

        public class Update {

            private final String fileId;
            private final File metadata;
            private final AbstractInputStreamContent content;

            Update(String fileId, File metadata, AbstractInputStreamContent content) {
                this.fileId = fileId;
                this.metadata = metadata;
                this.content = content;
            }

            /** Sets the metadata fields given (app properties key by key) and, when given, the content. */
            public File execute() throws IOException {
                File file = read(fileId);
                if (metadata != null) {
                    if (metadata.getName() != null) {
                        file.setName(metadata.getName());
                    }
                    if (metadata.getMimeType() != null) {
                        file.setMimeType(metadata.getMimeType());
                    }
                    if (metadata.getAppProperties() != null) {
                        file.getAppProperties().putAll(metadata.getAppProperties());
                    }
                }
                write(file, content);
                return file;
            }
        }

        public class Get {

            private final String fileId;

            Get(String fileId) {
                this.fileId = fileId;
            }

            public InputStream executeMediaAsInputStream() throws IOException {
                read(fileId);
                return new ByteArrayInputStream(java.nio.file.Files.readAllBytes(new java.io.File(folder, fileId + ".content").toPath()));
            }
        }

        public class Delete {

            private final String fileId;

            Delete(String fileId) {
                this.fileId = fileId;
            }

            public Void execute() throws IOException {
                read(fileId);
                java.nio.file.Files.deleteIfExists(new java.io.File(folder, fileId + ".content").toPath());
                java.nio.file.Files.delete(new java.io.File(folder, fileId + ".json").toPath());
                return null;
            }
        }
    }

    private File read(String fileId) throws IOException {
        java.io.File metadata = new java.io.File(folder, fileId + ".json");
        if (!metadata.isFile()) {
            throw new GoogleJsonResponseException(new HttpResponseException.Builder(404, "Not Found", new HttpHeaders())
                    .setMessage("File not found: " + fileId));
        }
        return GSON.fromJson(new String(java.nio.file.Files.readAllBytes(metadata.toPath()), StandardCharsets.UTF_8), File.class);
    }

    /** Writes the metadata and, when given, the content. */
    private void write(File file, AbstractInputStreamContent content) throws IOException {
        java.nio.file.Files.createDirectories(folder.toPath());
        if (content != null) {
            try (InputStream in = content.getInputStream()) {
                java.nio.file.Files.write(new java.io.File(folder, file.getId() + ".content").toPath(), in.readAllBytes());
            }
        }
        java.nio.file.Files.write(new java.io.File(folder, file.getId() + ".json").toPath(), GSON.toJson(file).getBytes(StandardCharsets.UTF_8));
    }
}
