package com.valsalin.framework.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
public class BaseDo implements Serializable {

    /** 主键, 由 IdSequenceGenerator 生成 */
    @TableId(type = IdType.INPUT)
    private Long id;

    /** 是否删除 0否 1是 */
    private Integer isDelete;

    private Date createTime;

    private Long createUserId;

    private String createUserName;

    private Date updateTime;

    private Long updateUserId;

    private String updateUserName;
}
