package com.valsalin.tic.stub;

import cn.hutool.crypto.SecureUtil;
import cn.hutool.extra.qrcode.QrCodeUtil;
import com.valsalin.framework.file.StorageFileHelper;
import java.io.ByteArrayInputStream;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

/**
 * Part of the tic stand-in: draws a mini-program code (a QR code of the page and its parameter), stores
 * it with the framework's file storage (the local folder) and answers its stored path, as tic answers
 * the file it stored.
 */
@Component
@RequiredArgsConstructor
public class MiniQrFiles {

    private final StorageFileHelper storageFileHelper;

    public String draw(String kind, String content) {
        byte[] png = QrCodeUtil.generatePng(content, 430, 430);
        return storageFileHelper.getDefaultStorageFileOperate()
                .uploadFile("qrcode/" + kind, SecureUtil.md5(content), "png", new ByteArrayInputStream(png), "tic");
    }
}
