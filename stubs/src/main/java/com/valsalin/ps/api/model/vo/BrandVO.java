package com.valsalin.ps.api.model.vo;

import java.util.List;
import lombok.Data;

/** Stand-in for the ps (product) service's class of the same name (served by no registry). */
@Data
public class BrandVO {
    private Long id;

    private String code;

    private String name;

    private String englishName;

    private String logoUrl;

    private Integer status;

    private String templateType;

    private List<String> channelNameList;
}
