package com.valsalin.framework.mq;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MqProcessResult {

    private boolean success;

    private String message;
}
