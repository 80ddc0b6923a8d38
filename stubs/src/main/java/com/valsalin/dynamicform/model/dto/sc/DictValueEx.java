package com.valsalin.dynamicform.model.dto.sc;

import com.valsalin.dynamicform.model.dto.DictValue;
import lombok.Data;
import lombok.EqualsAndHashCode;

/** Stand-in for the dynamic-form library's class of the same name (served by no registry). */
@Data
@EqualsAndHashCode(callSuper = true)
public class DictValueEx extends DictValue {
}
