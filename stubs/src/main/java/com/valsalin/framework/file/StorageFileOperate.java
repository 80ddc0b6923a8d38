package com.valsalin.framework.file;

import com.valsalin.framework.file.exception.DownFileException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the maker's framework storage operator (the object StorageFileHelper hands out;
 * not served by any registry). Stores files in a local folder; a stored file is named by its
 * path relative to that folder, "dir/name.ext", and is served at baseUrl + that path.
 */
public class StorageFileOperate {

    private final Path root;

    private final String baseUrl;

    public StorageFileOperate(Path root, String baseUrl) {
        this.root = root.toAbsolutePath().normalize();
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /** Copies a local file; returns the stored path. */
    public String uploadFile(String path, String fileName, String ext, String localFilePath, String userName) {
        try (InputStream in = Files.newInputStream(Paths.get(localFilePath))) {
            return uploadFile(path, fileName, ext, in, userName);
        } catch (IOException e) {
            throw new UncheckedIOException("上传文件失败: " + localFilePath, e);
        }
    }

    /** Stores the stream; returns the stored path. */
    public String uploadFile(String path, String fileName, String ext, InputStream in, String userName) {
        String name = (path == null || path.isBlank() ? "" : path.replaceAll("^/+|/+$", "") + "/") + fileName
                + (ext == null || ext.isBlank() ? "" : ext.startsWith(".") ? ext : "." + ext);
        Path target = resolve(name);
        try {
            Files.createDirectories(target.getParent());
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException("上传文件失败: " + name, e);
        }
        return name;
    }

    /** The framework's public-read and attachment flags mean nothing for a local folder. */
    public String uploadFile(String path, String fileName, String ext, InputStream in, String userName, boolean publicRead, boolean attachment) {
        return uploadFile(path, fileName, ext, in, userName);
    }

    /** Download URL of a stored path; a URL is returned as is. */
    public String buildDownloadFileHttpUrl(String storedPath) {
        if (storedPath == null || storedPath.startsWith("http://") || storedPath.startsWith("https://")) {
            return storedPath;
        }
        return baseUrl + storedPath.replaceAll("^/+", "");
    }

    /**
     * Copies a stored file (stored path or its download URL) to a local file.
     *
     * @throws FileNotFoundException when nothing is stored under the name
     */
    public void downloadFile(String source, String saveFileName) throws FileNotFoundException, DownFileException {
        String name = source.startsWith(baseUrl) ? source.substring(baseUrl.length()) : source;
        Path stored = resolve(name);
        if (!Files.isRegularFile(stored)) {
            throw new FileNotFoundException(source);
        }
        try {
            Path target = Paths.get(saveFileName).toAbsolutePath();
            Files.createDirectories(target.getParent());
            Files.copy(stored, target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new DownFileException("下载文件失败: " + source, e);
        }
    }

    /** Stored file of a stored path, kept inside the folder. */
    public Path resolve(String storedPath) {
        Path file = root.resolve(storedPath.replaceAll("^/+", "")).normalize();
        if (!file.startsWith(root)) {
            throw new IllegalArgumentException("文件路径不合法: " + storedPath);
        }
        return file;
    }
}
