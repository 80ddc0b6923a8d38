package com.valsalin.tic.model.dto.pay;

import lombok.Data;

/** Stand-in for the tic (third-party) service's class of the same name (served by no registry). */
@Data
public class AliMiniQrDTO {
    private String queryParam;

    private String urlParam;

    private String describe;
}
