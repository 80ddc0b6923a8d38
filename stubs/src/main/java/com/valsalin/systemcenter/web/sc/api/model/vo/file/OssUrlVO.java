package com.valsalin.systemcenter.web.sc.api.model.vo.file;

import lombok.Data;

/** Stand-in for the system center service's class of the same name (served by no registry). */
@Data
public class OssUrlVO {
    private String url;

    private String intactUrl;
}
