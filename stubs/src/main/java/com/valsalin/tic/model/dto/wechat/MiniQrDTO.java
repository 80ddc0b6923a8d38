package com.valsalin.tic.model.dto.wechat;

import lombok.Data;

/** Stand-in for the tic (third-party) service's class of the same name (served by no registry). */
@Data
public class MiniQrDTO {
    private String scene;

    private String page;

    private String envVersion;

    private String type;
}
